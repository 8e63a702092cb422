/*
 * Holds one video entry as public fields with plain accessors that do no checking: id, name,
 * brief, sort, publish time, the video string and a picture string.
 */
package com.example.littlebear.entity.home;

/**
 * 视频页实体类
 *
 */

public class Video {

    public String Id;
    public String Name;
    public String Brief;
    /**
     * Sort is the only numeric field and reads 0 when unset; PubTime below is a string that
     * nothing here parses.
     */
    public int Sort;
    public String PubTime;
    /**
     * This field shares its name with the class but holds only a string, which getVideo returns as
     * stored.
     */
    public String Video;
    public String Picture;

    public String getBrief() {
        return Brief;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPicture() {
        return Picture;
    }

    public String getPubTime() {
        return PubTime;
    }

    public int getSort() {
        return Sort;
    }

    public String getVideo() {
        return Video;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setPicture(String Picture) {
        this.Picture = Picture;
    }

    public void setPubTime(String PubTime) {
        this.PubTime = PubTime;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

    public void setVideo(String Video) {
        this.Video = Video;
    }

}
