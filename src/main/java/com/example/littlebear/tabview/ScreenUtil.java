/*
 * Returns the display width in pixels from the context's current display metrics.
 */
package com.example.littlebear.tabview;

import android.content.Context;

public class ScreenUtil {

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
