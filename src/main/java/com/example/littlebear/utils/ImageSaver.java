/*
 * Writes a Bitmap to a file path as a JPEG at full quality, printing and swallowing any I/O error.
 */
package com.example.littlebear.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到文件 (JPEG)
 */
public class ImageSaver {

    /**
     * The context is accepted but not used.
     */
    public ImageSaver(Context context) {
    }

    public void saveBitmap(String path, Bitmap bitmap) {
        try {
            FileOutputStream out = new FileOutputStream(path);
            // Quality 100 is the top of compress's 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
