/*
 * Gallery that reports item clicks through AdGalleryListener, passing only the clicked position.
 */
package com.example.littlebear.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 广告图片画廊，点击时回调被点广告的序号（从0开始）
 */
public class AdGallery extends Gallery {

    public AdGallery(Context context) {
        super(context);
    }

    public AdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes through setOnItemClickListener, so each call replaces the listener set before it.
     */
    public void setAdOnItemClickListener(final AdGalleryListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onAdClick(position);
            }
        });
    }

    /**
     * Single-method callback that gets the position; the view and row id of the click are dropped.
     */
    public interface AdGalleryListener {
        void onAdClick(int position);
    }
}
