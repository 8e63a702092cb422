/*
 * Turns a password into the lowercase hex form of its SHA-256 digest over the UTF-8 bytes.
 */
package com.example.littlebear.utils.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 密码加密: 所有密码字段提交前都经过此处, 结果为SHA-256的十六进制串
 */
public class PasswordEncoder {

    public static String encode(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) {
                // "%02x" on a Byte prints its unsigned value as two digits, so -1 becomes "ff" and
                // the full result is always 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so a missing algorithm is turned into an
            // unchecked error.
            throw new IllegalStateException(e);
        }
    }
}
