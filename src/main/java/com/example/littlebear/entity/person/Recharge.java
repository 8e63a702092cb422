/*
 * Recharge level: an id plus Amount and Donation, both whole-number ints.
 */
package com.example.littlebear.entity.person;

/**
 * 充值等级实体类
 *
 */

public class Recharge {

    public String Id;
    public int Amount;
    public int Donation;

    public String getId() {
        return Id;
    }

    public int getAmount() {
        return Amount;
    }

    public int getDonation() {
        return Donation;
    }
}
