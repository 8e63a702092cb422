/*
 * Pairs an ad image path with the ActivityId it belongs to, both as public strings with plain
 * getters and setters.
 */
package com.example.littlebear.entity.home;

/**
 * 活动广告实体类
 *
 */

public class Ad {

    public String ActivityId;
    public String ImagePath;

    public String getActivityId() {
        return ActivityId;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setActivityId(String ActivityId) {
        this.ActivityId = ActivityId;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

}
