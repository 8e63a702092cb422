/*
 * A ListView with a header that grows to show the last-refresh text while a refresh is running,
 * and that fires refresh or load-more when a drag starts at the top or bottom edge. The caller
 * ends each state with stopRefresh or stopLoadMore; load-more also needs setPullLoadEnable(true).
 */
package com.example.littlebear.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView：在顶部下拉刷新（刷新时表头显示上次刷新时间），在底部上拉加载
 */
public class XListView extends ListView {

    private OnXListViewListener listener;
    private boolean pullLoadEnable, refreshing, loading, atTop, atBottom;
    private float downY;
    /**
     * Sixty density-independent pixels in pixels; it is both the drag threshold and the header
     * height while refreshing.
     */
    private final int pullDistance;
    private final TextView headerText;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
        LinearLayout header = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        // The header text starts at zero height, so the header is hidden until a refresh.
        header.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable header with no data, so it does not react as a list item.
        addHeaderView(header, null, false);
    }

    public void setXListViewListener(OnXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        headerText.setText(time);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            atTop = !canScrollVertically(-1);
            atBottom = !canScrollVertically(1);
        } else if (ev.getAction() == MotionEvent.ACTION_UP && listener != null) {
            float dy = ev.getY() - downY;
            if (atTop && dy > pullDistance && !refreshing) {
                refreshing = true;
                setHeaderHeight(pullDistance);
                // The header is opened before the listener is called.
                listener.onRefresh();
            } else if (atBottom && dy < -pullDistance && pullLoadEnable && !loading) {
                loading = true;
                listener.onLoadMore();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void stopRefresh() {
        refreshing = false;
        // Always collapses the header, even if no refresh was running.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
    }

    private void setHeaderHeight(int height) {
        // The cast holds because the text view was added with LinearLayout.LayoutParams in the
        // constructor.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        params.height = height;
        headerText.setLayoutParams(params);
    }

    public interface OnXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
