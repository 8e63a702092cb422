/*
 * Horizontal scroll view that updates two shade images after every layout and scroll, showing each
 * side's shade only while the content can still scroll that way. setParams supplies the shades;
 * until it is called the updates do nothing.
 */
package com.example.littlebear.tabview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 栏目横向滚动条：左右还有栏目时显示对应一侧的阴影
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private ImageView shadeLeft;
    private ImageView shadeRight;

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the two shade views, which take effect on the next layout or scroll.
     */
    public void setParams(Activity activity, int screenWidth, View content, ImageView shadeLeft, ImageView shadeRight, View column) {
        this.shadeLeft = shadeLeft;
        this.shadeRight = shadeRight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After layout the scroll range is known, so the first shade state is set here before any
        // scrolling.
        showShades();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showShades();
    }

    private void showShades() {
        if (shadeLeft == null) {
            return;
        }
        // canScrollHorizontally(-1) is true once scrolled away from the left edge; with 1 it is
        // true while content remains to the right.
        shadeLeft.setVisibility(canScrollHorizontally(-1) ? View.VISIBLE : View.GONE);
        shadeRight.setVisibility(canScrollHorizontally(1) ? View.VISIBLE : View.GONE);
    }
}
