/*
 * Renders a string as a fixed 400 by 400 QR code bitmap. Each module of the ZXing bit matrix
 * becomes one black or white pixel.
 */
package com.example.littlebear.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * 生成二维码图片
 */
public class QrCodeUtils {

    private static final int SIZE = 400;

    /**
     * 内容为空时返回空白图片
     */
    public static Bitmap createQrCode(String content) {
        // Java zeroes new int arrays, so if encoding fails every pixel stays 0, which is fully
        // transparent in ARGB_8888.
        int[] pixels = new int[SIZE * SIZE];
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // matrix.get takes column then row, while pixels is stored row by row, so the
                    // index is y * SIZE + x.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }
}
