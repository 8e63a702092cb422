/*
 * Frequently asked question entry; getCreatedTime returns the PubTime field, so getter and field
 * names differ.
 */
package com.example.littlebear.entity.person;

/**
 * 常见问题实体类
 *
 */

public class Question {

    public String Id;
    public String Name;
    public String PubTime;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getCreatedTime() {
        return PubTime;
    }
}
