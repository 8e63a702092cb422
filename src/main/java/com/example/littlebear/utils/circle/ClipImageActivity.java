/*
 * Reuses the crop screen with a 1:1 ratio for avatars. When the user confirms, it writes the
 * square crop to a fixed cache file and returns that file's Uri with RESULT_OK.
 */
package com.example.littlebear.utils.circle;

import android.content.Intent;
import android.net.Uri;

import com.example.littlebear.utils.ImageSaver;
import com.example.littlebear.utils.crop.PreviewFreeActivity;

import java.io.File;

/**
 * 头像裁剪: 从中间裁出正方形, 确认后保存为JPEG, 以其Uri返回RESULT_OK
 */
public class ClipImageActivity extends PreviewFreeActivity {

    @Override
    protected float getAspect() {
        return 1;
    }

    @Override
    protected void onCropConfirmed() {
        // Each confirmation overwrites the same cache file name.
        File file = new File(getCacheDir(), "clip_image.jpg");
        new ImageSaver(this).saveBitmap(file.getPath(), croppedBitmap);
        // 结果指明本应用的组件, file:// Uri 不算离开应用
        setResult(RESULT_OK, new Intent(this, getClass()).setData(Uri.fromFile(file)));
        finish();
    }
}
