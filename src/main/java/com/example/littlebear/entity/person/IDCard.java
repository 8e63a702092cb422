/*
 * Identity card record: holder name, card number, front and back image paths, and an int State
 * whose values are not defined here; exposed through getters only.
 */
package com.example.littlebear.entity.person;

/**
 * 身份证实体类
 *
 */

public class IDCard {

    public String ID;
    public String Name;
    public String IDCardNo;
    public String IDCardImageHead;
    public String IDCardImageTail;
    public int State;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getIDCardNo() {
        return IDCardNo;
    }

    public String getIDCardImageHead() {
        return IDCardImageHead;
    }

    public String getIDCardImageTail() {
        return IDCardImageTail;
    }

    public int getState() {
        return State;
    }
}
