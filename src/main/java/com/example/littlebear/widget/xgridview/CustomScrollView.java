/*
 * A ScrollView that spots a downward drag begun at the top and an upward drag begun at the bottom
 * by reading touch events as they pass, then fires the refresh or load listener. Flags block
 * repeat calls until the caller reports completion through refreshFinish or loadMoreFinish.
 * noMoreData turns loading off until a refresh or resetNoMoreData.
 */
package com.example.littlebear.widget.xgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 下拉刷新、上拉加载更多的ScrollView：在顶部下拉刷新，在底部上拉加载
 */
public class CustomScrollView extends ScrollView {

    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private boolean refreshing, loading, noMore, atTop, atBottom;
    private float downY;
    /**
     * Sixty density-independent pixels in pixels, for example 120 px at density 2; it is both the
     * drag threshold and the extra top padding shown while refreshing.
     */
    private final int pullDistance;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // The edge test happens on finger-down, so a drag only counts if it starts at the top
            // or bottom.
            atTop = !canScrollVertically(-1);
            atBottom = !canScrollVertically(1);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (atTop && dy > pullDistance && !refreshing && refreshListener != null) {
                refreshing = true;
                // A refresh starts from the first page again, so loading is allowed once more.
                noMore = false;
                // 刷新时顶部留出空白
                setPadding(getPaddingLeft(), getPaddingTop() + pullDistance, getPaddingRight(), getPaddingBottom());
                refreshListener.onRefresh();
            } else if (atBottom && dy < -pullDistance && !loading && !noMore && loadListener != null) {
                loading = true;
                loadListener.onLoad();
            }
        }
        // The touch always reaches normal ScrollView handling; the checks above only observe it.
        return super.dispatchTouchEvent(ev);
    }

    public void refreshFinish() {
        // Padding is removed only when it was added, so repeat calls don't keep shrinking the top
        // padding.
        if (refreshing) {
            refreshing = false;
            setPadding(getPaddingLeft(), getPaddingTop() - pullDistance, getPaddingRight(), getPaddingBottom());
        }
    }

    public void loadMoreFinish() {
        loading = false;
    }

    /**
     * 没有更多数据：不再加载，直到下次刷新或列表从第一页重新开始
     */
    public void noMoreData() {
        noMore = true;
    }

    /**
     * 列表从第一页重新开始：又可以上拉加载
     */
    public void resetNoMoreData() {
        noMore = false;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
