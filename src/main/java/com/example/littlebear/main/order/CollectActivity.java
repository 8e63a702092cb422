/*
 * Shows the user's collected products in a paged grid inside a scroll view that supports
 * pull-to-refresh and load-more. onCreate binds the views and installs the listeners in initViews.
 * onResume resets to page 1 and calls initData, which fetches one page and appends it to the
 * shared items list. Refresh and load-more wait 1.5 seconds off the main thread, then change
 * pageIndex and call initData again. Tapping a valid item opens its details; tapping an invalid
 * one offers to cancel the collection, and on success the list reloads from page 1.
 */
package com.example.littlebear.main.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.adapter.CollectAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.order.Collect;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectActivity extends BaseActivity {

    @Bind(R.id.scroview_activity)
    CustomScrollView scroviewActivity;
    @Bind(R.id.grid_goods_collect)
    CustomGridview gridView;
    /**
     * Holds every page fetched since the last reset, and grid positions index into it. Refresh,
     * resume and a successful cancel clear it before asking for page 1.
     */
    private List<Collect> items = new ArrayList<>();
    private Collect currentItem;
    private CollectAdapter adapter;
    /**
     * The 1-based page number sent with the next request. Refresh, resume and a successful cancel
     * set it to 1, and load-more increments it.
     */
    private int pageIndex = 1;


    @Override
    protected void initViews() {
        // Posting defers the scroll until the view has been laid out, so the screen opens scrolled
        // to the top.
        scroviewActivity.post(new Runnable() {
            public void run() {
                scroviewActivity.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        scroviewActivity.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The background step only sleeps for 1.5 seconds. onPostExecute then runs on the
                // main thread, where the list and views may be touched.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (items.size() > 0) {
                            items.clear();
                        }
                        // Clearing the list and resetting the page together make initData request
                        // page 1, which also resets the no-more-data state.
                        pageIndex = 1;
                        initData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        scroviewActivity.refreshFinish();
                    }
                }.execute();
            }
        });
        scroviewActivity.setOnLoadListener(new CustomScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // For example, after pages 1 and 2 have loaded, pageIndex becomes 3 and
                        // the response for page 3 is appended to items.
                        pageIndex++;
                        initData();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        scroviewActivity.loadMoreFinish();

                    }
                }.execute();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // A getIsInvalid value of 0 means the product can be opened; any other value takes
                // the cancel-collection path.
                if (items.get(position).getIsInvalid()  == 0) {
                    //商品详情
                    Intent intent = new Intent(CollectActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("ID", items.get(position).getProductId());
                    startActivity(intent);
                } else {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(CollectActivity.this);
                    builder.setTitle("提示").setMessage("商品已失效，是否取消收藏？").setCancelable(false);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //取消收藏
                            RequestParams params = new RequestParams();
                            // position is final, so this callback, which runs later, still refers
                            // to the tapped item.
                            params.put("productId", items.get(position).getProductId());
                            ApiClient.postOptionalToken(ApiConfig.cancelCollectPath, params, new ApiClient.ResponseHandler(CollectActivity.this) {
                                @Override
                                public void handleFailureMessage(String message) {
                                    super.handleFailureMessage(message);
                                    showMessageDialog("提示", message);
                                }

                                @Override
                                public void handleJsonResponse(JSONObject json) {
                                    super.handleJsonResponse(json);
                                    // Once the server accepts the cancellation, the list reloads
                                    // from the first page so the removed product disappears.
                                    pageIndex = 1;
                                    if (items.size() > 0) {
                                        items.clear();
                                        adapter.notifyDataSetChanged();
                                    }
                                    initData();
                                    builder.create().dismiss();
                                }
                            });
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.create().dismiss();
                        }
                    });
                    builder.create().show();

                }

            }
        });

    }

    @Override
    protected void initData() {
        // Starting again from page 1 re-enables load-more, which an earlier empty page may have
        // turned off.
        if (pageIndex == 1) {
            scroviewActivity.resetNoMoreData();
        }
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        ApiClient.getJson(ApiConfig.collectedProductListPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                showMessageDialog("提示", message);
            }

            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("对话列表", json.toString());
                try {
                    // A response without a "data" array throws a JSONException, which is only
                    // printed, and items stays unchanged.
                    JSONArray jsonArray = json.getJSONArray("data");
                    Gson gson = new Gson();
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            currentItem = gson.fromJson(jsonObject.toString(), Collect.class);
                            items.add(currentItem);
                        }
                        // A new adapter is built over the whole accumulated list on each response,
                        // so the grid shows all loaded pages.
                        adapter = new CollectAdapter(items, CollectActivity.this);
                        gridView.setAdapter(adapter);
                    } else {
                        // An empty page tells the scroll view there is no more data; for example,
                        // page 4 returning [] after three full pages.
                        scroviewActivity.noMoreData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        setTitleText(this, R.id.menu_title, "我的收藏");
        initBackButton(this);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume restarts from page 1, so coming back from the details screen reloads the whole
        // collection.
        pageIndex = 1;
        if (items.size() > 0) {
            items.clear();
            // adapter is non-null here because items only becomes non-empty once initData has set
            // an adapter.
            adapter.notifyDataSetChanged();
        }
        initData();
    }
}
