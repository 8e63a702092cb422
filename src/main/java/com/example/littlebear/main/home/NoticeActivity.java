/*
 * Shows a paged list of notices fetched from the server and marks which ones the user has opened.
 * onCreate binds the list view, opens the local NoticeDao store, makes this activity the list's
 * refresh and load-more listener, and attaches the adapter. onResume then clears the list and
 * requests page 1. Each response appends parsed Notice rows to the notices list and records each
 * new notice id in the store. The adapter reads that same list and asks the store, row by row,
 * whether to show a red unread dot. Tapping a row marks it read and opens NoticeDetailsActivity
 * with its id.
 */
package com.example.littlebear.main.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.database.NoticeRecord;
import com.example.littlebear.database.NoticeDao;
import com.example.littlebear.entity.home.Notice;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeActivity extends BaseActivity implements
        XListView.OnXListViewListener {

    /**
     * Page number sent as "pageIndex". It starts at 1, onLoadMore increments it and onRefresh and
     * onResume set it back to 1.
     */
    int pageIndex = 1;
    /**
     * Local store of notice ids and their read state. It is created in onCreate before the first
     * load, because loadNotices and every row bind in getView query it.
     */
    NoticeDao cacheManager;

    private NoticeAdapter adapter;

    /**
     * Created along with the activity on the main thread, so tasks posted to it run there and may
     * change the list and views.
     */
    private Handler refreshHandler = new Handler();

    /**
     * Holds the notice most recently parsed in loadNotices. It is reassigned for each array
     * element before that element is appended.
     */
    private Notice currentNotice;

    /**
     * Filled by ButterKnife.bind in onCreate and null before that call.
     */
    @Bind(R.id.pullLoadMoreRecyclerViewNotice)
    XListView pullLoadMoreRecyclerView;

    /**
     * Backing list handed to the adapter. Rows are appended in response order, so page 2 follows
     * page 1.
     */
    private LinkedList<Notice> notices = new LinkedList<Notice>();

    /**
     * Stop the refresh control after the data loading / refreshing task is finished.
     */
    private void stopRefreshing() {
        // Ends both the pull-to-refresh and the load-more indicators, whichever is running, and
        // sets the last-refresh label to the fixed text "刚刚" rather than a clock time.
        pullLoadMoreRecyclerView.stopRefresh();
        pullLoadMoreRecyclerView.stopLoadMore();
        pullLoadMoreRecyclerView.setRefreshTime("刚刚");
    }

    /**
     * Initialize the adapter and set it to the list view.
     */
    private void setupAdapter() {
        // The adapter keeps this list reference, so later appends and clears of notices are what
        // it renders after each notify.
        adapter = new NoticeAdapter(this.notices,
                NoticeActivity.this);
        pullLoadMoreRecyclerView.setAdapter(adapter);
    }

    /**
     * load data from net
     */
    private void loadNotices() {
        RequestParams params = new RequestParams();
        // Page N is requested as pageIndex=N; for example, two onLoadMore calls after a reset send
        // pageIndex=3.
        params.put("pageIndex", pageIndex);
        ApiClient.getWithoutToken(ApiConfig.noticeListPath,
                params, new ApiClient.ResponseHandler(this) {

                    @Override
                    public void handleFailureMessage(String message) {
                        super.handleFailureMessage(message);
                        showMessageDialog("提示", message);
                    }

                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        // The response must hold a "data" JSON array of notice objects. A missing
                        // or non-array "data" makes getJSONArray throw a JSONException, which is
                        // only printed, so the list stays as it was.
                        super.handleJsonResponse(response);
                        Log.e("对话列表", response.toString());
                        try {
                            JSONArray data = response
                                    .getJSONArray("data");
                            // A page with rows appends them and keeps load-more enabled. An empty
                            // page disables load-more until a later page with rows turns it back
                            // on.
                            if (data != null && data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject thisJson = data.getJSONObject(i);
                                    // Each element goes through its JSON text into a Notice via
                                    // Gson, using a new Gson for every element.
                                    Gson gson = new Gson();
                                    currentNotice = gson.fromJson(
                                            thisJson.toString(), Notice.class);
                                    notices.add(currentNotice);
                                    /**
                                     * for each newly added one, store it in cacheManager
                                     * if it is not there yet
                                     */
                                    if (cacheManager.getAllNotices() != null) {
                                        // Records are matched on the noticeid column against the
                                        // item's "Id" string. A notice already stored keeps its
                                        // existing record, so a record marked read earlier is not
                                        // replaced.
                                        if (cacheManager.queryNotices("noticeid",
                                                thisJson.getString("Id")).size() == 0) {
                                            NoticeRecord notice = new NoticeRecord(thisJson
                                                    .getString("Id"), false);
                                            cacheManager.saveNotice(notice);
                                        }
                                    } else {
                                        NoticeRecord notice = new NoticeRecord(thisJson
                                                .getString("Id"), false);
                                        cacheManager.saveNotice(notice);
                                    }
                                }
                                if (cacheManager.getAllNotices() != null) {
                                    Log.e("tiaoshu", ""
                                            + cacheManager.getAllNotices().size());
                                }
                                // A single notify runs after the whole page is appended, not one
                                // per row.
                                adapter.notifyDataSetChanged();
                                pullLoadMoreRecyclerView.setPullLoadEnable(true);
                            } else {
                                pullLoadMoreRecyclerView.setPullLoadEnable(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        // After 500 ms this clears the list and fetches again from page 1, as a return to this
        // screen does.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                notices.clear();
                loadNotices();
                // This notify shows the emptied list; handleJsonResponse notifies again once the
                // page 1 rows are appended.
                adapter.notifyDataSetChanged();
                // The indicators stop right after the request is issued, not when its response is
                // handled.
                stopRefreshing();
            }
        }, 500);
    }

    /**
     * Caches the four child views of one item_notice row. It is stored as the row's tag, so
     * recycled rows skip the findViewById lookups.
     */
    static class NoticeViewHolder {
        TextView title;
        TextView time;
        LinearLayout layout;
        ImageView redDot;
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page so its rows are appended after those already shown. pageIndex
        // stays advanced even if that page comes back empty.
        pageIndex++;
        loadNotices();
        adapter.notifyDataSetChanged();
        // The indicators are stopped a fixed 5000 ms after the request, whatever the response
        // time.
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefreshing();
            }
        }, 5000);
    }

    /**
     * An inner class, so row clicks can reach cacheManager and start activities through
     * NoticeActivity.this.
     */
    public class NoticeAdapter extends BaseAdapter {
        private List<Notice> notices;
        private Context context;

        public NoticeAdapter(List<Notice> notices, Context context) {
            this.notices = notices;
            this.context = context;
        }

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            NoticeViewHolder holder = null;
            // Inflates a row and looks up its child views only for a new row; a recycled
            // convertView already carries its holder in the tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_notice, null);
                holder = new NoticeViewHolder();
                holder.title = (TextView) convertView
                        .findViewById(R.id.txt_notice_title);
                holder.time = (TextView) convertView
                        .findViewById(R.id.txt_notice_time);
                holder.layout = (LinearLayout) convertView
                        .findViewById(R.id.lin_notice);
                holder.redDot = (ImageView) convertView
                        .findViewById(R.id.img_red);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }

            holder.title.setText(notices.get(position).getName());
            holder.time.setText(notices.get(position).getCreatedTime());
            // The listener is set again on every bind, because a recycled row may now show a
            // different position; the listener captures the final position.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the notice read in the store before opening it. The id goes out as the
                    // NoticeId extra, which NoticeDetailsActivity appends to its page URL.
                    cacheManager.markAsRead(notices.get(position).getId());
                    Intent intent = new Intent(context,
                            NoticeDetailsActivity.class);
                    intent.putExtra("NoticeId", notices.get(position).getId());
                    NoticeActivity.this.startActivity(intent);
                }
            });
            /**
             * 判断当前消息是否已经读过
             */
            // A notice with no stored record counts as unread. The dot is hidden only when a
            // record exists and is marked read. INVISIBLE keeps the dot's space in the row layout.
            if (cacheManager
                    .queryNotices("noticeid", notices.get(position).getId())
                    .size() > 0) {
                // Only the first matching record's read flag decides the dot.
                if (cacheManager
                        .queryNotices("noticeid",
                                notices.get(position).getId()).get(0)
                        .isRead()) {
                    holder.redDot.setVisibility(View.INVISIBLE);
                } else {
                    holder.redDot.setVisibility(View.VISIBLE);
                }
            } else {
                holder.redDot.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }


    @Override
    protected void initViews() {
        // Load-more starts enabled; loadNotices turns it off when a page comes back empty.
        pullLoadMoreRecyclerView.setPullLoadEnable(true);
        pullLoadMoreRecyclerView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        // The adapter must exist before onResume's first load, whose response calls
        // adapter.notifyDataSetChanged.
        setupAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        setTitleText(this, R.id.menu_title, "我的公告");
        initBackButton(this);
        // Binding must come before initViews, which uses pullLoadMoreRecyclerView.
        ButterKnife.bind(this);
        cacheManager = new NoticeDao(NoticeActivity.this);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example back from details, clears the list and fetches
        // again from page 1. Read dots are recomputed on that fetch.
        if (notices.size() > 0) {
            notices.clear();
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        loadNotices();
    }

}
