/*
 * Delivery address record with contact name, phone, region and post code; IsDefault is an int
 * rather than a boolean, and the field Address, which shares the class name, is read through
 * getAddress.
 */
package com.example.littlebear.entity.person;

/**
 * 收货地址实体类
 *
 */

public class Address {

    public String ID;
    public String Name;
    public String Region;
    public String Address;
    public String TelephoneNumber;
    public int IsDefault;
    public String PostCode;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getRegion() {
        return Region;
    }

    public String getAddress() {
        return Address;
    }

    public String getTelephoneNumber() {
        return TelephoneNumber;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public String getPostCode() {
        return PostCode;
    }
}
