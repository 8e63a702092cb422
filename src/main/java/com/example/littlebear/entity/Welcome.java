/*
 * Holds one image path for the welcome screen as a public field with a getter and setter.
 */
package com.example.littlebear.entity;

/**
 * 欢迎页实体类
 *
 */

public class Welcome {

    public String ImagePath;

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String ImagePath) {
        this.ImagePath = ImagePath;
    }

}
