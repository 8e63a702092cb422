/*
 * Favorited product as read from data: both prices are kept as strings and IsInvalid as an int;
 * public fields with getters only, so nothing here checks or converts values.
 */
package com.example.littlebear.entity.order;

/**
 * 收藏商品实体类
 *
 */

public class Collect {

    public String ProductId;
    public String ProductName;
    public String CurrentPrice;
    public String OriginalPrice;
    public String ImagePath;
    public int IsInvalid;

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getCurrentPrice() {
        return CurrentPrice;
    }

    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public int getIsInvalid() {
        return IsInvalid;
    }
}
