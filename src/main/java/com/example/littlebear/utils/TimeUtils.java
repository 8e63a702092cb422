/*
 * Formats the current time as text and builds file names from a timestamp plus a random UUID.
 */
package com.example.littlebear.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * 时间工具类
 */
public class TimeUtils {

    /**
     * 当前时间, 格式 yyyy-MM-dd HH:mm:ss
     */
    public static String currentDateTime() {
        // A new SimpleDateFormat is made on each call because instances are not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 生成唯一的文件名
     */
    public static String generateUniqueId() {
        // The result is the second-precision timestamp, an underscore, then the 32 hex digits of a
        // UUID with its dashes removed.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + "_" + UUID.randomUUID().toString().replace("-", "");
    }
}
