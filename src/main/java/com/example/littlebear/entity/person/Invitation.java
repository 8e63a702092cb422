/*
 * Invitation summary for one invited user: rebate order count as an int and total rebate as a
 * string.
 */
package com.example.littlebear.entity.person;

/**
 * 邀请汇总实体类
 *
 */

public class Invitation {

    public String NickName;
    public int RebateOrderCount;
    public String TotalRebate;

    public String getNickName() {
        return NickName;
    }

    public int getRebateOrderCount() {
        return RebateOrderCount;
    }

    public String getTotalRebate() {
        return TotalRebate;
    }
}
