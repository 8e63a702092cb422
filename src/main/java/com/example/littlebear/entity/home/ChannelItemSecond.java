/*
 * One entry of a category's nested list, holding id, name and picture as public strings with plain
 * getters and setters. It carries no list of its own, so nesting stops at this level.
 */
package com.example.littlebear.entity.home;

/**
 * 首页分类二级实体类
 *
 */

public class ChannelItemSecond {

    public String Id;
    public String Name;
    public String Picture;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getPicture() {
        return Picture;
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

}
