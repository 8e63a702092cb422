/*
 * A GridView that always measures its height to fit all its rows, so every item is laid out
 * instead of scrolling within a bounded height.
 */
package com.example.littlebear.widget.xgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridview extends GridView{

    public CustomGridview(Context context){
        super(context);
    }


    public CustomGridview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    public CustomGridview(Context context, AttributeSet attrs,int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大高度测量，显示全部行
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
