/*
 * Makes a 4-character image captcha and remembers its text. createBitmap picks new characters,
 * stores them in code and draws them; getCode returns the text of the latest image. getInstance
 * hands out one shared instance, so every caller sees the same code.
 */
package com.example.littlebear.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图片验证码
 */
public class CaptchaManager {

    private static final String CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ";
    private static CaptchaManager instance;

    private final Random random = new Random();
    /**
     * Empty until createBitmap first runs; each call overwrites it.
     */
    private String code = "";

    public static synchronized CaptchaManager getInstance() {
        if (instance == null) {
            instance = new CaptchaManager();
        }
        return instance;
    }

    /**
     * 生成新的验证码并画出图片
     */
    public Bitmap createBitmap() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            builder.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = builder.toString();

        Bitmap bitmap = Bitmap.createBitmap(160, 60, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(230, 230, 230));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(36);
        for (int i = 0; i < code.length(); i++) {
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Characters sit 35 px apart from x = 15 (15, 50, 85, 120), with baselines jittered
            // between 37 and 46 in the 60 px tall image.
            canvas.drawText(String.valueOf(code.charAt(i)), 15 + i * 35, 42 + random.nextInt(10) - 5, paint);
        }
        return bitmap;
    }

    public String getCode() {
        return code;
    }
}
