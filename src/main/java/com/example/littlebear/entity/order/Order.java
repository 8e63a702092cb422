/*
 * Order header with its detail lines in OrderDetailList; BalancePay is a double while Discount
 * stays a string. getOrderDetailList returns the stored list itself, so changes made by a caller
 * change this order, and it is null until the field is set.
 */
package com.example.littlebear.entity.order;

import java.util.List;

/**
 * 订单实体类
 *
 */

public class Order {

    public String OrderId;
    public String OrderNo;
    public String CreateTime;
    public int OrderState;
    public int OrderPayType;
    public double BalancePay;
    public String Discount;
    public List<OrderList> OrderDetailList;

    public String getOrderId() {
        return OrderId;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public int getOrderState() {
        return OrderState;
    }

    public int getOrderPayType() {
        return OrderPayType;
    }

    public double getBalancePay() {
        return BalancePay;
    }

    public String getDiscount() {
        return Discount;
    }

    public List<OrderList> getOrderDetailList() {
        return OrderDetailList;
    }
}
