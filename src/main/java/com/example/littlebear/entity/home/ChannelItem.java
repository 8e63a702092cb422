/*
 * Models one home-page category with id, name and picture plus a nested list of ChannelItemSecond
 * entries, and implements Serializable. Its fields are public, with plain accessors that do no
 * checking.
 */
package com.example.littlebear.entity.home;

import java.io.Serializable;
import java.util.List;

/**
 * 首页分类实体类
 *
 */

public class ChannelItem implements Serializable{
    //id，名字，图片路径，第三层列表

    public String Id;
    public String Name;
    public String Picture;
    /**
     * The setter stores the given list reference itself. The field is null until set, so callers
     * iterating it should check it first.
     */
    public List<ChannelItemSecond> ThirdList;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPicture() {
        return Picture;
    }

    public List<ChannelItemSecond> getThirdList() {
        return ThirdList;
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

    public void setThirdList(List<ChannelItemSecond> ThirdList) {
        this.ThirdList = ThirdList;
    }

}
