/*
 * Shows one product as a web page and drives the native collect, cart and buy actions around it.
 * onCreate binds the views, then initViews enables JavaScript and registers JsBridge under the
 * name "AndroidToast", and then initData reads the product id, loads the page and fetches the
 * product detail. loadDetail stores name, price, stock, image, collect state and activity id in
 * fields, which the collect toggle, the add-to-cart request and the buy dialog read later. When
 * the page calls like(), productId is replaced and a handler message triggers a new loadDetail on
 * the main thread. Every button sends a user without a token to LoginActivity.
 */
package com.example.littlebear.main.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.order.EvaluateActivity;
import com.example.littlebear.main.order.FirmOrderActivty;
import com.example.littlebear.main.order.ShoppingCartDetailsActivity;
import com.example.littlebear.network.ApiClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情页
 */
public class GoodsDetailsActivity extends BaseActivity {

    @Bind(R.id.web_goods)
    WebView webGoods;
    @Bind(R.id.btn_details_collect)
    Button btnCollect;
    @Bind(R.id.btn_details_shopping)
    Button btnShopping;
    @Bind(R.id.btn_details_add_shop)
    Button btnAddShop;
    @Bind(R.id.btn_details_now_buy)
    Button btnNowBuy;
    @Bind(R.id.shop_number)
    TextView ShopNumber;

    /**
     * 0 means not collected and any other value means collected. It picks both the star icon and
     * which endpoint the next collect tap calls.
     */
    private int collectState = 0;
    /**
     * Set from the "ID" extra in initData and later by like() from the page. The collect and cart
     * requests read whatever value it holds at the moment of the tap.
     */
    private String productId = "";
    private String activityId;
    /**
     * productName, price, stock and imagePath are filled only by a successful loadDetail response
     * and are read by showBuyDialog. Until that response arrives they stay null or 0.
     */
    private String productName;
    private String price;
    private int stock;
    private String imagePath;


    /**
     * Created on the main thread, so handleMessage runs there. The JsBridge callbacks use it to
     * move work off the WebView's JavaScript thread before loadDetail touches the views.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // arg1 0 is the only code handled; it reloads the detail for the current productId.
            switch (msg.arg1) {
                case 0:
                    loadDetail(productId);
                    break;
            }
        }
    };

    /**
     * H5 页面通过 js 调用的接口：查看评价、点击“喜欢”后传回商品参数
     */
    public class JsBridge {
        private Activity activity;

        public JsBridge(Activity activity) {
            this.activity = activity;
        }

        //这里必须用@JavascriptInterface对外提供接口
        @JavascriptInterface
        public void javacc(String id) {
            // Opens the evaluation screen for the id the page passes in, as the "GoodsId" extra.
            Intent intent = new Intent(GoodsDetailsActivity.this, EvaluateActivity.class);
            intent.putExtra("GoodsId",id);
            GoodsDetailsActivity.this.startActivity(intent);
        }

        @JavascriptInterface
        public void like(String id, String ActivityId) {
            // Runs on the WebView's JavaScript thread, so it only stores the values here and posts
            // a message. A null or empty ActivityId is stored as "".
            productId = id;
            if (ActivityId!=null&&!ActivityId.equals(""))
            {
                activityId=ActivityId;
            }
            else
            {
                activityId="";
            }

            Message msg = handler.obtainMessage();

            msg.arg1 = 0;

            // The reload happens later on the main thread, and it reads productId at that time,
            // not at the time of posting.
            handler.sendMessage(msg);

        }
    }

