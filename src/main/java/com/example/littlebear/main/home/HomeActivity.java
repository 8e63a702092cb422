/*
 * Home screen with a horizontal strip of channel tabs over a ViewPager that holds one page per
 * channel. Channels arrive through showChannels, which builds one tab text view per channel in
 * setupColumns, then one page per channel in setupPager. Selecting a page, by swiping or by
 * tapping a tab, runs setupTab and then selectColumn. Page 0 shows an ad banner, an activity list
 * with countdowns and a buy button, two videos and the newest notice. Every other page shows a
 * product grid that can be sorted, filtered, refreshed and paged. The product pages share one
 * products list, one pageIndex and the sort and filter fields, and the product view fields point
 * at whichever page setupTab bound last.
 */
package com.example.littlebear.main.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.adapter.AllProductAdapter;
import com.example.littlebear.adapter.MapListAdapter;
import com.example.littlebear.adapter.VideoAdapter;
import com.example.littlebear.base.ChannelListPresenter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.ActivityList;
import com.example.littlebear.entity.home.Ad;
import com.example.littlebear.entity.home.AllProduct;
import com.example.littlebear.entity.home.ChannelItem;
import com.example.littlebear.entity.home.Video;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.MainActivity;
import com.example.littlebear.main.SearchActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.tabview.ColumnHorizontalScrollView;
import com.example.littlebear.tabview.ScreenUtil;
import com.example.littlebear.utils.AdGallery;
import com.example.littlebear.utils.AdGalleryHelper;
import com.example.littlebear.utils.ListViewForScrollView;
import com.example.littlebear.utils.TimeUtils;
import com.example.littlebear.utils.ViewPagerAdapter;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class HomeActivity extends ChannelListPresenter implements AdGallery.AdGalleryListener {

    /**
     * These fields are filled by ButterKnife.bind(this) in onCreate and are cleared by the
     * binder's unbind.
     */
    @Bind(R.id.myMesPager_work)
    ViewPager myViewPager;
    @Bind(R.id.mColumnHorizontalScrollView)
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @Bind(R.id.mRadioGroup_content)
    LinearLayout mRadioGroup_content;
    @Bind(R.id.rl_column)
    RelativeLayout rl_column;
    @Bind(R.id.menu_search)
    Button menuSearch;
    @Bind(R.id.shade_left)
    ImageView shade_left;
    @Bind(R.id.shade_right)
    ImageView shade_right;

    /**
     * Id of the channel on the current page. setupTab sets it on every selection, and loadProducts
     * sends it as secondId.
     */
    String categoryId;

    // -------------下面是tab左右滚动部分-------------
    private List<ChannelItem> channels = new ArrayList<>();
    /**
     * 选中的Column里面的位置
     */
    private int selectedIndex = 0;
    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;

    // -------------下面是ViewPage部分-------------
    //当前选中的页
    private int currentPage = 0;
    /**
     * Holds one inflated page per channel, in channel order, so pager position, tab index and
     * channel index all match. Index 0 uses the home layout and every other index uses the label
     * layout.
     */
    private List<View> pageViews = new ArrayList<>();// 定义一个View的集合，为页面集合
    private ViewPagerAdapter pageViewAdapter;// 声明PagerViewAdapter对象

    private LayoutInflater inflater;// 定义LayoutInflater对象
    private View firstPageView;// 第一个页面
    private View labelPageView;// 其他标签的页面

    //---定义一个首页的成员变量---------------------
    private AdGallery adGallery;
    /**
     * The home-page views from here down are looked up in setupTab(0). They stay null until page 0
     * has been set up once.
     */
    private RelativeLayout adContainer;
    private AdGalleryHelper adController;
    /**
     * Banner entries, filled by loadActivityList. setupAdGallery hands this list to the helper,
     * and onAdClick reads it by position.
     */
    private List<Ad> ads = new ArrayList<>();
    /**
     * Home activity entries. This same list object is passed to ActivityAdapter, so clearing it
     * here also empties the adapter's data.
     */
    private List<ActivityList> activities = new ArrayList<>();
    private ActivityList currentActivity;
    private Ad ad;
    private ListViewForScrollView serviceListView;
    private ActivityAdapter activityAdapter;
    /**
     * Shared with VideoAdapter. setupTab clears it and then loadVideos appends at most two items.
     */
    private LinkedList<Video> videos = new LinkedList<>();
    private LinearLayout makeLineLayout;
    private LinearLayout noticeLayout;

    private ScrollView homeScrollView;
    private GridView videoGrid;
    private Video video;
    private VideoAdapter videoAdapter;
    private LinearLayout videoLayout;
    private TextView newNoticeText;

    //---定义一个其他标签的成员变量---------------------
    private List<AllProduct> products = new ArrayList<>();
    /**
     * These product views are re-bound whenever a product tab is set up, so the load callbacks
     * always act on the page bound most recently.
     */
    private AllProduct product;
    private CustomGridview goodsGrid;
    private CustomScrollView goodsScroll;
    private AllProductAdapter goodsAdapter;

    /**
     * Data array from the latest accepted product response, kept as a field and overwritten by
     * each response.
     */
    private JSONArray dataArray;

    /**
     * Current product page, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Sort and filter values sent with every product request. sortSales is 0 while the sales sort
     * is on. sortPrice is 0 for ascending and 1 for descending. areaType and sourceType take the
     * "index" value of the popup option chosen.
     */
    private int sortSales = 0; // 销量
    private int sortPrice = -1; // 价格
    private int areaType = -1; // 区域
    private int sourceType = -1; // 来源
    /**
     * Counts the first-page requests, so an answer to a query that a newer one has replaced is
     * dropped.
     */
    private int productQuery = 0;


    /**
     * Static, so every instance shares it. It is true only during the 1500 ms window after the
     * first back press.
     */
    private static Boolean exitPending = false; // 退出程序

    //从服务器端获取产品数据
    private void loadProducts(int index, String secondId, int sale, int price, int area, int source) {
        // Fetches one page of products for channel secondId. Results are appended to products, so
        // callers clear the list before a new query and keep it when asking for the next page. -1
        // is the value a sort or filter holds while nothing is chosen for it.
        if (index == 1) {
            // A new first page clears the scroll view's end-of-data state, so load-more works
            // again for the new query.
            goodsScroll.resetNoMoreData();
            // Only first-page requests advance the counter. Example: query 3 is in flight, the
            // user changes the sort and productQuery becomes 4; when the answer to 3 arrives, 3 !=
            // 4, so it is dropped. Later pages reuse the current number and are accepted.
            productQuery++;
        }
        final int query = productQuery;
        RequestParams params = new RequestParams();
        params.put("pageIndex", index);
        params.put("secondId", secondId);
        params.put("chooseSales", sale);
        params.put("choosePrice", price);
        params.put("areaType", area);
        params.put("sourceType", source);
        // The request is asynchronous. products changes only when the response arrives, after this
        // method and the caller's following lines have already run, and only if no newer query was
        // asked for in the meantime.
        ApiClient.getWithoutToken(ApiConfig.productsForSecondPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                // On failure products is left as the caller left it, which is usually already
                // cleared.
                Toast.makeText(HomeActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetAllProductsForSecond", response.toString());
                if (query != productQuery) {
                    return;
                }
                try {
                    dataArray = response.getJSONArray("data"); // 父数据层

                    Gson gson = new Gson();
                    // An empty data array ends paging. It is detected on the first page that comes
                    // back empty, for example the page after the last full one.
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject dataObj = dataArray.getJSONObject(i);
                            product = gson.fromJson(dataObj.toString(), AllProduct.class);
                            products.add(product);
                        }

                        // A new adapter over the shared products list is set on the grid for each
                        // non-empty page, so the grid shows every page appended so far.
                        goodsAdapter = new AllProductAdapter(products, HomeActivity.this);
                        goodsGrid.setAdapter(goodsAdapter);

                        Log.e("shuju", "sucdcesss<<<<<" + products.size());
                    } else {
                        goodsScroll.noMoreData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Scrolls the strip so the tab at index is centred and marks only that tab as selected. It
     * does not change pages, so callers switch the pager themselves.
     */
    private void selectColumn(int index) {
        selectedIndex = index;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(index);
            int tabWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            // Centres the tab on screen. Example: tabLeft 600, tabWidth 200, screenWidth 1080
            // gives 600 + 100 - 540 = 160.
            int scrollX = tabLeft + tabWidth / 2 - screenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // Each tab's selected state decides its colour through the color state list that
        // setupColumns gives it.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == index) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * A new sort always starts again from page 1. Callers pass -1 for the sort that is not in use,
     * so sales and price are never both active.
     */
    private void setSortOrder(int sale, int price){
        pageIndex = 1;
        sortSales = sale;
        sortPrice = price;
    }

    /**
     * Reloads the current page's data. Index 0 means the home page, and any other value means a
     * product page with the current filters.
     */
    private void loadTabContent(int index) {
        if (index == 0) {
            // activities is non-empty only after loadFirstActivities has created activityAdapter,
            // so the adapter is never null here.
            if (activities.size() > 0) {
                activities.clear();
                activityAdapter.notifyDataSetChanged();
            }

            if (ads.size() > 0) {
                ads.clear();
                // The banner shows this same list: it stops and goes until the new ads arrive.
                adController.stopGallery();
                adContainer.removeAllViews();
            }
            // The two home requests run in parallel and fill ads and activities separately, in
            // whatever order they return.
            loadActivityList();
            loadFirstActivities();
        } else {
            if (products.size() > 0) {
                products.clear();
            }

            loadProducts(pageIndex, categoryId, sortSales, sortPrice, areaType, sourceType);
        }
    }

    /**
     * Binds the views of page index, sets their listeners and loads their data. It runs on every
     * page selection, so the listeners are set again and the data reloaded each time.
     */
    private void setupTab(final int index) {
        categoryId = channels.get(index).getId();
        if(index == 0){
            Log.e("首页", channels.get(index).getId());
            //初始化首页里的控件
            adGallery = (AdGallery) pageViews.get(index).findViewById(R.id.adGallery);
            adContainer = (RelativeLayout) pageViews.get(index).findViewById(R.id.ad_container);
            serviceListView = (ListViewForScrollView) pageViews.get(index).findViewById(R.id.service_listview);
            makeLineLayout = (LinearLayout) pageViews.get(index).findViewById(R.id.lin_make_line);
            noticeLayout = (LinearLayout) pageViews.get(index).findViewById(R.id.lin_notice);

            homeScrollView = (ScrollView) pageViews.get(index).findViewById(R.id.scroll_home);
            videoGrid = (GridView) pageViews.get(index).findViewById(R.id.grid_video_new);
            newNoticeText = (TextView) pageViews.get(index).findViewById(R.id.new_notice);
            videoLayout = (LinearLayout) pageViews.get(index).findViewById(R.id.lin_video);

            videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    openActivity(VideoActivity.class);
                }
            });

            // The adapter is set before videos is cleared and refilled. Because it holds the same
            // list, loadVideos only needs to notify it.
            videoAdapter = new VideoAdapter(videos, this);
            videoGrid.setAdapter(videoAdapter);
            videos.clear();
            loadVideos();
            loadNotice();

            // Returns the home page to the top each time it is selected.
            homeScrollView.smoothScrollTo(0, 0);
            serviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(HomeActivity.this, GoodsDetailsActivity.class);
                    // position indexes the shared activities list, which backs the list view's
                    // adapter.
                    intent.putExtra("ID", activities.get(position).getProductId());
                    startActivity(intent);
                }
            });

            noticeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(NoticeActivity.class);
                }
            });

            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(VideoActivity.class);
                }
            });

            loadTabContent(0);
        } else{
            Log.e("其他野", channels.get(index).getName() + channels.get(index).getId());
            // Sorting and filters go back to their defaults on every product tab selection, so
            // choices made on one channel do not carry over to the next.
            resetFilters();

            goodsScroll = (CustomScrollView) pageViews.get(index).findViewById(R.id.refresh_view_goods);
            goodsGrid = (CustomGridview) pageViews.get(index).findViewById(R.id.grid_goods);
            goodsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(HomeActivity.this, GoodsDetailsActivity.class);
                    intent.putExtra("ID", products.get(position).getID());
                    startActivity(intent);
                }
            });

            goodsScroll.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {
                            try {
                                // The delay runs in doInBackground, off the UI thread.
                                // onPostExecute then runs on the UI thread, where touching the
                                // views and starting the request is allowed.
                                Thread.sleep(1500);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            if (products.size() > 0) {
                                products.clear();
                            }

                            // A refresh starts again from page 1. refreshFinish is called as soon as
                            // the request is sent, not when its data arrives.
                            pageIndex = 1;
                            loadProducts(pageIndex, categoryId, sortSales, sortPrice, areaType, sourceType);
                            // the adapter only exists once a page with products has been loaded
                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                            goodsScroll.refreshFinish();
                        }

                    }.execute();
                }
            });

            goodsScroll.setOnLoadListener(new CustomScrollView.OnLoadListener() {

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
                            // Advances to the next page without clearing products, so its results
                            // are appended. Example: pages 1 and 2 are shown, pageIndex becomes 3.
                            pageIndex++;
                            loadProducts(pageIndex, categoryId, sortSales, sortPrice, areaType, sourceType);

                            if (goodsAdapter != null) {
                                goodsAdapter.notifyDataSetChanged();
                            }
                            // loadMoreFinish is also called right after the request is sent,
                            // before its data arrives.
                            goodsScroll.loadMoreFinish();
                        }

                    }.execute();
                }
            });


            // Sales is highlighted at setup to match the sortSales of 0 set by resetFilters.
            final TextView salesView = (TextView)pageViews.get(index).findViewById(R.id.ranking_sales);
            salesView.setTextColor(getResources().getColor(R.color.text_color_red_low));

            final TextView priceView = (TextView)pageViews.get(index).findViewById(R.id.ranking_price);
            final TextView areaView = (TextView)pageViews.get(index).findViewById(R.id.ranking_area);
            final TextView placeView = (TextView)pageViews.get(index).findViewById(R.id.ranking_place);

            salesView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping sales turns the sales sort on, sets the price icon back to neutral,
                    // turns off the price sort through setSortOrder and reloads from page 1.
                    sortSales = 0;
                    salesView.setTextColor(getResources().getColor(R.color.text_color_red_low));
                    priceView.setTextColor(getResources().getColor(R.color.font_color));
                    areaView.setTextColor(getResources().getColor(R.color.font_color));
                    placeView.setTextColor(getResources().getColor(R.color.font_color));

                    Drawable orderDrawable = ContextCompat.getDrawable(HomeActivity.this, R.mipmap.ic_order_n);
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, orderDrawable, null);

                    setSortOrder(sortSales, -1);
                    if(products.size() > 0){
                        products.clear();
                    }
                    loadProducts(pageIndex, categoryId, sortSales, sortPrice, areaType, sourceType);
                }
            });

            // Price cycles from -1 to 0, 0 to 1, and 1 back to 0. Only the sales button or
            // resetFilters sets it back to -1. Example: three taps from the default give 0, 1, 0,
            // with the up, down and up icons.
            priceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(sortPrice == -1){
                        sortPrice = 0; // 价格升序
                        Drawable orderDrawable = ContextCompat.getDrawable(HomeActivity.this, R.mipmap.ic_order_up_s);
                        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, orderDrawable, null);
                    } else if(sortPrice == 0){
                        sortPrice = 1; // 降序
                        Drawable orderDrawable = ContextCompat.getDrawable(HomeActivity.this, R.mipmap.ic_order_down_s);
                        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, orderDrawable, null);
                    } else if (sortPrice == 1){
                        Drawable orderDrawable = ContextCompat.getDrawable(HomeActivity.this, R.mipmap.ic_order_up_s);
                        priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, orderDrawable, null);
                        sortPrice = 0; // 升序
                    }

                    salesView.setTextColor(getResources().getColor(R.color.font_color));
                    priceView.setTextColor(getResources().getColor(R.color.text_color_red_low));
                    areaView.setTextColor(getResources().getColor(R.color.font_color));
                    placeView.setTextColor(getResources().getColor(R.color.font_color));

                    // Turns the sales sort off and keeps the new price order, starting again at
                    // page 1.
                    setSortOrder(-1, sortPrice);
                    if(products.size() > 0){
                        products.clear();
                    }
                    loadProducts(pageIndex, categoryId, sortSales, sortPrice, areaType, sourceType);
                }
            });

            // Area and place taps only change the highlight and the price icon; the sort and
            // filter fields change only when an option in the popup is picked.
            areaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    salesView.setTextColor(getResources().getColor(R.color.font_color));
                    priceView.setTextColor(getResources().getColor(R.color.font_color));
                    areaView.setTextColor(getResources().getColor(R.color.text_color_red_low));
                    placeView.setTextColor(getResources().getColor(R.color.font_color));

                    Drawable orderDrawable = ContextCompat.getDrawable(HomeActivity.this, R.mipmap.ic_order_n);
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, orderDrawable, null);

                    showRankingPopup(0);
                }
            });

            placeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    salesView.setTextColor(getResources().getColor(R.color.font_color));
                    priceView.setTextColor(getResources().getColor(R.color.font_color));
                    areaView.setTextColor(getResources().getColor(R.color.font_color));
                    placeView.setTextColor(getResources().getColor(R.color.text_color_red_low));

                    Drawable orderDrawable = ContextCompat.getDrawable(HomeActivity.this, R.mipmap.ic_order_n);
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, orderDrawable, null);

                    showRankingPopup(1);
                }
            });

            loadTabContent(1);
        }
    }

    //排序ListView
    MapListAdapter rankingAdapter;
    ArrayList<HashMap<String, String>> rankingItems = new ArrayList<>();

    /**
     * Shows a drop-down list of filter options. Index 0 offers area options and writes areaType;
     * index 1 offers source options and writes sourceType. The field keeps the "index" string of
     * the option picked, parsed as a number.
     */
    private void showRankingPopup(final int index){
        if(rankingItems.size() > 0){
            rankingItems.clear();
        }

        // A fresh view and popup are built on every call. rankingItems is cleared first so options
        // from an earlier popup do not pile up.
        View contentView = getLayoutInflater().inflate(R.layout.popupwindow_ranking, null);
        ListView rankingList = (ListView)contentView.findViewById(R.id.list_ranking_popup);
        final PopupWindow popup = new PopupWindow(contentView,
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popup.setTouchable(true);
        popup.dismiss();

        if(index == 0){
            HashMap<String, String> firstOption = new HashMap<>();
            firstOption.put("index", "0");
            firstOption.put("area", "国内专区");
            rankingItems.add(firstOption);

            HashMap<String, String> secondOption = new HashMap<>();
            secondOption.put("index", "2");
            secondOption.put("area", "澳洲专区");
            rankingItems.add(secondOption);
        } else {
            HashMap<String, String> firstOption = new HashMap<>();
            firstOption.put("index", "0");
            firstOption.put("area", "备货");
            rankingItems.add(firstOption);

            HashMap<String, String> secondOption = new HashMap<>();
            secondOption.put("index", "1");
            secondOption.put("area", "直邮");
            rankingItems.add(secondOption);
        }

        rankingAdapter = new MapListAdapter(this, rankingItems, R.layout.activity_train_txt, new String[] {"area"}, new int[] {R.id.txt_class_label});
        rankingList.setAdapter(rankingAdapter);
        rankingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                HashMap<String, String> selected = rankingItems.get(position);
                if(selected != null){
                    if(index == 0){
                        // Integer.valueOf parses the option's "index" value. Example: picking the
                        // second area option stores 2 in areaType.
                        areaType = Integer.valueOf(selected.get("index"));
                    } else {
                        sourceType = Integer.valueOf(selected.get("index"));
                    }

                    // The popup is closed, products is cleared and the list reloads from page 1
                    // with the new filter and the current sort.
                    popup.dismiss();
                    if (products.size() > 0) {
                        products.clear();
                    }
                    pageIndex = 1;

                    loadProducts(pageIndex, categoryId, sortSales, sortPrice, areaType, sourceType);
                    if (goodsAdapter != null) {
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
        popup.setTouchable(true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the popup
        // close it.
        popup.setBackgroundDrawable(new BitmapDrawable());
        // Anchors the popup below lin_ranking, found through the activity's whole view tree.
        LinearLayout rankingLayout = (LinearLayout)this.findViewById(R.id.lin_ranking);
        popup.showAsDropDown(rankingLayout);
    }

    /**
     * 设置栏目
     */
    private void setupColumns() {
        // Rebuilds the tab strip from channels. Removing the old tabs first keeps repeated calls
        // from adding duplicates.
        mRadioGroup_content.removeAllViews();
        int count = channels.size();
        mColumnHorizontalScrollView.setParams(HomeActivity.this, screenWidth,
                mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            TextView columnTextView = new TextView(HomeActivity.this);
            columnTextView.setTextAppearance(HomeActivity.this,
                    R.style.top_category_scroll_view_item_text);
            // count - i == 1 only for the last tab, which gets its own background.
            if (count - i == 1) {
                columnTextView
                        .setBackgroundResource(R.drawable.radio_buttong_bg_sepical);
            } else {
                columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            }
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(30, 10, 30, 10);
            columnTextView.setCompoundDrawablePadding(20);
            // Each tab's view id equals its position.
            columnTextView.setId(i);
            columnTextView.setText(channels.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            if (selectedIndex == i) {
                columnTextView.setSelected(true);
            }
            // The click handler finds the tapped tab by identity and moves the pager there. When
            // the page actually changes, the pager listener runs setupTab and selectColumn for it.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View tab = mRadioGroup_content.getChildAt(i);
                        if (tab != v)
                            tab.setSelected(false);
                        else {
                            tab.setSelected(true);

                            myViewPager.setCurrentItem(i);

                            currentPage = i;
                        }
                    }
                }
            });

            mRadioGroup_content.addView(columnTextView, i, params);
            // The pager is built once, after the last tab has been added inside the loop, so it
            // gets one page per tab.
            if (i == count - 1) {
                setupPager();
            }

        }

    }

    /**
     * 放入ViewPage
     */
    private void setupPager() {

        //初始化资源
        if (pageViews.size() > 0) {
            // Clearing first keeps page count equal to channel count when the channels are set
            // again.
            pageViews.clear();
        }
        int count = channels.size();
        for (int i = 0; i < count; i++) {
            inflater = getLayoutInflater();
            if (i == 0) {
                firstPageView = inflater.inflate(R.layout.activity_home, null);
                pageViews.add(firstPageView);
            } else {
                labelPageView = inflater
                        .inflate(R.layout.activity_home_label, null);
                pageViews.add(labelPageView);
            }

        }

        // 定义一个ViewPagerAdapter对象
        pageViewAdapter = new ViewPagerAdapter(pageViews);
        myViewPager.setAdapter(pageViewAdapter);
        // The listener is set after page 0 is already current, so onPageSelected does not fire for
        // it. That is why setupTab(0) and selectColumn(0) are called directly below.
        myViewPager.setCurrentItem(0);
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                setupTab(index);
                selectColumn(index);
                currentPage = index;
            }
        });

        setupTab(0);
        selectColumn(0);
    }

    /**
     * Renders home activity entries: title, brief, discounted price, struck-through current price,
     * type, a countdown to the end time and an image loaded by Glide. The buy image adds the item
     * to the cart, or opens login when no token is present.
     */
    public class ActivityAdapter extends BaseAdapter {

        private int offset = 0;
        /**
         * The holder is a field reused across getView calls; each call sets it to the holder of
         * the row it is filling.
         */
        ViewHolder holder = null;
        private List<ActivityList> activities;
        private Context context;

        public ActivityAdapter(List<ActivityList> activityList, Context context) {
            this.activities = activityList;
            this.context = context;
        }

        /**
         * Parses both times with the "yyyy-MM-dd HH:mm" pattern and splits the difference into
         * days, hours and minutes. Example: a difference of 90,061,000 ms gives day 1, hour 1, min
         * 1, s 1 and the text "1日1小时1分". If either string fails to parse, the initial empty result
         * is returned.
         */
        public String formatCountdown(String currentTime, String endTime) {
            String result = "";

            String forDateFormat = "yyyy-MM-dd HH:mm";
            SimpleDateFormat formatter = new SimpleDateFormat(forDateFormat);

            Date parseCurrent = null;
            Date parseEnd = null;

            try {
                parseCurrent = formatter.parse(currentTime);
                parseEnd = formatter.parse(endTime);

                long diff = parseEnd.getTime() - parseCurrent.getTime();
                long day = diff / (24 * 60 * 60 * 1000);
                long hour = (diff / (60 * 60 * 1000) - day * 24);
                long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
                long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
                long ms = (diff - day * 24 * 60 * 60 * 1000 - hour * 60 * 60 * 1000 - min * 60 * 1000 - s * 1000);

                System.out.println(day + "天" + hour + "小时" + min + "分" + s + "秒");

                // Days are shown only when at least one whole day remains. A negative difference
                // truncates toward zero into negative parts, so it lands in the last branch, as
                // does any time under one minute.
                if (day > 0) {
                    result = day + "日" + hour + "小时" + min + "分";
                } else if (hour > 0 || min > 0) {
                    result = hour + "小时" + min + "分";
                } else {
                    result = "已结束";
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;

        }

        @Override
        public int getCount() {
            return this.activities.size();
        }

        @Override
        public Object getItem(int position) {
            return activities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = View.inflate(context,
                        R.layout.item_activity_list, null);
                holder = new ViewHolder();

                holder.itemImage = (ImageView) convertView.findViewById(R.id.img_item_activity);
                holder.countdownText = (TextView) convertView.findViewById(R.id.txt_item_activity);
                holder.buyImage = (ImageView) convertView.findViewById(R.id.img_buy);
                holder.titleText = (TextView) convertView.findViewById(R.id.txt_ad_title);
                holder.contentText = (TextView) convertView.findViewById(R.id.txt_ad_content);
                holder.priceText = (TextView) convertView.findViewById(R.id.txt_ad_price);
                holder.originalPriceText = (TextView) convertView.findViewById(R.id.txt_ad_original_price);
                holder.makeText = (TextView) convertView.findViewById(R.id.txt_ad_make);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.titleText.setText(activities.get(position).getProductName());
            holder.contentText.setText(activities.get(position).getBrief());
            holder.priceText.setText("￥" + activities.get(position).getFavorablePrice());
            holder.originalPriceText.setText("￥" + activities.get(position).getCurrentPrice());
            holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            holder.makeText.setText(activities.get(position).getType());
            // The "T" in the end time is replaced by a space so it fits the pattern. Both strings
            // must parse with it, otherwise the countdown is left empty.
            holder.countdownText.setText(formatCountdown(TimeUtils.currentDateTime(), activities.get(position).getEndTime().replace("T", " ")));
            Glide.with(context)
                    .load(ApiConfig.baseUrl + activities.get(position).getImagePath())
                    .into(holder.itemImage);

            holder.buyImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is treated as missing when it is either null or empty, and then
                    // the login screen opens.
                    if (getToken() != null && !getToken().equals("")) {
                        RequestParams params = new RequestParams();
                        // Adds one unit of this row's product, tied to its activity id. position
                        // is the final parameter captured by the listener, so each button acts on
                        // its own row.
                        params.put("ProductId", activities.get(position).getProductId());
                        params.put("ProductCount", "1");
                        params.put("ActivityId", activities.get(position).getActivityId());
                        ApiClient.postJson(ApiConfig.addToCartPath, params, new ApiClient.ResponseHandler(HomeActivity.this){
                            @Override
                            public void handleFailureMessage(String failureMessage) {
                                super.handleFailureMessage(failureMessage);
                                Log.e("shop", "添加购物车失败");
                                Toast.makeText(HomeActivity.this, "添加购物车失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void handleJsonResponse(JSONObject response) {
                                super.handleJsonResponse(response);
                                Log.e("PostAddCart", response.toString());
                                Toast.makeText(HomeActivity.this, "添加购物车成功", Toast.LENGTH_SHORT).show();

                                RequestParams params = new RequestParams();
                                // After a successful add the cart count is fetched again and
                                // written to MainActivity's static badge view. A positive count is
                                // shown as text, and zero or a failed request hides the badge.
                                ApiClient.getWithHandler(ApiConfig.countOfCartPath, params, new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                        String jsonString = new String(response);
                                        Log.e("GetCountOfCart", jsonString);
                                        try {
                                            JSONObject jsonObj = new JSONObject(jsonString);

                                            if(jsonObj.getInt("data") > 0){
                                                MainActivity.cartCountView.setVisibility(View.VISIBLE);
                                                MainActivity.cartCountView.setText(jsonObj.getString("data"));
                                            } else {
                                                MainActivity.cartCountView.setVisibility(View.GONE);
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        MainActivity.cartCountView.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    } else {
                        openActivity(LoginActivity.class);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds a row's views so getView can reuse a recycled row without looking them up again.
     */
    static class ViewHolder {
        ImageView itemImage;
        TextView countdownText;
        ImageView buyImage;
        TextView titleText;
        TextView contentText;
        TextView originalPriceText;
        TextView priceText;
        TextView makeText;

    }

    /**
     * Loads the first page of videos and appends at most its first two entries to videos.
     */
    private void loadVideos() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", 1);

        ApiClient.getWithoutToken(ApiConfig.videoListPath, params, new ApiClient.ResponseHandler(this) {

            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                showMessageDialog("提示", failureMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表", response.toString());
                try {
                    JSONArray dataArray = response.getJSONArray("data");

                    if (dataArray != null && dataArray.length() > 0) {
                        // Only the first two entries are kept. Example: five items add two; one
                        // item adds one.
                        if (dataArray.length() > 2) {
                            for (int i = 0; i < 2; i++) {
                                JSONObject jsonObj = dataArray.getJSONObject(i);
                                Gson gson = new Gson();
                                video = gson.fromJson(jsonObj.toString(), Video.class);
                                videos.add(video);
                            }
                        } else {
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObj = dataArray.getJSONObject(i);
                                Gson gson = new Gson();
                                video = gson.fromJson(jsonObj.toString(), Video.class);
                                videos.add(video);
                            }
                        }

                        videoAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows only the name of the first notice.
     */
    private void loadNotice() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", 1);

        ApiClient.getWithoutToken(ApiConfig.noticeListPath, params, new ApiClient.ResponseHandler(this) {

            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                showMessageDialog("提示", failureMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("对话列表", response.toString());
                try {
                    JSONArray dataArray = response.getJSONArray("data");

                    if (dataArray != null && dataArray.length() > 0) {
                        JSONObject jsonObj = dataArray.getJSONObject(0);
                        // Shows the "Name" field of the first entry only; an empty array leaves
                        // the text unchanged.
                        newNoticeText.setText(jsonObj.getString("Name"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Restores the defaults: page 1, sales sort on, price sort off, and no area or source filter.
     */
    private void resetFilters(){
        pageIndex = 1;
        sortSales = 0; // 销量
        sortPrice = -1; // 价格
        areaType = -1; // 区域
        sourceType = -1; //来源
    }

    /**
     * Fetches the banner entries into ads and builds the gallery only when at least one arrives.
     */
    private void loadActivityList() {
        RequestParams params = new RequestParams();
        params.put("activityType", "0");

        ApiClient.getWithoutToken(ApiConfig.activityListForManyPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                Toast.makeText(HomeActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetActivityListForMany", response.toString());
                try {
                    JSONArray dataArray = response.getJSONArray("data");
                    Gson gson = new Gson();
                    if (dataArray.length() > 0) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObj = dataArray.getJSONObject(i);
                            ad = gson.fromJson(jsonObj.toString(), Ad.class);
                            ads.add(ad);
                        }

                        setupAdGallery();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the activity list. The section holding it is shown only when entries arrive, and a
     * new adapter over activities is set each time.
     */
    private void loadFirstActivities() {
        RequestParams params = new RequestParams();
        params.put("activityType", "0");

        ApiClient.getWithoutToken(ApiConfig.activityListForOnePath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                Toast.makeText(HomeActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetActivityListForOne", response.toString());
                try {
                    JSONArray dataArray = response.getJSONArray("data");
                    Gson gson = new Gson();
                    if (dataArray.length() > 0) {
                        makeLineLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject jsonObj = dataArray.getJSONObject(i);
                            currentActivity = gson.fromJson(jsonObj.toString(), ActivityList.class);
                            activities.add(currentActivity);
                        }

                        activityAdapter = new ActivityAdapter(activities, HomeActivity.this);
                        serviceListView.setAdapter(activityAdapter);
                    } else {
                        makeLineLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //---------------------------------------------------------------------------------------------
    @OnClick(R.id.menu_search)
    public void onClick(View v) {
        // Only menu_search is handled. The binder routes its clicks here through a debounced
        // listener.
        switch (v.getId()) {
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
        }
    }

    @Override
    protected void initViews() {
        // screenWidth holds the full screen width and is used to centre the selected tab.
        screenWidth = ScreenUtil.getScreenWidth(this);

        // Width is set first because the tabs built later are centred with it.
        loadSecondList(0, 0);
    }

    /**
     * Back has to be pressed twice within 1500 ms to exit. The first press sets exitPending and
     * schedules a Timer that clears it on the Timer's own thread. A second press inside the window
     * finishes the activity and ends the process.
     */
    private void handleBackPress() {

        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();

            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    exitPending = false;
                }

            }, 1500);
        } else {
            finish();
            System.exit(0);
        }
    }


    @Override
    public void onAdClick(int counter) {
        // counter is used as a position in ads; null entries are skipped.
        if (ads.get(counter) != null) {
            Intent intent = new Intent(this, PanicBuyActivity.class);
            intent.putExtra("ActivityId", ads.get(counter).getActivityId());
            intent.putExtra("ImagePath", ads.get(counter).getImagePath());
            startActivity(intent);
        }
    }

    /**
     * Keeps the given list as channels and builds tabs and pages only when it holds at least one
     * channel.
     */
    @Override
    public void showChannels(List<ChannelItem> channels) {
        this.channels = channels;
        int count = channels.size();
        if (count > 0) {
            setupColumns();
        }
    }

    public void setupAdGallery() {
        Log.e("获取活动的条数", ads.size() + ">");
        if (ads != null && ads.size() > 0) {
            // adContainer is bound in setupTab(0), and each call replaces the helper's view in it.
            if (adController != null) {
                // The previous helper is stopped before it is replaced by the new one.
                adController.stopGallery();
            }
            // The helper gets the same ads list that loadTabContent clears on a reload.
            adController = new AdGalleryHelper(this, ads, 4000, true);
            adContainer.removeAllViews();
            adContainer.addView(adController.getRootView());
            adGallery = adController.getGallery();
            //最后要记得设置回调接口，不然点击时间不会生效
            adGallery.setAdOnItemClickListener(this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before ButterKnife.bind, which looks up views in it.
        // initViews runs after binding, because the tab setup it leads to uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_banner);
        ButterKnife.bind(this);

        initData();

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The banner helper exists only after ads have loaded, so it may be null here.
        if (adController != null) {
            adController.stopGallery();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to handleBackPress. super.onKeyDown is not called for any key, and false
        // is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
