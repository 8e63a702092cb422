/*
 * One product line of an order: Price is a double and ProductCount an int, while AreaType and
 * SourceType are int codes whose meanings are not defined here. Fields are public and have no
 * setters, so they are assigned directly.
 */
package com.example.littlebear.entity.order;

/**
 * 订单商品实体类
 *
 */

public class GetProductList {

    public String ProductId;
    public String ProductName;
    public String ProductImage;
    public double Price;
    public int ProductCount;
    public int AreaType;
    public int SourceType;
    public String WarehouseId;

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public double getPrice() {
        return Price;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public int getAreaType() {
        return AreaType;
    }

    public int getSourceType() {
        return SourceType;
    }

    public String getWarehouseId() {
        return WarehouseId;
    }
}