    /**
     * 加载商品详情并刷新收藏状态
     **/
    private void loadDetail(String id) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("productId", id);
        // Both callbacks call super first so the shared ResponseHandler handling runs before this
        // screen's own handling. A failure shows the server's text in a dialog.
        ApiClient.getOptionalToken(ApiConfig.detailByProductIdPath, requestParams, new ApiClient.ResponseHandler(GoodsDetailsActivity.this) {
            @Override
            public void handleFailureMessage(String responseString) {
                super.handleFailureMessage(responseString);
                showMessageDialog("提示", responseString);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetDetailByProductId", response.toString());
                try {
                    JSONObject data = response.getJSONObject("data");
                    // PicturesPath is a comma-separated list, and only its first entry is kept;
                    // for example "a.jpg,b.jpg" gives "a.jpg". When the value is empty, imagePath
                    // keeps its previous value.
                    if (data.getString("PicturesPath") != null && !data.getString("PicturesPath").equals("")) {
                        imagePath = data.getString("PicturesPath").split(",")[0];
                    }
                    productName = data.getString("Name");
                    price = data.getString("CurrentPrice");
                    stock = data.getInt("NowStock");
                    collectState = data.getInt("IsCollect");
                    // Overwrites any activityId that like() stored with the value from the server.
                    activityId =data.getString("ActivityId");
                    if (data.getInt("IsCollect") == 0) {
                        btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(GoodsDetailsActivity.this, R.mipmap.ic_add_favor_n), null, null);
                    } else {
                        btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(GoodsDetailsActivity.this, R.mipmap.ic_add_favor_s), null, null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 添加或取消收藏
     **/
    private void updateCollect(String path, final int state) {
        RequestParams requestParams = new RequestParams();
        // path is the endpoint path. The product sent is always the current productId field.
        requestParams.put("productId", productId);
        ApiClient.postOptionalToken(path, requestParams, new ApiClient.ResponseHandler(GoodsDetailsActivity.this) {
            @Override
            public void handleFailureMessage(String responseString) {
                super.handleFailureMessage(responseString);
                showMessageDialog("提示", responseString);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                // state is the new state the caller asked for. It is stored only after the server
                // answers with success, so a failed request leaves collectState and the icon as
                // they were.
                collectState = state;

                if (state == 0) {
                    btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(GoodsDetailsActivity.this, R.mipmap.ic_add_favor_n), null, null);
                } else {
                    btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null, ContextCompat.getDrawable(GoodsDetailsActivity.this, R.mipmap.ic_add_favor_s), null, null);
                }

            }
        });

    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initViews() {
        initWebView(this, webGoods);

        webGoods.getSettings().setJavaScriptEnabled(true);
        // Pages call into JsBridge through the name "AndroidToast". onCreate runs this before
        // initData, so the interface is in place before the first loadUrl.
        webGoods.addJavascriptInterface(new JsBridge(this), "AndroidToast");
        initWebViewClient();
    }

    private void initWebViewClient() {
        webGoods.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // showLoading in onPageStarted and hideLoading here bracket every page load,
                // including links that are followed inside the WebView.
                hideLoading();
                Log.d("zheng", "onPageFinished:" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("zheng", "onPageStarted");
                showLoading("页面加载中, 请稍候...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // A link with the same scheme, host and port as the goods page or the API base
                // stays in this WebView. Any other link goes to an external app through
                // ACTION_VIEW, and when no app can open it the exception is caught and nothing
                // happens. Returning true means the WebView never loads the URL itself, so the
                // in-app case has to call loadUrl explicitly.
                if (isSameOrigin(url, ApiConfig.goodsPageUrl) || isSameOrigin(url, ApiConfig.baseUrl)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("url" + url);
                return true;
            }
        });
    }

    /**
     * Compares scheme and host without regard to case, and compares ports exactly. getPort gives
     * -1 when no port is written, so a URL with an explicit default port does not match a base
     * without one, for example port 80 against -1. A null argument, or a URL without a scheme or
     * host, gives false.
     */
    private static boolean isSameOrigin(String url, String base) {
        if (url == null || base == null) {
            return false;
        }
        Uri u = Uri.parse(url);
        Uri b = Uri.parse(base);
        return u.getScheme() != null && u.getScheme().equalsIgnoreCase(b.getScheme())
                && u.getHost() != null && u.getHost().equalsIgnoreCase(b.getHost())
                && u.getPort() == b.getPort();
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("ID");
        // With no id, all four buttons are disabled and neither the page nor the detail is
        // requested.
        if (productId == null || productId.equals("")) {
            btnCollect.setEnabled(false);
            btnShopping.setEnabled(false);
            btnAddShop.setEnabled(false);
            btnNowBuy.setEnabled(false);
        } else {
            btnCollect.setEnabled(true);
            btnShopping.setEnabled(true);
            btnAddShop.setEnabled(true);
            btnNowBuy.setEnabled(true);
            if (getToken() !=null&&!getToken().equals(""))
            {
                // The cart badge is requested only for a user with a token; otherwise ShopNumber
                // keeps its layout state.
                refreshCartCount();
            }

            // The page and the native detail are keyed by the same id, which is appended as the
            // productId query parameter.
            webGoods.loadUrl(ApiConfig.goodsPageUrl + "?productId=" + productId);
            Log.e("web", ApiConfig.goodsPageUrl + "?productId=" + productId);
            loadDetail(productId);

        }
    }


    /**
     * The quantity typed in the buy dialog, 0 while the field is empty or holds no number that fits
     * an int, so plus then starts again from 1.
     */
    private int readCount(EditText etCount) {
        try {
            return Integer.parseInt(etCount.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 立即购买
     */
    private void showBuyDialog() {
        // Builds a full-width dialog where the quantity is chosen and the order is started, filled
        // from the fields that loadDetail set.
        View contentView = View.inflate(this, R.layout.item_add_order, null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // Clearing these flags lets the quantity EditText take focus and bring up the keyboard.
        // ADJUST_RESIZE shrinks the window for the keyboard, and STATE_HIDDEN keeps the keyboard
        // closed when the dialog opens.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsets the window by the full display height, which pushes it down to the bottom of the
        // screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置显示宽高
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        ImageView imgProduct = (ImageView) contentView.findViewById(R.id.img_order_product);
        ImageView imgClose = (ImageView) contentView.findViewById(R.id.img_order_close);
        TextView tvName = (TextView) contentView.findViewById(R.id.item_order_title);
        TextView tvPrice = (TextView) contentView.findViewById(R.id.item_order_price);
        TextView tvStock = (TextView) contentView.findViewById(R.id.item_order_number);

        final Button btnMinus = (Button) contentView.findViewById(R.id.item_minus);
        final Button btnAdd = (Button) contentView.findViewById(R.id.item_add);
        Button btnBuy = (Button) contentView.findViewById(R.id.item_order_buy);
        final EditText etCount = (EditText) contentView.findViewById(R.id.item_edit_number);

        // The image URL is the API base followed by the first picture path from the detail.
        Glide.with(this).load(ApiConfig.baseUrl + imagePath).into(imgProduct);
        tvName.setText(productName);
        tvPrice.setText("￥" + price);
        tvStock.setText("库存数：" + stock);


        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Assumes the layout gives the EditText a numeric default; unlike readCount, this parse is
        // not guarded. For example, a default of 1 with stock 5 enables plus, and with stock 1
        // plus is disabled.
        if (Integer.parseInt(etCount.getText().toString().trim()) < stock) {
            btnAdd.setEnabled(true);
            btnAdd.setBackground(getResources().getDrawable(R.mipmap.ic_plus_h));
        } else {
            btnAdd.setEnabled(false);
            btnAdd.setBackground(getResources().getDrawable(R.mipmap.ic_plus_disabled));
        }
        // Minus starts disabled because the quantity starts at its default.
        btnMinus.setEnabled(false);
        btnMinus.setBackground(getResources().getDrawable(R.mipmap.ic_minus_disabled));

        //减
        btnMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, 3 becomes 2 and plus is enabled again. Going from 2 to 1 leaves
                // minus enabled, and the next tap, seeing 1, only disables it without changing the
                // text.
                if (readCount(etCount) > 1) {
                    btnAdd.setEnabled(true);
                    btnAdd.setBackground(getResources().getDrawable(R.mipmap.ic_plus_h));
                    int count = readCount(etCount) - 1;
                    etCount.setText(String.valueOf(count));
                } else {
                    btnMinus.setEnabled(false);
                    btnMinus.setBackground(getResources().getDrawable(R.mipmap.ic_minus_disabled));
                }
            }
        });

        //加
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 1 while the count is below stock, and enables minus. For example, with
                // stock 3 and a count of 3, the tap only disables plus.
                if (readCount(etCount) < stock) {
                    btnAdd.setEnabled(true);
                    int count = readCount(etCount) + 1;

                    btnMinus.setEnabled(true);
                    btnMinus.setBackground(getResources().getDrawable(R.mipmap.ic_minus_h));
                    etCount.setText(String.valueOf(count));
                } else {
                    btnAdd.setEnabled(false);
                    btnAdd.setBackground(getResources().getDrawable(R.mipmap.ic_plus_disabled));
                }
            }
        });

        //立即购买
        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds {"ProductList":[{"ProductId":id,"ProductNumber":"2"}]}, with the quantity
                // taken as the trimmed text, not as a number. If building the JSON fails,
                // orderInfo stays "" and is passed on as it is.
                String orderInfo = "";
                JSONObject order = new JSONObject();

                try {
                    JSONArray productList = new JSONArray();
                    JSONObject product = new JSONObject();
                    product.put("ProductId", productId);
                    product.put("ProductNumber", etCount.getText().toString().trim());
                    productList.put(product);
                    order.put("ProductList", productList);
                    orderInfo = order.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(GoodsDetailsActivity.this, FirmOrderActivty.class);
                intent.putExtra("orderInfo", orderInfo);
                //是否来源于购物车
                intent.putExtra("IsCart", "false");
                startActivity(intent);
                // Closes the detail screen as the order screen opens, so going back from the order
                // does not return here.
                finish();
                dialog.dismiss();

            }
        });

