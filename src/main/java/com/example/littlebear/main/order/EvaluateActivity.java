/*
 * Lists the reviews for one product, identified by the "GoodsId" intent extra, in an XListView
 * with pull-to-refresh and load-more. onCreate calls initViews, which connects one adapter to the
 * evaluates list. onResume and refresh reset to page 1 and clear the list, load-more increments
 * the page, and each of these paths calls initData to append the next page. An empty page turns
 * load-more off.
 */
package com.example.littlebear.main.order;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.adapter.GoodsEvaluateAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.person.GoodsEvaluate;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateActivity extends BaseActivity implements XListView.OnXListViewListener {

    private GoodsEvaluateAdapter adapter;
    @Bind(R.id.list_evaluate)
    XListView listEvatuate;
    private GoodsEvaluate currentEvaluate;
    private int pageIndex = 1;
    /**
     * Shared with the adapter created in initAdapter, so additions and clears appear on screen
     * after notifyDataSetChanged.
     */
    private LinkedList<GoodsEvaluate> evaluates = new LinkedList<>();
    /**
     * The handler is created on the main thread, so the runnables posted to it run there.
     */
    private Handler handler = new Handler();

    private void initAdapter() {
        adapter = new GoodsEvaluateAdapter(evaluates, this);
        listEvatuate.setAdapter(adapter);
    }

    /**
     * Ends both the refresh and the load-more indicator, whichever is active, and updates the
     * displayed refresh time.
     */
    private void stopRefresh() {
        listEvatuate.stopRefresh();
        listEvatuate.stopLoadMore();
        listEvatuate.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // Refresh clears the list and fetches page 1 again; the next load-more asks for page 2.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                evaluates.clear();
                initData();
                adapter.notifyDataSetChanged();
                stopRefresh();
            }
        }, 500);
    }

    @Override
    protected void initViews() {
        listEvatuate.setPullLoadEnable(true);
        listEvatuate.setXListViewListener(this);
        initAdapter();
    }

    @Override
    protected void initData() {
        // Without a non-empty GoodsId extra no request is made, and the list keeps its current
        // contents.
        if (getIntent().getStringExtra("GoodsId") != null && !getIntent().getStringExtra("GoodsId").equals("")) {
            RequestParams params = new RequestParams();
            params.put("productId", getIntent().getStringExtra("GoodsId"));
            params.put("pageIndex", pageIndex);
            ApiClient.getWithoutToken(ApiConfig.commentListForProductPath, params, new ApiClient.ResponseHandler(this) {
                @Override
                public void handleFailureMessage(String message) {
                    super.handleFailureMessage(message);
                    showMessageDialog("提示", message);
                }

                @Override
                public void handleJsonResponse(JSONObject json) {
                    super.handleJsonResponse(json);
                    Log.e("ListForProduct", json.toString());
                    try {
                        JSONArray jsonArray = json.getJSONArray("data");
                        Gson gson = new Gson();
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                currentEvaluate = gson.fromJson(jsonObject.toString(), GoodsEvaluate.class);
                                evaluates.add(currentEvaluate);
                                adapter.notifyDataSetChanged();
                                listEvatuate.setPullLoadEnable(true);
                            }
                        } else {
                            // An empty page disables pull-to-load, so no further request is made
                            // for pages past the end.
                            listEvatuate.setPullLoadEnable(false);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        setTitleText(this, R.id.menu_title, "评价中心");
        initBackButton(this);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume starts again from page 1 and drops any pages loaded earlier.
        pageIndex = 1;
        if (evaluates.size() > 0) {
            evaluates.clear();
            adapter.notifyDataSetChanged();
        }
        initData();
    }

    @Override
    public void onLoadMore() {
        // For example, after page 1 has loaded, the first load-more requests page 2 and appends
        // its reviews.
        pageIndex++;
        initData();
        adapter.notifyDataSetChanged();
        // The indicators stop 5 seconds after the request is sent, whenever the response actually
        // arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        }, 5000);
    }
}
