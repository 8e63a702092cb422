/*
 * Lays out one view per adapter item in rows, left to right, starting a new row when the next tag
 * would pass the right padding. The views are rebuilt whenever the adapter reports a change, and
 * each tag's click is forwarded with its position. Measuring and layout share arrangeTags, which
 * only computes height during measuring and also places the children during layout.
 */
package com.example.littlebear.widget.Tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * 流式标签布局：把适配器的每一项从左到右排开，一行放不下就换行
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter adapter;
    private OnTagClickListener onTagClickListener;
    /**
     * The one observer that is moved between adapters, so an old adapter stops triggering reloads.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reloadTags();
        }
    };

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The adapter must not be null, because it is registered with straight away.
        adapter.registerDataSetObserver(observer);
        reloadTags();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
    }

    private void reloadTags() {
        // Every reload drops all tags and asks the adapter for fresh views, passing no view to
        // recycle.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // position is captured for each click listener, so each tag reports its own index.
            final int position = i;
            View tag = adapter.getView(i, null, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(FlowTagLayout.this, v, position);
                    }
                }
            });
            addView(tag);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured against the parent's own spec before arrangeTags reads their
        // measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize keeps the needed height within the limit from the parent's height spec.
        setMeasuredDimension(width, resolveSize(arrangeTags(width, false), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        arrangeTags(r - l, true);
    }

    /**
     * 逐行排开标签，返回所需高度
     */
    private int arrangeTags(int width, boolean layout) {
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A wrap happens only when the row already holds a tag. A tag wider than the whole row
            // then goes alone on its row instead of leaving an empty row above it. With width 300,
            // no padding and tags 120, 120 and 100 wide, the third tag starts at x 240, and 340 >
            // 300 moves it to the next row.
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > width - getPaddingRight()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the last row's top, plus its tallest tag, plus the bottom padding.
        return y + rowHeight + getPaddingBottom();
    }
}
