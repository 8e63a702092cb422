/*
 * Static helpers that clear stored login state, check mobile-number and ID-card formats, and
 * format discounted amounts to two decimals.
 */
package com.example.littlebear.widget;

import android.content.Context;

import com.example.littlebear.config.BearApplication;

import java.math.BigDecimal;

/**
 * 通用工具: 退出登录, 手机号与身份证号校验, 金额格式化
 */
public class AppUtils {

    /**
     * Weights for the first 17 digits of an ID-card number; the weighted sum modulo 11 indexes
     * ID_CARD_CHECK_CODES.
     */
    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CARD_CHECK_CODES = "10X98765432";

    /**
     * 退出登录: 清除界面判断用的token和接口发送的token
     */
    public static void clearLoginPrefs(Context context) {
        // commit() writes synchronously, so the token is gone before the credentials are cleared.
        context.getSharedPreferences("shared_preferences_login", Context.MODE_PRIVATE).edit().remove("key_login_token").commit();
        BearApplication.clearCredentials();
    }

    /**
     * 11位手机号, 以1开头
     */
    public static boolean isValidPhone(String phone) {
        // matches() must cover the whole string, so the number is exactly 11 digits starting with
        // 1.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 18位身份证号, 校验最后一位
     */
    public static boolean isValidIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The remainder picks the expected last character: a remainder of 2 means 'X', and a
        // lowercase x is accepted through toUpperCase.
        return ID_CARD_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    /**
     * 优惠金额: total * (one - discount), 保留两位小数
     */
    public static String formatAmount(double total, double one, double discount) {
        // Rounds half-up to two places: total 100, one 1 and discount 0.15 give "85.00".
        return new BigDecimal(total * (one - discount)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
    }
}
