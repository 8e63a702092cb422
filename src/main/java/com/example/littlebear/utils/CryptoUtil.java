/*
 * Reversibly encodes a string by XOR-ing each UTF-8 byte with one fixed byte and wrapping the
 * result in single-line Base64; decode undoes both steps in reverse order.
 */
package com.example.littlebear.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地保存的账号和密码的可逆编码
 */
public class CryptoUtil {

    private static final byte MASK = 0x5A;

    public static String encode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            // XOR with the same value twice gives back the original byte, which is why decode can
            // run the same loop.
            bytes[i] ^= MASK;
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static String decode(String text) {
        byte[] bytes = Base64.decode(text, Base64.NO_WRAP);
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= MASK;
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
