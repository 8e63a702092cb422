/*
 * Shows a centre crop of the image at the intent's data Uri and, when the menu button is pressed,
 * hands the crop back through onCropConfirmed. Subclasses change the ratio with getAspect and the
 * delivery with onCropConfirmed. onCreate must set the layout before initViews and initData, since
 * both look up views in it.
 */
package com.example.littlebear.utils.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.littlebear.R;
import com.example.littlebear.config.BaseActivity;

import java.io.FileNotFoundException;

/**
 * 图片裁剪: 从中间裁出所需比例, 确认后放入BaseActivity.cachedBitmap, 返回结果码3
 */
public class PreviewFreeActivity extends BaseActivity {

    /**
     * Set once in initViews and read by onCropConfirmed in this class and its subclasses.
     */
    protected Bitmap croppedBitmap;

    /**
     * 裁剪比例(宽/高), 身份证 85.6mm x 54mm
     */
    protected float getAspect() {
        // Width divided by height, about 1.585.
        return 85.6f / 54f;
    }

    protected void onCropConfirmed() {
        // The bitmap goes back through the cachedBitmap field rather than the Intent, which
        // carries nothing.
        cachedBitmap = croppedBitmap;
        setResult(3, new Intent());
        finish();
    }

    @Override
    protected void initViews() {
        try {
            Bitmap source = BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData()));
            // Takes the widest crop that fits: for a 1000 by 800 source, 800 * 1.585 is about
            // 1268, so the width is 1000 and the height is 1000 / 1.585, which is 630.
            int width = Math.min(source.getWidth(), (int) (source.getHeight() * getAspect()));
            int height = (int) (width / getAspect());
            // The crop is centred; in the 1000 by 800 example the top offset is (800 - 630) / 2 =
            // 85.
            croppedBitmap = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            ((ImageView) findViewById(R.id.img_preview)).setImageBitmap(croppedBitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // If the Uri cannot be opened, the screen closes without setting a result.
            finish();
        }
    }

    @Override
    protected void initData() {
        findViewById(R.id.menu_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCropConfirmed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_free);
        setTitleText(this, R.id.menu_title, "裁剪图片");
        initBackButton(this);
        initViews();
        initData();
    }
}
