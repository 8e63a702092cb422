/*
 * Lists the products of one sale activity in a grid under a banner image, with pull-to-refresh and
 * load-more. The activity id and banner path come from the ActivityId and ImagePath extras.
 * onCreate binds views and sets up listeners. Each onResume reruns initViews, which empties the
 * list and loads page 1 again. Each response appends parsed AllProduct rows to products and
 * rebuilds the grid's adapter over that list. Tapping a product opens GoodsDetailsActivity with
 * the product ID and the same ActivityId.
 */
package com.example.littlebear.main.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.adapter.AllProductAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.home.AllProduct;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PanicBuyActivity extends BaseActivity {

    /**
     * Null until the first page that returns rows. After that, each page with rows replaces it
     * with a new adapter over products.
     */
    private AllProductAdapter adapter;
    /**
     * Holds the product most recently parsed in loadProducts. It is reassigned for each element.
     */
    private AllProduct currentProduct;
    @Bind(R.id.grid_panic)
    CustomGridview gridView;
    @Bind(R.id.img_panic)
    ImageView imgPanic;
    @Bind(R.id.refresh_view_panic)
    CustomScrollView ptr;
    /**
     * Grid rows in load order. The adapter is built on this list, and item clicks index into it.
     */
    private List<AllProduct> products = new ArrayList<>();

    /**
     * Page last requested. It is 1 after initViews or a refresh, and each load-more adds one, so
     * two load-mores after a resume request pages 2 and then 3.
     */
    private int pageIndex = 1;

    /**
     * Requests one page of products for activityId. index is sent as pageIndex, so callers keep
     * the pageIndex field in step with it.
     */
    private void loadProducts(int index, String activityId) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", index);
        params.put("activityId", activityId);

        ApiClient.getWithoutToken(ApiConfig.productsForActivityPath, params,
                new ApiClient.ResponseHandler(this) {

                    @Override
                    public void handleFailureMessage(String message) {
                        super.handleFailureMessage(message);
                        Toast.makeText(PanicBuyActivity.this, message,
                                Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        super.handleJsonResponse(response);
                        Log.e("对话列表", response.toString());
                        try {
                            // A missing or non-array "data" throws a JSONException, which is
                            // printed and leaves products unchanged.
                            JSONArray data = response.getJSONArray("data");
                            Gson gson = new Gson();
                            // An empty page changes nothing: no rows are added, and the adapter
                            // stays as it was, including null if no rows have loaded yet.
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject dataJson = data
                                            .getJSONObject(i);
                                    currentProduct = gson.fromJson(
                                            dataJson.toString(),
                                            AllProduct.class);
                                    products.add(currentProduct);
                                }
                                // A fresh adapter over the whole list is set after each page with
                                // rows, so the grid shows every page loaded so far.
                                adapter = new AllProductAdapter(products,
                                        PanicBuyActivity.this);
                                gridView.setAdapter(adapter);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected void initViews() {
        // Runs on every onResume. Resetting the page and clearing the list keeps the reload from
        // duplicating rows, and the grid lets go of the cleared rows at once.
        pageIndex = 1;
        // products is non-empty only after a page has built the adapter, so adapter is non-null
        // here.
        if (products.size() > 0) {
            products.clear();
            adapter.notifyDataSetChanged();
        }
        // A missing or empty ActivityId skips the request and leaves the grid empty; the banner
        // below still loads.
        if (getIntent().getStringExtra("ActivityId") != null
                && !getIntent().getStringExtra("ActivityId").equals("")) {
            loadProducts(pageIndex, getIntent().getStringExtra("ActivityId"));
        }
        Log.e("图片地址", String.valueOf(getIntent().getStringExtra("ActivityId")));
        // The banner URL is baseUrl followed by the ImagePath extra.
        Glide.with(PanicBuyActivity.this)
                .load(ApiConfig.baseUrl + getIntent().getStringExtra("ImagePath")).into(imgPanic);
    }

    @Override
    protected void initData() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(PanicBuyActivity.this,
                        GoodsDetailsActivity.class);
                // position indexes products, the list the current adapter was built on.
                intent.putExtra("ID", products.get(position).getID());
                intent.putExtra("ActivityId", getIntent().getStringExtra("ActivityId"));
                startActivity(intent);
            }
        });
        ptr.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 刷新
                //模拟加载网络数据
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            // Sleeps 1500 ms on a background thread; onPostExecute then runs on
                            // the UI thread, where the list and views may be changed.
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // Clearing the list and resetting to page 1 makes the reload replace the
                        // rows instead of appending to them.
                        if(products.size()>0){
                            products.clear();
                        }
                        pageIndex = 1;
                        loadProducts(pageIndex, getIntent().getStringExtra("ActivityId"));
                        // the adapter only exists once a page with products has been loaded
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // The refresh indicator stops after the request is issued, not after its
                        // response is handled.
                        ptr.refreshFinish();
                    }
                }.execute();
            }
        });
        ptr.setOnLoadListener(new CustomScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                //模拟加载网络数据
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
                        // Its rows are appended after the current ones, and pageIndex stays
                        // advanced even if that page is empty.
                        pageIndex++;
                        loadProducts(pageIndex, getIntent().getStringExtra("ActivityId"));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        ptr.loadMoreFinish();
                    }
                }.execute();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_panic_buy);
        // Views are bound before initData installs listeners on gridView and ptr.
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "商品列表");
        initBackButton(this);
        // initViews is not called here; onResume, which always follows onCreate, runs it and makes
        // the first load.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

}
