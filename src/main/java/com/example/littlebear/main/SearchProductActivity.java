/*
 * Shows a grid of products filled from one of three sources: the base class's keyword search, or a
 * paged request by a second-level or third-level category id taken from the launching intent.
 * initViews picks the source from the intent extras and loads page 1. The sort tabs, the area and
 * source popup, the keyboard search action and pull-to-refresh each reset to page 1, clear the
 * list and call loadByMode; pull-to-load raises pageIndex instead, and category responses append
 * to the list. The sort and filter fields are shared state that every request reads. requestRound
 * lets category responses from a superseded page-1 load be discarded.
 */
package com.example.littlebear.main;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.adapter.AllProductAdapter;
import com.example.littlebear.adapter.MapListAdapter;
import com.example.littlebear.base.ProductSearchPresenter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.home.AllProduct;
import com.example.littlebear.main.home.GoodsDetailsActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.ClearEditText;
import com.example.littlebear.widget.xgridview.CustomGridview;
import com.example.littlebear.widget.xgridview.CustomScrollView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public class SearchProductActivity extends ProductSearchPresenter {
    @Bind(R.id.edt_search_product)
    ClearEditText edtSearch;
    @Bind(R.id.txt_search_cancel_product)
    TextView txtSearch;
    @Bind(R.id.ranking_sales)
    TextView rankingSales;
    @Bind(R.id.ranking_price)
    TextView rankingPrice;
    @Bind(R.id.ranking_area)
    TextView rankingArea;
    @Bind(R.id.ranking_place)
    TextView rankingPlace;
    @Bind(R.id.grid_search_product)
    CustomGridview gridView;
    @Bind(R.id.refresh_search_view)
    CustomScrollView ptr;
    /**
     * The list the grid shows. Sort, filter, search and refresh clear it before reloading, while a
     * load-more keeps the earlier pages. showProducts may replace it with the list it is given.
     */
    private List<AllProduct> products = new ArrayList<>();

    private AllProductAdapter productAdapter;
    private AllProduct currentProduct;

    /**
     * One-based page sent with each request. It is reset to 1 by every new search or filter and
     * raised by one on pull-to-load.
     */
    private int pageIndex = 1;

    /**
     * Counts the searches started from page 1; a category response of an earlier one is dropped.
     */
    private int requestRound = 0;

    /**
     * Sent as chooseSales. It is 0 while the sales tab is active and becomes -1 when another sort
     * or filter replaces it through setFilters.
     */
    private int salesSort = 0;
    /**
     * Sent as choosePrice. It is -1 when unset, and each tap on the price tab then moves it
     * through 0, 1, 0, 1.
     */
    private int priceSort = -1;
    /**
     * Area and source filters, -1 for none. They are set from the popup's index value (area 0 or
     * 2, source 0 or 1), and loadByMode forces them to 3 and 0 when assortmentType is 1.
     */
    private int areaType = -1;
    private int sourceType = -1;

    /**
     * Selects the loader that loadByMode runs. initViews sets it from the intent, and a keyboard
     * search sets it back to 0.
     */
    private int searchMode = 0;
    /**
     * Read from the ASSORTMENT_TYPE extra, defaulting to 2, and only for category launches. The
     * value 1 hides the area and source tabs and pins those two filters.
     */
    private int assortmentType = 2;

    /**
     * Views must be bound before initViews, because it reads edtSearch and may start a load that
     * touches ptr; initData then attaches the grid and scroll listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        ButterKnife.bind(this);
        initViews();
        initData();

    }

    // mode 0: keyword search, 1: by second-level category, 2: by third-level category
    private void loadByMode(int mode) {
        // For assortmentType 1 this overrides whatever filters are set. For example, a price tap
        // calls setFilters(-1, 0, -1, -1), yet the request still sends areaType 3 and sourceType
        // 0.
        if (assortmentType == 1) {
            areaType = 3;
            sourceType = 0;
        }
        // Only a page-1 load starts a new round. It clears the end-of-data state and bumps
        // requestRound, so a category response still pending from the previous round is ignored.
        // Later pages keep the round, so their responses are accepted.
        if (pageIndex == 1) {
            ptr.resetNoMoreData();
            requestRound++;
        }
        // Mode 0 passes the trimmed search text plus the four current sort and filter values.
        // Modes 1 and 2 read the same fields inside their request builders, and any other mode
        // loads nothing.
        if (mode == 0) {
            searchProducts(pageIndex, edtSearch.getText().toString().trim(), salesSort, priceSort, areaType, sourceType);
        } else if (mode == 1) {
            requestProductsBySecond();
        } else if (mode == 2) {
            requestProductsByThird();
        }
    }

    /**
     * Replaces all four values at once and restarts at page 1, so choosing one sort or filter
     * clears the rest. For example, setFilters(-1, 1, -1, -1) leaves only the price value 1 set.
     */
    private void setFilters(int sales, int price, int area, int source) {
        pageIndex = 1;
        salesSort = sales;
        priceSort = price;
        areaType = area;
        sourceType = source;
    }

    /**
     * Adapter for the options of the popup currently open; it is rebuilt each time a popup opens.
     */
    MapListAdapter popupAdapter;

    // type 0 picks the area type, otherwise the source type
    private void showRankingPopup(final int type)
    {
        // filterOptions is shared with the item-click handler, so it is emptied before this
        // popup's two options are added; otherwise options from an earlier popup would stay in the
        // list.
        if (filterOptions.size() > 0) {
            filterOptions.clear();
        }
        // The page is reset as soon as the popup opens, even if no option is picked afterwards.
        pageIndex = 1;
        View contentView = getLayoutInflater().inflate(R.layout.popupwindow_ranking, null);
        ListView listView = contentView.findViewById(R.id.list_ranking_popup);
        // The final argument makes the popup focusable. Together with the outside-touchable flag
        // and the background drawable set below, a tap outside the popup dismisses it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.dismiss();

        // Each option map holds an "index" string, which becomes the filter value, and an "area"
        // label shown in the row. The area popup offers the values 0 and 2, and the source popup
        // offers 0 and 1.
        if (type == 0) {
            HashMap<String, String> firstOption = new HashMap<>();
            firstOption.put("index", 0 + "");
            firstOption.put("area", "国内专区");
            filterOptions.add(firstOption);

            HashMap<String, String> secondOption = new HashMap<>();
            secondOption.put("index", 2 + "");
            secondOption.put("area", "澳洲专区");
            filterOptions.add(secondOption);
        } else {
            HashMap<String, String> firstOption = new HashMap<>();
            firstOption.put("index", 0 + "");
            firstOption.put("area", "备货");
            filterOptions.add(firstOption);

            HashMap<String, String> secondOption = new HashMap<>();
            secondOption.put("index", 1 + "");
            secondOption.put("area", "直邮");
            filterOptions.add(secondOption);
        }

        // Binds each map's "area" key to the row's txt_class_label view.
        popupAdapter = new MapListAdapter(this, filterOptions,
                R.layout.activity_train_txt, new String[]{"area"},
                new int[]{R.id.txt_class_label});
        listView.setAdapter(popupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // type is captured from showRankingPopup, so one handler sets either the area or
                // the source filter, and setFilters then clears the other three values. For
                // example, picking the second area option gives area 2, with sales, price and
                // source all -1.
                HashMap<String, String> map = filterOptions.get(position);
                if (map != null) {
                    if (type == 0) {
                        areaType = Integer.valueOf(map.get("index"));
                        setFilters(-1, -1, areaType, -1);
                    } else {
                        sourceType = Integer.valueOf(map.get("index"));
                        setFilters(-1, -1, -1, sourceType);
                    }
                    popupWindow.dismiss();
                    // Clearing the list and notifying the old adapter empties the grid at once.
                    // For the category modes, the response later builds a new adapter through
                    // showProducts.
                    if (products.size() > 0) {
                        products.clear();
                    }
                    loadByMode(searchMode);
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown as a drop-down below the view with id lin_ranking.
        popupWindow.showAsDropDown(findViewById(R.id.lin_ranking));
    }

    /**
     * Loads one page of the second-level category whose id came in the secondId extra, sending the
     * current page and the four sort and filter values.
     */
    private void requestProductsBySecond() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("secondId", getIntent().getStringExtra("secondId"));
        params.put("chooseSales", salesSort);
        params.put("choosePrice", priceSort);
        params.put("areaType", areaType);
        params.put("sourceType", sourceType);
        // The round is captured when the request is sent. The handler compares it with
        // requestRound, so a response to a load that a newer page-1 load has replaced adds nothing
        // to the list.
        final int round = requestRound;
        ApiClient.getWithoutToken(ApiConfig.productsForSecondPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                Toast.makeText(SearchProductActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject responseJson) {
                super.handleJsonResponse(responseJson);
                Log.e("GetAllProductsForSecond", responseJson.toString());
                if (round != requestRound) {
                    return;
                }
                try {
                    JSONArray array = responseJson.getJSONArray("data");
                    Gson gson = new Gson();
                    // A non-empty page is parsed item by item with Gson, appended to products and
                    // redrawn through showProducts. An empty page tells the scroll view there is
                    // no more data, as when page 3 is asked for of a two-page result.
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            currentProduct = gson.fromJson(object.toString(), AllProduct.class);
                            products.add(currentProduct);
                        }
                        showProducts(products);
                    } else {
                        ptr.noMoreData();
                    }
                } catch (JSONException e) {
                    // getJSONArray throws here when "data" is missing or not an array; products
                    // then keeps what it had and the grid is not redrawn.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Works like requestProductsBySecond, but is keyed by the thirdId extra and uses its own path.
     * Its failure toast shows fixed text rather than the server message.
     */
    private void requestProductsByThird() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        params.put("thirdId", getIntent().getStringExtra("thirdId"));
        params.put("chooseSales", salesSort);
        params.put("choosePrice", priceSort);
        params.put("areaType", areaType);
        params.put("sourceType", sourceType);
        // Same round check as in the second-level loader.
        final int round = requestRound;
        ApiClient.getWithoutToken(ApiConfig.productsForThirdPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                Toast.makeText(SearchProductActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject responseJson) {
                super.handleJsonResponse(responseJson);
                Log.e("GetAllProductsForThird", responseJson.toString());
                if (round != requestRound) {
                    return;
                }
                try {
                    JSONArray array = responseJson.getJSONArray("data");
                    Gson gson = new Gson();
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            currentProduct = gson.fromJson(object.toString(), AllProduct.class);
                            products.add(currentProduct);
                        }
                        showProducts(products);
                    } else {
                        ptr.noMoreData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called by both category loaders. It adopts the given list as products and sets a fresh
     * adapter over it, which redraws the whole grid.
     */
    @Override
    public void showProducts(List<AllProduct> products) {
        Log.e("关键词", products.size() + "");
        // Grid clicks read products by position, so this assignment keeps each tapped index
        // matched to the list that the adapter shows.
        this.products = products;
        productAdapter = new AllProductAdapter(products, this);
        gridView.setAdapter(productAdapter);
    }

    /**
     * An empty result only marks the scroll view as having no more data; the list itself is left
     * as it is.
     */
    @Override
    public void showEmptyResult() {
        ptr.noMoreData();
    }

    @Override
    protected void initViews() {
        // The first non-empty extra wins, checked in the order keyword, secondId, thirdId. For
        // example, an intent carrying both a keyword and a secondId runs a keyword search in mode
        // 0. With none of the three, nothing loads until the user searches.
        if (getIntent().getStringExtra(ApiConfig.searchKeywordExtra) != null && !getIntent().getStringExtra(ApiConfig.searchKeywordExtra).equals("")) {
            edtSearch.setText(getIntent().getStringExtra(ApiConfig.searchKeywordExtra));
            loadByMode(searchMode);
        } else if (getIntent().getStringExtra("secondId") != null && !(getIntent().getStringExtra("secondId").equals(""))) {
            searchMode = 1;
            assortmentType = getIntent().getIntExtra("ASSORTMENT_TYPE", 2);
            loadByMode(searchMode);
        } else if (getIntent().getStringExtra("thirdId") != null && !(getIntent().getStringExtra("thirdId").equals(""))) {
            searchMode = 2;
            assortmentType = getIntent().getIntExtra("ASSORTMENT_TYPE", 2);
            loadByMode(searchMode);
        }
        // For assortmentType 1 the area and source tabs are hidden; loadByMode fixes those two
        // filters for that type.
        if (assortmentType == 1) {
            rankingArea.setVisibility(View.GONE);
            rankingPlace.setVisibility(View.GONE);
        }
        Log.e("GET_ASSORTMENT_TYPE", assortmentType + "");
        // Turns the keyboard's action key into search. Only that action is handled below; any
        // other action returns false, so the default handling runs.
        edtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    handled = true;
                    if (products.size() > 0) {
                        products.clear();
                    }
                    // A keyboard search always switches to keyword mode, even on a screen opened
                    // for a category, and it keeps the current sort and filter values.
                    searchMode = 0;
                    pageIndex = 1;
                    loadByMode(searchMode);
                    if (productAdapter != null) {
                        productAdapter.notifyDataSetChanged();
                    }
                }
                return handled;
            }
        });
    }

    /**
     * Orders products by Name ascending, folding compareTo into -1, 0 or 1; Name must be non-null
     * on both sides.
     */
    private Comparator<AllProduct> nameAscComparator = new Comparator<AllProduct>() {
        @Override
        public int compare(AllProduct first, AllProduct second) {
            return first.Name.compareTo(second.Name) > 0 ? 1 : first.Name.compareTo(second.Name) == 0 ? 0 : -1;
        }
    };

    /**
     * The reverse of nameAscComparator: for example, names "a" and "b" compare to 1, which puts
     * "b" first.
     */
    private Comparator<AllProduct> nameDescComparator = new Comparator<AllProduct>() {
        @Override
        public int compare(AllProduct first, AllProduct second) {
            return first.Name.compareTo(second.Name) < 0 ? 1 : first.Name.compareTo(second.Name) == 0 ? 0 : -1;
        }
    };

    @Override
    protected void initData() {
        // The sales tab starts highlighted, matching the initial salesSort of 0.
        rankingSales.setTextColor(this.getResources().getColor(R.color.text_color_red_low));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchProductActivity.this, GoodsDetailsActivity.class);

                // The product at the tapped position in products supplies the ID extra for
                // GoodsDetailsActivity.
                intent.putExtra("ID", products.get(position).getID());
                startActivity(intent);
            }
        });

        // Pull-to-refresh waits 1.5 s on a background thread. Then, on the main thread, it clears
        // the list and restarts at page 1 with the current mode and filters.
        ptr.setOnRefreshListener(new CustomScrollView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        if (products.size() > 0) {
                            products.clear();
                        }
                        pageIndex = 1;
                        loadByMode(searchMode);
                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                        }
                        // The refresh indicator finishes as soon as the reload is sent; the
                        // response fills the grid later.
                        ptr.refreshFinish();
                    }


                }.execute();
            }
        });
        // Pull-to-load waits the same 1.5 s and then asks for the next page. products is not
        // cleared, so category responses append the new page after the earlier ones.
        ptr.setOnLoadListener(new CustomScrollView.OnLoadListener() {
            @Override
            public void onLoad() {
                new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... params) {
                        try {
                            Thread.sleep(1500);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        // pageIndex is raised before loadByMode runs, so its page-1 branch is
                        // skipped and requestRound stays the same. For example, after page 1 this
                        // asks for page 2, and its response is accepted.
                        pageIndex++;
                        loadByMode(searchMode);
                        if (productAdapter != null) {
                            productAdapter.notifyDataSetChanged();
                        }
                        ptr.loadMoreFinish();
                    }


                }.execute();
            }
        });
    }

    /**
     * Handles the cancel text and the four ranking tabs, which ButterKnife routes here; they are
     * told apart by view id.
     */
    @OnClick({R.id.txt_search_cancel_product, R.id.ranking_sales, R.id.ranking_price,
            R.id.ranking_area, R.id.ranking_place})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_search_cancel_product:
                edtSearch.setText("");
                finish();
                break;
            case R.id.ranking_sales:
                // The sales tab highlights itself and resets the price arrow to its neutral icon.
                // It keeps only the sales value 0 through setFilters, then reloads page 1 into an
                // empty list.
                salesSort = 0;
                rankingSales.setTextColor(this.getResources().getColor(R.color.text_color_red_low));
                rankingPrice.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingArea.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPlace.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_order_n), null);
                setFilters(salesSort, -1, -1, -1);
                if (products.size() > 0) {
                    products.clear();
                }
                loadByMode(searchMode);
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ranking_price:
                // Each tap moves the price order one step: unset -1 becomes 0 with the up arrow, 0
                // becomes 1 with the down arrow, and 1 goes back to 0 with the up arrow.
                if (priceSort == -1) {
                    priceSort = 0;
                    rankingPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_order_up_s), null);
                } else if (priceSort == 0) {
                    priceSort = 1;
                    rankingPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_order_down_s), null);
                } else if (priceSort == 1) {
                    rankingPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_order_up_s), null);
                    priceSort = 0;
                }
                rankingSales.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPrice.setTextColor(this.getResources().getColor(R.color.text_color_red_low));
                rankingArea.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPlace.setTextColor(this.getResources().getColor(R.color.font_color));
                // Keeps only the new price value and clears sales and both filters. For example, a
                // second tap sends choosePrice 1 with chooseSales, areaType and sourceType at -1,
                // unless assortmentType 1 pins the last two.
                setFilters(-1, priceSort, -1, -1);
                if (products.size() > 0) {
                    products.clear();
                }
                loadByMode(searchMode);
                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ranking_area:
                // The area and source tabs only change highlights, reset the price arrow and open
                // the popup. No request is sent until an option is picked there, and that pick
                // clears the price value.
                rankingSales.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPrice.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingArea.setTextColor(this.getResources().getColor(R.color.text_color_red_low));
                rankingPlace.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_order_n), null);
                showRankingPopup(0);
                break;
            case R.id.ranking_place:
                rankingSales.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPrice.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingArea.setTextColor(this.getResources().getColor(R.color.font_color));
                rankingPlace.setTextColor(this.getResources().getColor(R.color.text_color_red_low));
                rankingPrice.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.ic_order_n), null);
                showRankingPopup(1);
                break;
            default:
                break;
        }
    }

    /**
     * Options for the popup that is open, shared by showRankingPopup and its item-click handler,
     * which reads the map at the tapped position.
     */
    ArrayList<HashMap<String, String>> filterOptions = new ArrayList<HashMap<String, String>>();
}
