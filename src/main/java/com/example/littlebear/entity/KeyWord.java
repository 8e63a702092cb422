/*
 * Holds one search keyword name as a public field with a plain getter and setter.
 */
package com.example.littlebear.entity;

/**
 * 搜索页实体类
 *
 */

public class KeyWord {

    public String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

}
