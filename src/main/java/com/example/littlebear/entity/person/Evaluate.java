/*
 * One of the user's own reviews, joining reviewer data (nick name, portrait), the reviewed product
 * (name, image, price) and the review text with its reply. Every field, price included, is a
 * string, so any formatting is left to callers.
 */
package com.example.littlebear.entity.person;

/**
 * 我的评价实体类
 *
 */

public class Evaluate {

    public String NickName;
    public String CommentTime;
    public String ProductName;
    public String Price;
    public String Reply;
    public String Content;
    public String Portrait;
    public String ProductImage;

    public String getNickName() {
        return NickName;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getPrice() {
        return Price;
    }

    public String getReply() {
        return Reply;
    }

    public String getContent() {
        return Content;
    }

    public String getPortrait() {
        return Portrait;
    }

    public String getProductImage() {
        return ProductImage;
    }
}
