/*
 * Shows a cart web page in a WebView when a token is present, and otherwise shows a tip panel.
 * onCreate binds the views and sets the title, and onResume calls initData each time, so the
 * WebView is reconfigured and the page reloaded on every resume. The page calls a JavaScript
 * bridge either to open the order screen or to report a count. The count is posted to the main
 * thread to update the title and MainActivity's badge. Exiting takes two back presses within 1.5
 * seconds.
 */
package com.example.littlebear.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.config.BearApplication;
import com.example.littlebear.main.order.FirmOrderActivty;

import java.util.Timer;
import java.util.TimerTask;

public class ShoppingCartActivity extends BaseActivity {

    @Bind(R.id.menu_shop_title)
    TextView menuTitle;
    @Bind(R.id.web_shop)
    WebView webShop;
    @Bind(R.id.menu_back)
    Button menuBack;
    @Bind(R.id.lin_tip_shop)
    LinearLayout linTip;

    private Handler handler = new Handler();
    private int cartCount = 0;

    /**
     * Static, so every instance of this activity shares the flag; a Timer thread clears it, which
     * is why it is volatile.
     */
    private static volatile Boolean backPressedOnce = false;

    /**
     * With a press at 0 ms and another at 1000 ms, the second press finds the flag still set, so
     * it finishes and System.exit(0) ends the process. If the second press comes at 2000 ms, the
     * timer has already reset the flag and the toast shows again.
     */
    private void exitOnDoubleBack() {
        if (!backPressedOnce) {
            backPressedOnce = true;
            Toast.makeText(ShoppingCartActivity.this, "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    backPressedOnce = false;
                    // Cancelling ends the Timer's thread after this single run.
                    timer.cancel();
                }
            }, 1500);
        } else {
            finish();
            System.exit(0);
        }
    }


    @Override
    protected void initViews() {
        menuTitle.setText("购物车");
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void initData() {

        // A null or empty token hides the WebView and shows the tip panel instead.
        if (getToken() != null && !getToken().equals("")) {
            webShop.setVisibility(View.VISIBLE);
            linTip.setVisibility(View.GONE);
            WebSettings webSettings = webShop.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Page JavaScript reaches the bridge's @JavascriptInterface methods through the object
            // name AndroidToast.
            webShop.addJavascriptInterface(new JavascriptBridge(ShoppingCartActivity.this), "AndroidToast");
            webShop.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Pairs with the showLoading call in onPageStarted, so the loading indicator
                    // covers each page load.
                    hideLoading();
                    Log.d("zheng", "onPageFinished");
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    Log.d("zheng", "onPageStarted");
                    showLoading("页面加载中, 请稍候...");
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                // Returns true for every URL, so the WebView never navigates on its own. Same-site
                // URLs are loaded explicitly, and all others go to an ACTION_VIEW activity; if no
                // app handles one, it is only logged.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("url" + url);
                    if (isCartSiteUrl(url)) {
                        view.loadUrl(url);
                    } else {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            Log.d("zheng", "no activity for:" + url);
                        }
                    }
                    return true;
                }

            });
            // the token is not written to the log
            Log.e("url", ApiConfig.shoppingCartPageUrl);
            if (getToken() != null && !getToken().equals("")) {
                // The auth token is appended directly to the end of the cart page URL.
                webShop.loadUrl(ApiConfig.shoppingCartPageUrl + BearApplication.getAuthToken());
            }
        } else {
            linTip.setVisibility(View.VISIBLE);
            webShop.setVisibility(View.GONE);
        }

    }

    /**
     * Compares scheme and host case-insensitively and ignores the port and path. A URL with the
     * same host but a different path matches, while an http URL fails against an https base. A
     * null URL returns false.
     */
    private boolean isCartSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(ApiConfig.shoppingCartPageUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_car);
        ButterKnife.bind(this);
        menuBack.setVisibility(View.GONE);
        initViews();
    }

    /**
     * Every back press goes to exitOnDoubleBack, and super.onKeyDown is called for no key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitOnDoubleBack();
        }

        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeating the token check here lets the screen switch from the tip panel to the WebView
        // once a token exists.
        initData();
    }

    public class JavascriptBridge {

        private Activity activity;

        public JavascriptBridge(Activity activity) {
            this.activity = activity;
        }

        //通过js调用
        @JavascriptInterface
        public void javaMsg(String orderInfo) {

            Intent intent = new Intent(ShoppingCartActivity.this, FirmOrderActivty.class);
            intent.putExtra("orderInfo", orderInfo);
            intent.putExtra("IsCart", "true");
            startActivity(intent);

        }

        @JavascriptInterface
        public void javaNum(int num) {
            Log.e("num", "" + num);
            cartCount = num;
            new Thread() {
                @Override
                public void run() {
                    handler.post(updateCountTask);
                }

            }.start();
        }
    }

    /**
     * When num is 3, the title shows the count in parentheses and the badge shows "3". When num is
     * 0 or negative, the badge is hidden.
     */
    Runnable updateCountTask = new Runnable() {

        @Override
        public void run() {
            menuTitle.setText("购物车(" + cartCount + ")");
            if (cartCount > 0) {
                MainActivity.cartCountView.setVisibility(View.VISIBLE);
                MainActivity.cartCountView.setText(String.valueOf(cartCount));
            } else {
                MainActivity.cartCountView.setVisibility(View.GONE);
            }
        }
    };
}