        dialog.show();
    }


    @OnClick({R.id.btn_details_collect, R.id.btn_details_shopping, R.id.btn_details_add_shop, R.id.btn_details_now_buy})
    public void onClick(View view) {
        // All four buttons share this method. Each case checks the token first and sends a user
        // without one to LoginActivity.
        switch (view.getId()) {
            //添加收藏
            case R.id.btn_details_collect:
                if (getToken() == null || getToken().equals("")) {
                    openActivity(LoginActivity.class);
                } else {
                    if (productId != null && !productId.equals("")) {
                        // Toggles the collect state: 0 calls the collect endpoint with new state
                        // 1, and anything else calls the cancel endpoint with new state 0. Nothing
                        // is sent while productId is empty.
                        if (collectState == 0) {
                            updateCollect(ApiConfig.collectProductPath , 1);
                        } else {
                            updateCollect(ApiConfig.cancelCollectPath , 0);
                        }
                    }
                }
                break;
            //进入购物车
            case R.id.btn_details_shopping:
                if (getToken() == null || getToken().equals("")) {
                    openActivity(LoginActivity.class);
                } else {
                    openActivity(ShoppingCartDetailsActivity.class);
                }
                break;

            //加入购物车
            case R.id.btn_details_add_shop:
                if (getToken() == null || getToken().equals("")) {
                    openActivity(LoginActivity.class);
                } else {
                    // Adds a fixed quantity of 1, together with the current activityId. On success
                    // the badge is refreshed; on failure a toast is shown.
                    RequestParams requestParams = new RequestParams();
                    requestParams.put("ProductId", productId);
                    requestParams.put("ProductCount", "1");
                    requestParams.put("ActivityId", activityId);
                    ApiClient.postJson(ApiConfig.addToCartPath, requestParams, new ApiClient.ResponseHandler(GoodsDetailsActivity.this) {
                        @Override
                        public void handleFailureMessage(String responseString) {
                            super.handleFailureMessage(responseString);
                            Toast.makeText(GoodsDetailsActivity.this, "添加购物车失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void handleJsonResponse(JSONObject response) {
                            super.handleJsonResponse(response);
                            Log.e("PostAddCart", response.toString());
                            refreshCartCount();
                            Log.e("shop", "添加购物车");

                        }
                    });
                }
                break;
            //立即购买
            case R.id.btn_details_now_buy:
                if (getToken() != null && !getToken().equals("")) {
                    showBuyDialog();
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            default:
                break;
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to come before bind, and bind before initViews and initData, which
        // both use the bound fields.
        setContentView(R.layout.activity_goods_details);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "商品详情");
        initBackButton(this);
        initViews();
        initData();
    }


    /**
     * 刷新购物车商品数量
     */
    private void refreshCartCount() {
        // Sends no parameters and reads "data" as the number of items in the cart. For example, 3
        // shows the badge with "3", and 0 or less hides it. If "data" is not an integer, the
        // exception is caught and the badge keeps its previous state.
        RequestParams requestParams = new RequestParams();
        ApiClient.getJson(ApiConfig.countOfCartPath, requestParams, new ApiClient.ResponseHandler(GoodsDetailsActivity.this) {
            @Override
            public void handleFailureMessage(String responseString) {
                super.handleFailureMessage(responseString);
                Log.e("shop", "获取失败");
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetCountOfCart", response.toString());
                try {
                    if (response.getInt("data")>0)
                    {
                        ShopNumber.setVisibility(View.VISIBLE);
                        ShopNumber.setText(response.getString("data"));
                    }
                    else
                    {
                        ShopNumber.setVisibility(View.GONE);
                    }
                    Log.e("shop", "获取成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }


}
