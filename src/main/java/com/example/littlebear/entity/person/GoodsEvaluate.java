/*
 * A review shown for a product: reviewer nick name and portrait path, review time, content and
 * reply, all held as strings and read through getters.
 */
package com.example.littlebear.entity.person;

/**
 * 商品评价实体类
 *
 */

public class GoodsEvaluate {

    public String NickName;
    public String CommentTime;
    public String Reply;
    public String Content;
    public String UserPortraitPath;

    public String getNickName() {
        return NickName;
    }

    public String getCommentTime() {
        return CommentTime;
    }

    public String getReply() {
        return Reply;
    }

    public String getContent() {
        return Content;
    }

    public String getUserPortraitPath() {
        return UserPortraitPath;
    }
}
