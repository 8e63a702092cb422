/*
 * Shows the shopping cart as a web page when a token is present and a tip layout otherwise.
 * initData runs from onCreate and again on every onResume. It sets up the WebView, registers
 * JsBridge under the name AndroidToast and loads the cart URL with the auth token appended. The
 * page calls back through JsBridge to open the order screen or report the item count, which
 * refreshCountTask writes into the title on the main thread.
 */
package com.example.littlebear.main.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.config.BearApplication;

/**
 *
 *
 * 购物车
 */
public class ShoppingCartDetailsActivity extends BaseActivity {

	@Bind(R.id.menu_shop_title)
	TextView menuTitle;
	@Bind(R.id.web_shop)
	WebView webShop;
	@Bind(R.id.menu_back)
	Button menuBack;
	@Bind(R.id.lin_tip_shop)
	LinearLayout linTip;
	private  Handler handler = new Handler();
	private int cartCount = 0;

	@Override
	protected void initViews() {
		menuTitle.setText("购物车");
	}

	@Override
	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	protected void initData() {

		// An empty token counts the same as a null one, so both show the tip instead of the page.
		if(getToken()!=null && !getToken().equals("") ){
			webShop.setVisibility(View.VISIBLE);
			linTip.setVisibility(View.GONE);
			initWebView(ShoppingCartDetailsActivity.this,webShop);
			webShop.getSettings().setJavaScriptEnabled(true);
			webShop.addJavascriptInterface(new JsBridge(ShoppingCartDetailsActivity.this), "AndroidToast");
			webShop.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					hideLoading();
					// the url carries the auth token, so only its path is logged
					Log.d("cartweb", "onPageFinished:" + Uri.parse(url).getPath());
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					Log.d("cartweb", "onPageStarted");
					showLoading("页面加载中, 请稍候...");
				}

				@Override
				public void onReceivedError(WebView view, int errorCode,
											String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
				}

				// Links on the cart page's host load inside the WebView. Any other link goes to
				// the system as a VIEW intent, and if no app can handle it the link is logged and
				// dropped. Both branches return true.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					System.out.println("url" + url);
					if (isCartPageUrl(url)) {
						view.loadUrl(url);
					} else {
						try {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						} catch (ActivityNotFoundException e) {
							Log.d("cartweb", "no handler for:" + url);
						}
					}
					return true;
				}
			});
			// the auth token is appended to the page URL, so only the base URL is logged
			Log.e("url", ApiConfig.shoppingCartPageUrl);
			if (getToken()!=null && !getToken().equals("")) {
				webShop.loadUrl(ApiConfig.shoppingCartPageUrl + BearApplication.getAuthToken());
			}
		}
		else {
			linTip.setVisibility(View.VISIBLE);
			webShop.setVisibility(View.GONE);
		}
	}

	/**
	 * Accepts a URL when its host matches the cart page host, ignoring case, and its scheme is
	 * https or the cart URL's own scheme. For example, with an http cart base, http and https on
	 * that host both pass, while another host or a URL with no host is refused.
	 */
	private boolean isCartPageUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri base = Uri.parse(ApiConfig.shoppingCartPageUrl);
		String scheme = target.getScheme();
		if (target.getHost() == null || base.getHost() == null || scheme == null) {
			return false;
		}
		boolean schemeOk = scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase(base.getScheme());
		return schemeOk && target.getHost().equalsIgnoreCase(base.getHost());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_car);
		ButterKnife.bind(this);
		menuBack.setVisibility(View.VISIBLE);
		initBackButton(this);
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	public class JsBridge {

		private Activity mActivity;

		public JsBridge(Activity activity) {
			this.mActivity = activity;
		}

		@JavascriptInterface
		public void javaMsg(String msg) {
			// Called from the page's JavaScript. The message goes to FirmOrderActivty as the
			// orderInfo extra, together with IsCart set to "true".
			Intent intent = new Intent(ShoppingCartDetailsActivity.this,FirmOrderActivty.class);
			intent.putExtra("orderInfo",msg);
			intent.putExtra("IsCart","true");
			startActivity(intent);
		}


		@JavascriptInterface
		public void javaNum(int num) {
			Log.e("num",num+"");
			// JavaScript interface calls run off the main thread. The count is stored here, and
			// the title update is posted to handler, which was created on the main thread together
			// with the activity.
			cartCount = num;
			new Thread(){
				@Override
				public void run() {
					handler.post(refreshCountTask);
				}
			}.start();
		}
	}

	Runnable refreshCountTask = new Runnable() {
		@Override
		public void run() {
			menuTitle.setText("购物车("+cartCount+")");
		}
	};
}
