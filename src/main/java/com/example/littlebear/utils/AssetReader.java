/*
 * Reads a whole asset file as UTF-8 text, line by line.
 */
package com.example.littlebear.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 中的文本文件
 */
public class AssetReader {

    public static String readAssetText(Context context, String fileName) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine drops each line ending and one '\n' is appended after every line, so "a"
            // CRLF "b" comes back as "a\nb\n", and an empty file as an empty string.
            text.append(line).append('\n');
        }
        reader.close();
        return text.toString();
    }
}
