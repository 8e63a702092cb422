/*
 * Sends a blocking GET to the URL and parses the whole body, decoded as UTF-8, into a JSONObject.
 * Any failure from connecting through parsing is printed and turned into a null return, so callers
 * must check for null.
 */
package com.example.littlebear.wxapi.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 同步GET请求并解析JSON对象, 须在子线程调用
 */
public class JsonHttpUtil {

    /**
     * @return 返回的JSON对象, 请求失败时为null
     */
    public static JSONObject fetchJson(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 11 seconds and each read may wait up to 30 seconds, so one
            // call can hold the calling thread for that long.
            connection.setConnectTimeout(11000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new JSONObject(out.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
