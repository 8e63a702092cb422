/*
 * Shows a category's channels as a scrollable row of tabs over a ViewPager that has one page per
 * channel, each page a product grid with sales and price sorting, pull-to-refresh and load-more.
 * initViews stores the screen width and calls loadSecondList(1, 0); when showChannels gets a
 * non-empty list, buildTabs creates one tab per channel and setupPager inflates one page per
 * channel. Selecting a page runs showCategory, which wires that page and requests product page 1,
 * and then selectTab, which centers and highlights the matching tab. All pages share one products
 * list, one set of sort fields and one pageIndex, and refreshScrollView and goodsGridView point at
 * the page that showCategory wired last. onResume rebuilds the pages and returns to the first tab.
 */
package com.example.littlebear.main;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.adapter.AllProductAdapter;
import com.example.littlebear.base.ChannelListPresenter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.AllProduct;
import com.example.littlebear.entity.home.ChannelItem;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.tabview.ColumnHorizontalScrollView;
import com.example.littlebear.tabview.ScreenUtil;
import com.example.littlebear.utils.ViewPagerAdapter;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoYuanActivity extends ChannelListPresenter {
    /**
     * Replaced by showChannels; a channel's index is also its tab's view id and its page's index
     * in labelViews.
     */
    private List<ChannelItem> channels = new ArrayList<>();
    private LayoutInflater inflater;
    private View labelView;
    /**
     * One inflated page per channel, in channel order; setupPager clears and refills it.
     */
    private List<View> labelViews = new ArrayList<>();
    private ViewPagerAdapter pagerAdapter;
    private AllProductAdapter productAdapter;
    private AllProduct currentProduct;
    /**
     * Products fetched so far for the current page; every adapter is built over this same list, so
     * grid positions index into it.
     */
    private List<AllProduct> products = new ArrayList<>();
    /**
     * 1-based page of the last request: set to 1 by resetFilters, setOrder and refresh, and raised
     * by one on each load-more.
     */
    private int pageIndex = 1;
    /**
     * Raised on every page-1 request; a response whose captured round no longer matches is
     * ignored.
     */
    private int requestRound = 0;
    /**
     * 0 asks for sales order and -1 turns it off; price sorting sets it to -1.
     */
    private int salesOrder = 0;
    /**
     * -1 means no price order; the price label then alternates it between 0 and 1.
     */
    private int priceOrder = -1;
    /**
     * areaType and sourceType are only ever set to -1 in this class and are sent unchanged with
     * each request.
     */
    private int areaType = -1;
    private int sourceType = -1;
    private CustomScrollView refreshScrollView;
    private CustomGridview goodsGridView;
    /**
     * Set by the first back press and cleared on the Timer thread 1500 ms later, so it is volatile
     * to make that write visible to the main thread.
     */
    private static volatile Boolean isExit = false;
    String categoryId;
    /**
     * Tab that buildTabs marks as selected when it creates the tabs.
     */
    private int selectedIndex = 0;
    /**
     * Screen width, used as the visible width of the tab strip when centering a tab.
     */
    private int columnWidth = 0;

    @Bind(R.id.myMesPager_work_toyuanji)
    ViewPager myViewPager;
    @Bind(R.id.mColumnHorizontalScrollView_toyuanji)
    ColumnHorizontalScrollView mColumnHorizontalScrollView;
    @Bind(R.id.mRadioGroup_content_toyuanji)
    LinearLayout mRadioGroup_content;
    @Bind(R.id.rl_column_toyuanji)
    RelativeLayout rl_column;
    @Bind(R.id.shade_left_toyuanji)
    ImageView shade_left;
    @Bind(R.id.shade_right_toyuanji)
    ImageView shade_right;

    /**
     * Scrolls the strip so the chosen tab's center lands at the middle of the screen: newScrollX =
     * left + width / 2 - columnWidth / 2. For a tab at left 600 and width 200 on a 1080-wide
     * screen, that is 600 + 100 - 540 = 160.
     */
    private void selectTab(int tabPosition) {
        selectedIndex = tabPosition;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tabPosition);
            int width = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            int newScrollX = left + width / 2 - columnWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(newScrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tabPosition) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }


    /**
     * Requests one page of products for a second-level category and appends the results to
     * products. Callers clear products first when they want page 1 to replace the list; each page 1
     * request starts a new round, and a response of an earlier round is dropped.
     */
    private void loadProducts(final int pageIndex, final String secondId, int chooseSales, int choosePrice, int areaType, int sourceType) {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("secondId", secondId);
        params.put("chooseSales", chooseSales);
        params.put("choosePrice", choosePrice);
        params.put("areaType", areaType);
        params.put("sourceType", sourceType);
        // Only a page-1 request starts a new round, so load-more responses stay in the current
        // round and are appended.
        if (pageIndex == 1) {
            requestRound++;
        }
        // Captured because requestRound changes when a later page-1 request goes out. If a tab
        // switch sends round 3 and a price tap then sends round 4, the round-3 response returns
        // early.
        final int round = requestRound;
        ApiClient.getWithoutToken(ApiConfig.productsForSecondPath, params, new ApiClient.ResponseHandler(TaoYuanActivity.this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                Toast.makeText(TaoYuanActivity.this, failureMessage, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetAllProductsForSecond", response.toString());
                if (round != requestRound) {
                    return;
                }
                try {
                    JSONArray array = response.getJSONArray("data");
                    Gson gson = new Gson();
                    // An empty data array leaves products and the adapter as they were. Otherwise
                    // a fresh adapter over the whole products list is set, so earlier pages stay
                    // in the grid.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            currentProduct = gson.fromJson(obj.toString(), AllProduct.class);
                            products.add(currentProduct);
                        }
                        productAdapter = new AllProductAdapter(products, TaoYuanActivity.this);
                        goodsGridView.setAdapter(productAdapter);

                    }
                } catch (JSONException e) {
                    // A missing or malformed data key stops parsing there; products already added
                    // before the failure stay in the list.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 选中当前标签的样式
     */
    private void showCategory(final int tabPosition) {
        // resetFilters runs before the page is wired, so every tab starts at page 1 in sales order
        // with no price order. That is why the sales label is colored as active just below.
        categoryId = channels.get(tabPosition).getId();
        Log.e("其他野", channels.get(tabPosition).getName() + channels.get(tabPosition).getId());
        resetFilters();
        // These are fields, not locals, so the refresh and load handlers and loadProducts work on
        // whichever page was shown last.
        refreshScrollView = labelViews.get(tabPosition).findViewById(R.id.refresh_view_goods);
        goodsGridView = labelViews.get(tabPosition).findViewById(R.id.grid_goods);
        final TextView salesView = labelViews.get(tabPosition).findViewById(R.id.ranking_sales);
        salesView.setTextColor(getResources().getColor(R.color.text_color_red_low));
        final TextView priceView = labelViews.get(tabPosition).findViewById(R.id.ranking_price);
        final TextView areaView = labelViews.get(tabPosition).findViewById(R.id.ranking_area);
        final TextView placeView = labelViews.get(tabPosition).findViewById(R.id.ranking_place);
        //商品项点击事件
        goodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(TaoYuanActivity.this, GoodsDetailsActivity.class);
                // The grid position maps to products, because the adapter is built from that same
                // list.
                intent.putExtra("ID", products.get(position).getID());
                startActivity(intent);
            }
        });
        refreshScrollView.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Waits 1500 ms off the main thread, then in onPostExecute on the main thread
                // clears products and requests page 1. notifyDataSetChanged runs right after the
                // request is sent, so the grid shows the emptied list until the response sets a
                // new adapter.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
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
                        pageIndex = 1;
                        loadProducts(pageIndex, categoryId, salesOrder, priceOrder, areaType, sourceType);
                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                        }
                        refreshScrollView.refreshFinish();
                    }
                }.execute();
            }
        });

        refreshScrollView.setOnLoadListener(new CustomScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... voids) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // pageIndex is raised before the call, and a page above 1 keeps the
                        // current round, so its results are appended to products.
                        pageIndex++;
                        loadProducts(pageIndex, categoryId, salesOrder, priceOrder, areaType, sourceType);

                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                        }
                        refreshScrollView.loadMoreFinish();
                    }
                }.execute();
            }
        });

        //按销量排序
        salesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOrder(0, -1) also sets salesOrder, and additionally clears the price order
                // and resets pageIndex to 1, so the request below asks for page 1.
                salesOrder = 0;
                salesView.setTextColor(getResources().getColor(R.color.text_color_red_low));
                priceView.setTextColor(getResources().getColor(R.color.font_color));
                areaView.setTextColor(getResources().getColor(R.color.font_color));
                placeView.setTextColor(getResources().getColor(R.color.font_color));
                // Puts the neutral arrow back on the price label, since price order is cleared.
                priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(TaoYuanActivity.this, R.mipmap.ic_order_n), null);
                setOrder(0, -1);
                if (products.size() > 0) {
                    products.clear();
                }
                loadProducts(pageIndex, categoryId, salesOrder, priceOrder, areaType, sourceType);
            }
        });
        // 按价格排序
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap moves from -1 to 0 (up arrow); later taps alternate between 1
                // (down arrow) and 0 (up arrow).
                if (priceOrder == -1) {
                    priceOrder = 0;
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(TaoYuanActivity.this, R.mipmap.ic_order_up_s), null);
                } else if (priceOrder == 0) {
                    priceOrder = 1;
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(TaoYuanActivity.this, R.mipmap.ic_order_down_s), null);
                } else if (priceOrder == 1) {
                    priceView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(TaoYuanActivity.this, R.mipmap.ic_order_up_s), null);
                    priceOrder = 0;
                }
                salesView.setTextColor(getResources().getColor(R.color.font_color));
                priceView.setTextColor(getResources().getColor(R.color.text_color_red_low));
                areaView.setTextColor(getResources().getColor(R.color.font_color));
                placeView.setTextColor(getResources().getColor(R.color.font_color));
                // Turns sales order off, keeps the new price order and resets pageIndex to 1
                // before products is cleared and reloaded.
                setOrder(-1, priceOrder);
                if (products.size() > 0) {
                    products.clear();
                }
                loadProducts(pageIndex, categoryId, salesOrder, priceOrder, areaType, sourceType);
            }
        });
        // Area and place labels are hidden, so areaType and sourceType stay at -1.
        areaView.setVisibility(View.GONE);
        placeView.setVisibility(View.GONE);
        // Clearing first keeps the previous tab's products out of this tab's grid, since all tabs
        // share one list.
        if (products.size() > 0) {
            products.clear();
        }
        loadProducts(pageIndex, categoryId, salesOrder, priceOrder, areaType, sourceType);

    }

    private void setOrder(int salesOrder, int priceOrder) {
        // Resetting to page 1 makes the next loadProducts start a new round, which discards
        // responses to requests made under the old order.
        pageIndex = 1;
        this.salesOrder = salesOrder;
        this.priceOrder = priceOrder;
    }

    /**
     * 动态创建标签
     */
    private void buildTabs() {
        // Removes the old tabs so a new channel list never adds to the existing ones; setParams
        // hands the scroll view the strip, both shades and the screen width.
        mRadioGroup_content.removeAllViews();
        int count = channels.size();
        mColumnHorizontalScrollView.setParams(this, columnWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            TextView columnTextView = new TextView(this);
            columnTextView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            // Only the last tab (count - i == 1) gets the alternate background.
            if (count - i != 1) {
                columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg);
            } else {
                columnTextView.setBackgroundResource(R.drawable.radio_buttong_bg_sepical);
            }
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(30, 10, 30, 10);
            columnTextView.setCompoundDrawablePadding(20);

            // The id equals the channel index, matching the page index in labelViews.
            columnTextView.setId(i);
            columnTextView.setText(channels.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (selectedIndex == i) {
                columnTextView.setSelected(true);
            }
            // Marks only the clicked tab and moves the pager to its index; the page change
            // listener then loads that channel's products.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View childView = mRadioGroup_content.getChildAt(i);
                        if (childView != v)
                            childView.setSelected(false);
                        else {
                            childView.setSelected(true);
                            myViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
            // Pages are built once, after the last tab has been added, so each tab has a page at
            // the same index.
            if (i == count - 1) {
                setupPager();
            }
        }
    }

    /**
     * 初始化页面容器
     */
    private void setupPager() {
        // Inflates fresh pages each time, so calling this from onResume drops the grids and
        // listeners of the old pages.
        int size = channels.size();
        labelViews.clear();
        for (int i = 0; i < size; i++) {
            inflater = getLayoutInflater();
            labelView = inflater.inflate(R.layout.activity_home_label, null);
            labelViews.add(labelView);
        }
        pagerAdapter = new ViewPagerAdapter(labelViews);
        myViewPager.setAdapter(pagerAdapter);
        // The page listener is attached after this call, so page 0 is loaded by the direct
        // showCategory(0) and selectTab(0) calls at the end.
        myViewPager.setCurrentItem(0);
        myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                showCategory(position);
                selectTab(position);
            }
        });
        showCategory(0);
        selectTab(0);
    }

    /**
     * 加载每个标签后重置查询参数
     */
    private void resetFilters() {
        pageIndex = 1;
        salesOrder = 0;
        priceOrder = -1;
        areaType = -1;
        sourceType = -1;
    }

    /**
     * 退出程序
     */
    private void exitOnDoubleBack() {
        // A first press sets isExit and starts a Timer that clears it after 1500 ms and then
        // cancels itself so its thread ends. A second press inside that window finishes the
        // activity and exits the process.
        if (isExit == false) {
            isExit = true;
            Toast.makeText(TaoYuanActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                    timer.cancel();
                }
            }, 1500);
        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * 初始化二级分类加载
     */
    @Override
    public void showChannels(List<ChannelItem> list) {
        // An empty list still replaces channels but leaves any existing tabs and pages as they
        // were.
        this.channels = list;
        if (channels.size() > 0) {
            buildTabs();
        }
    }

    @Override
    protected void initViews() {
        // Must be set before the tabs are built, because setParams and selectTab both read
        // columnWidth.
        columnWidth = ScreenUtil.getScreenWidth(this);
        loadSecondList(1, 0);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind, and bind before initViews, because
        // building tabs uses the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taoyuan);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "桃源记");
        initData();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go to exitOnDoubleBack; the method returns false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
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
        // selectedIndex is reset, and setupPager ends with selectTab(0), so the first tab and page
        // are shown again. If channels is still empty, building the pages is left to showChannels.
        selectedIndex = 0;
        if (channels.size() > 0) {
            setupPager();
        }

    }
}
