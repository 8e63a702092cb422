/*
 * Describes one product offered in an activity listing, linking ProductId to ActivityId and
 * carrying name, prices, end time, image, type and brief. Every field is a public string with a
 * plain accessor pair and no validation.
 */
package com.example.littlebear.entity.home;

/**
 * 精选活动(相对应的产品的）实体类
 *
 */

public class ActivityList {

    public String ProductId;
    public String ProductName;
    /**
     * Both prices are strings, so any comparison or arithmetic needs parsing first, and formatting
     * arrives exactly as set.
     */
    public String CurrentPrice;
    public String FavorablePrice;
    /**
     * EndTime is a string as well; nothing here parses it or compares it with the current time.
     */
    public String EndTime;
    public String ImagePath;
    /**
     * Type is kept as a raw string, and its values are not checked here.
     */
    public String Type;
    public String ActivityId;
    public String Brief;

    public String getActivityId() {
        return ActivityId;
    }

    public String getBrief() {
        return Brief;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getFavorablePrice() {
        return FavorablePrice;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getType() {
        return Type;
    }

    public void setActivityId(String ActivityId) {
        this.ActivityId = ActivityId;
    }

    public void setBrief(String Brief) {
        this.Brief = Brief;
    }

    public void setCurrentPrice(String CurrentPrice) {
        this.CurrentPrice = CurrentPrice;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setFavorablePrice(String FavorablePrice) {
        this.FavorablePrice = FavorablePrice;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

    public void setProductId(String ProductId) {
        this.ProductId = ProductId;
    }

    public void setProductName(String ProductName) {
        this.ProductName = ProductName;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

}
