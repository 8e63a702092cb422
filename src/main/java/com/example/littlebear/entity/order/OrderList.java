/*
 * One detail line of an Order: product name, price as a double, quantity and image path, exposed
 * through getters only.
 */
package com.example.littlebear.entity.order;

/**
 * 订单明细实体类
 *
 */

public class OrderList {

    public String ProductName;
    public double Price;
    public int ProductNumber;
    public String ImagePath;

    public String getProductName() {
        return ProductName;
    }

    public double getPrice() {
        return Price;
    }

    public int getProductNumber() {
        return ProductNumber;
    }

    public String getImagePath() {
        return ImagePath;
    }
}
