/*
 * Lists common questions page by page in a pull-to-refresh XListView and opens a detail screen
 * when a row is tapped. loadQuestions requests the page in pageIndex and appends the parsed items
 * to questionList, which the adapter reads directly, so each change to that list is followed by
 * notifyDataSetChanged. onResume, pull-to-refresh and load-more are its only callers: the first
 * two reset to page 1 and clear the list, and the last advances the page. onCreate must bind views
 * and set up the adapter before onResume, because the response handler uses both.
 */
package com.example.littlebear.main.person;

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
import com.example.littlebear.entity.person.Question;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常见问题
 */

public class QuestionActivity extends BaseActivity implements XListView.OnXListViewListener {

    @Bind(R.id.pullLoadMoreRecyclerViewQuestion)
    XListView pullLoadMoreRecyclerView;

    /**
     * Page to request next, where 1 is the first page; after two load-mores it is 3, and onResume
     * or a refresh sets it back to 1.
     */
    int pageIndex = 1;

    private QuestionAdapter adapter;
    private Question currentQuestion;
    private Handler handler = new Handler();
    /**
     * Backing list shared with the adapter by reference; the items of each page are appended in
     * order.
     */
    private LinkedList<Question> questionList = new LinkedList<>();

    public class QuestionAdapter extends BaseAdapter {
        private List<Question> questions;
        private Context context;

        public QuestionAdapter(List<Question> questions, Context context) {
            this.questions = questions;
            this.context = context;
        }

        @Override
        public int getCount() {
            return this.questions.size();
        }

        @Override
        public Object getItem(int position) {
            return this.questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            QuestionViewHolder holder;
            if(convertView == null) {
                // A row is inflated only when there is no recycled view; its child views are
                // cached in a holder kept as the tag, so reuse skips findViewById.
                convertView = View.inflate(this.context, R.layout.item_notice, null);
                holder = new QuestionViewHolder();
                holder.titleView = convertView.findViewById(R.id.txt_notice_title);
                holder.timeView = convertView.findViewById(R.id.txt_notice_time);
                holder.noticeLayout = convertView.findViewById(R.id.lin_notice);
                holder.redDot = convertView.findViewById(R.id.img_red);
                convertView.setTag(holder);
            } else {
                holder = (QuestionViewHolder) convertView.getTag();
            }
            holder.redDot.setVisibility(View.GONE);
            holder.titleView.setText(this.questions.get(position).getName());
            holder.timeView.setText(this.questions.get(position).getCreatedTime());

            // The listener is replaced on every bind because recycled rows move to new positions;
            // it opens the detail screen with the current row's id.
            holder.noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, QuestionDetailsActivity.class);
                    intent.putExtra("QuestionId", questions.get(position).getId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    static class QuestionViewHolder {
        TextView titleView;
        TextView timeView;
        LinearLayout noticeLayout;
        ImageView redDot;
    }

    /**
     * Stops both the header and footer indicators, whichever is active, so it can follow either a
     * refresh or a load-more.
     */
    private void finishRefresh() {
        this.pullLoadMoreRecyclerView.stopRefresh();
        this.pullLoadMoreRecyclerView.stopLoadMore();
        this.pullLoadMoreRecyclerView.setRefreshTime("刚刚");
    }

    private void setupAdapter() {
        this.adapter = new QuestionAdapter(this.questionList, this);
        this.pullLoadMoreRecyclerView.setAdapter(adapter);
    }

    private void loadQuestions() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", this.pageIndex);
        ApiClient.getWithoutToken(ApiConfig.commonProblemListPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String error) {
                super.handleFailureMessage(error);
                showMessageDialog("", error);
            }
            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("", response.toString());
                try {
                    JSONArray array = response.getJSONArray("data");
                    // A non-empty page enables pull-to-load for the next page, and an empty array
                    // disables it, which is how the end of the list is detected.
                    if(array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            Gson gson = new Gson();
                            currentQuestion = gson.fromJson(item.toString(), Question.class);
                            questionList.add(currentQuestion);
                        }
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
        // The reset runs after a 500 ms delay; clearing and notifying first keeps the adapter from
        // showing old rows while page 1 is fetched.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                questionList.clear();
                adapter.notifyDataSetChanged();
                loadQuestions();
                finishRefresh();
            }
        }, 500);
    }

    @Override
    protected void initViews() {
        this.pullLoadMoreRecyclerView.setPullLoadEnable(true);
        this.pullLoadMoreRecyclerView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        this.setupAdapter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_question);
        setTitleText(this, R.id.menu_title, "");
        initBackButton(this);
        ButterKnife.bind(this);
        this.initViews();
        this.initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen becomes visible, including right after onCreate
        // and when returning from a detail screen, so the list is rebuilt rather than appended to.
        if(questionList.size() > 0) {
            questionList.clear();
            adapter.notifyDataSetChanged();
        }
        pageIndex = 1;
        this.loadQuestions();
    }

    @Override
    public void onLoadMore() {
        this.pageIndex += 1;
        this.loadQuestions();
        this.adapter.notifyDataSetChanged();
        // The indicators are stopped after a fixed 5 s delay rather than when the response
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, 5000);
    }
}
