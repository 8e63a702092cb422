/*
 * One tracking step of a shipment: its text and its time, both as raw strings.
 */
package com.example.littlebear.entity.order;

/**
 * 物流轨迹实体类
 *
 */

public class Logistics {

    public String Context;
    public String Time;

    public String getContext() {
        return Context;
    }

    public String getTime() {
        return Time;
    }
}
