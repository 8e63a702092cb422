/*
 * Holds one news notice with id, name, brief, sort order and publish time in private fields that
 * are read and written only through the accessors.
 */
package com.example.littlebear.entity.home;

/**
 * 新闻页实体类
 *
 */

public class Notice {

    private String Id;
    private String Name;
    private String Brief;
    private int Sort;
    private String PubTime;

    public String getBrief() {
        return Brief;
    }

    /**
     * The created-time accessor pair reads and writes PubTime; no other accessor exposes that
     * field.
     */
    public String getCreatedTime() {
        return PubTime;
    }

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public int getSort() {
        return Sort;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public void setCreatedTime(String CreatedTime) {
        this.PubTime = CreatedTime;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }

}
