/*
 * Shared base for the app's screens. onCreate records display metrics and creates the loading
 * dialog and network helper that showLoading, hideLoading and checkNetwork use. Helper methods
 * handle navigation, WebView setup, dialogs, price formatting, token storage in SharedPreferences
 * and ApiClient requests. Third-party login runs through thirdPartyLogin on a background thread,
 * which asks the server whether the openId is already bound. If it is, the openId and type go into
 * fields and loginHandler is signalled to post the login and save the returned Login and token;
 * otherwise the provider's profile is fetched and handed to jumpToVerify.
 */
package com.example.littlebear.config;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.example.littlebear.R;
import com.example.littlebear.entity.Login;
import com.example.littlebear.main.LoginActivity;
import com.example.littlebear.main.person.ForgetPwdWithPhoneActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.network.ApiClient.ResponseHandler;
import com.example.littlebear.utils.NetWorkUtils;
import com.example.littlebear.widget.AlertDialogFragment;
import com.example.littlebear.widget.LoadingDialog;
import com.example.littlebear.widget.database.DatabaseOperator;
import com.example.littlebear.wxapi.util.JsonHttpUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must call super.onCreate before using loadingDialog or networkUtils, which are
 * created there, and must supply initViews and initData, which this class itself does not call.
 */
public abstract class BaseActivity extends AppCompatActivity {
	
	/**
	 * 关键字
	 * */
	public DatabaseOperator keywordLoader = new DatabaseOperator(this, "get_all_keyword");	
	
	public NetWorkUtils networkUtils;

	protected String userToken = "";// 用户登录token
	public boolean hasPayPassword = false;// 是否设置过支付密码
	
	private TextView titleView;
	private Button backButton;// 退出按钮

	// 窗口尺寸
	protected int screenWidth;
	protected int screenHeight;
	protected float screenDensity;

	private int thirdPartyType = 0;// 第三方类型,1:腾讯QQ,2:微信,3:微博
	/**
	 * Set together with thirdPartyType just before loginHandler is signalled, so the handler's
	 * request carries the account that thirdPartyLogin last checked.
	 */
	private String openId = "";// 第三方授权后取得的openID

	protected LoadingDialog loadingDialog;// 等待框
	protected DialogFragment noNetworkDialog;// 无网络提示对话框

	/**
	 * Static, so one bitmap reference is shared by every activity instance and outlives any single
	 * screen.
	 */
	public static Bitmap cachedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 取得屏幕尺寸
		DisplayMetrics metrics = new DisplayMetrics();
		// Pixel sizes of the default display; density is the dp scale factor, for example 3.0 on a
		// 480 dpi screen, so 100 dp equals 300 px.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		screenDensity = metrics.density;

		// 请求提交时显示的等待框
		loadingDialog = new LoadingDialog(this, "请求提交中, 请稍候...");
		// Outside touches do not close the dialog; it is meant to be closed through hideLoading.
		loadingDialog.setCanceledOnTouchOutside(false);
		
		// 网络状态
		networkUtils = new NetWorkUtils(this);
	}

	/**
	 * @功能 初始化界面.
	 */
	protected abstract void initViews();

	/**
	 * @功能 初始化原始数据 .
	 */
	protected abstract void initData();

	/**
	 * @功能 取得应用版本名
	 * @param context 应用程序Main的上下文
	 * @return 版本名,取不到时为空字符串
	 **/
	public static String getVersionName(Context context) {
		PackageInfo pInfo = null;
		String versionName = "";

		// If the package lookup fails, the stack trace is printed and the empty string from the
		// initializer is returned.
		try {
			pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * @功能 设置返回按钮 .
	 * @注意 需要在Activity的addContentView之后调用 .
	 */
	@SuppressWarnings("all")
	protected void initBackButton(final Activity activity) {
		// Looks the button up in the passed activity's layout, so that activity must already have
		// its content view; the listener then calls finish on this instance.
		backButton = activity.findViewById(R.id.menu_back);
		if (backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			Log.e("button->", "NULL");
		}
	}

	/**
	 * @功能 设置标题 .
	 */
	protected void setTitleText(Activity activity, int resId, String text) {
		// Missing views are only logged, so a wrong resId leaves the title unset without an
		// exception.
		titleView = activity.findViewById(resId);
		if (titleView != null) {
			titleView.setText(text);
		} else {
			Log.e("Title->", "NULL");
		}
	}
	
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void initWebView(final BaseActivity activity, WebView webView) {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// JavaScript支持
		webSettings.setSupportZoom(true);// 可以缩放
	
		webSettings.setDomStorageEnabled(true);

		webSettings.setAllowFileAccess(true);// 设置可以访问文件

		webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
		webSettings.setUseWideViewPort(true);// 调整图片至适合webview的大小

		/** 支持缩放 */
		webSettings.setBuiltInZoomControls(true);
		/** 不使用缓存 */
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.requestFocus();

		webSettings.setLoadWithOverviewMode(true);

		// On API 16 and above, pages loaded from file URLs may not read other file URLs or other
		// origins, while setAllowFileAccess above still lets the WebView load files.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(false);
			webSettings.setAllowFileAccessFromFileURLs(false);
		}

		/** 下载链接交给系统打开 */
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				// The WebView does not fetch the download itself; the URL is wrapped in an
				// ACTION_VIEW intent and started from the passed activity, leaving the choice of
				// handler to the system.
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		});
	}

	/**
	 * @功能 使用无参数的Intent打开Activity .
	 * @param cls 要打开的Activity的Class对象.
	 */
	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}

	/**
	 * @功能 使用Bundle传输参数的方式打开Activity.
	 * @param cls 要打开的页面的Class对象
	 * @param extras 要传送的Bundle对象,可为null .
	 */
	protected void openActivity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(this, cls);
		if (null != extras) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	/**
	 * 自定义AlertDialog
	 * 
	 * @param title
	 * @param msg
	 * */
	@SuppressWarnings("deprecation")
	public void showMessageDialog(String title, String msg) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so back presses and outside taps do not close it; the positive button's
		// listener is the way to dismiss it.
		builder.setTitle(title).setMessage(msg).setCancelable(false);
		builder.setPositiveButton("", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/***
	 * @功能 价格保留两位小数并格式化 .
	 * @param price 待格式化的价格
	 * */
	public static String formatPrice(double price) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675, stored just below that,
		// rounds half-up to 2.67. The pattern below then pads to two places, turning 3.5 into
		// 3.50.
		BigDecimal bd = new BigDecimal(price);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
		double value = bd.doubleValue();
		return new DecimalFormat("0.00").format(value);
	}
	

	/**
	 * @功能 执行第三方登录 .
	 */
	protected void thirdPartyLogin(final String accessToken, final String thirdOpenId, final int thirdType) {
		// All the network lookups below run on this new thread, and every exception inside,
		// including missing JSON fields, is caught at the end and only printed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Values are joined as given; for thirdType 2 and openId abc the request is
				// checkThirdUrl?thirdType=2&openId=abc.
				final String url = ApiConfig.checkThirdUrl + "?thirdType=" + thirdType + "&openId=" + thirdOpenId;
				final String checkWeiboUrl = ApiConfig.weiboUserShowUrl + "?access_token=" + accessToken + "&uid=" + thirdOpenId;
				try {
					JSONObject jsonObj = JsonHttpUtil.fetchJson(url);
					if (jsonObj != null) {
						Log.e("ForumDetailsActivity", "" + jsonObj.toString());
						// Only code 0 counts as an existing binding, and every other value takes
						// the first-login branch. A missing code field throws and ends the run
						// through the outer catch.
						int code = jsonObj.getInt("code");
						if (code == 0) {// 说明之前绑定过,进入登录流程
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The fields are written before sendMessage, so when
									// loginHandler handles arg1 0 it reads this openId and type.
									openId = thirdOpenId;
									thirdPartyType = thirdType;
									Message msgLogin = loginHandler.obtainMessage();
									msgLogin.arg1 = 0;
									loginHandler.sendMessage(msgLogin);
								}
							}).start();
						} else {// 说明第一次登录,先取得第三方用户信息再进入验证流程
							if (thirdType == 1) {
								// Uses the token held by LoginActivity's static tencentApi, so the
								// QQ authorization must already have been done there; the profile
								// arrives asynchronously in the listener below.
								QQToken qqToken = LoginActivity.tencentApi.getQQToken();
								UserInfo info = new UserInfo(getApplicationContext(), qqToken);

								info.getUserInfo(new IUiListener() {
									@Override
									public void onComplete(Object response) {
										Log.e("ForumDetailsActivity", "" + response.toString());
										if (response != null) {
											try {
												// The response is cast to JSONObject, and a failed
												// cast or any other error is swallowed, so no verify
												// screen opens. optString yields an empty string for
												// absent keys.
												JSONObject userInfoObj = (JSONObject) response;
												jumpToVerify(thirdOpenId, 1, userInfoObj.optString("figureurl_qq_2"), userInfoObj.optString("nickname"));
											} catch (Exception e) {
											}
										}
									}

									/**
									 * 失败回调
									 */
									@Override
									public void onError(UiError e) {
										Log.e("ForumDetailsActivity", "" + e.toString());
									}

									/**
									 * 取消回调
									 */
									@Override
									public void onCancel() {
										Log.e("ForumDetailsActivity", "");
									}
								});
							} else if (thirdType == 2) {
								// 微信
								fetchWeChatUserInfo(accessToken, thirdOpenId);
							} else if (thirdType == 3) {
								// 微博
								JSONObject userInfoObj = JsonHttpUtil.fetchJson(checkWeiboUrl);
								// This fetch runs on the same background thread. getString throws
								// for a missing field, which ends in the outer catch without
								// opening the verify screen.
								if (userInfoObj != null) {
									Log.e("ForumDetailsActivity", "" + userInfoObj.toString());
									jumpToVerify(thirdOpenId, 3, userInfoObj.getString("profile_image_url"), userInfoObj.getString("screen_name"));
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * @功能 取得微信用户信息并进入验证页面 .
	 */
	private void fetchWeChatUserInfo(String accessToken, String thirdOpenId) {
		try {
			// Runs on the caller's thread, which in thirdPartyLogin is the background thread. On a
			// null reply, or when headimgurl or nickname is missing, nothing opens and the error
			// is only printed.
			String weChatUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + thirdOpenId;
			JSONObject userInfoObj = JsonHttpUtil.fetchJson(weChatUrl);
			if (userInfoObj != null) {
				Log.e("ForumDetailsActivity", "微信登录成功" + userInfoObj.toString());
				jumpToVerify(thirdOpenId, 2, userInfoObj.getString("headimgurl"), userInfoObj.getString("nickname"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 第三方绑定已有手机号，普通验证
	 **/
	private void jumpToVerify(String thirdOpenId, int thirdType, String portrait, String nickname) {
		// Opens the verify screen with judge set to VERIFY and the type as a string, such as "2"
		// for WeChat. It then finishes this activity so that it leaves the back stack.
		Intent intent = new Intent(this, ForgetPwdWithPhoneActivity.class);
		intent.putExtra("judge", "VERIFY");
		intent.putExtra("OpenId", thirdOpenId);
		intent.putExtra("ThirdType", String.valueOf(thirdType));
		intent.putExtra("Portrait", portrait);
		intent.putExtra("NickName", nickname);
		startActivity(intent);
		finish();
	}

	/**
	 * 执行登陆
	 **/
	final Handler loginHandler = new Handler() {
		// Created when the activity is constructed, so handleMessage runs on that thread's looper;
		// only arg1 0 is handled and other values are ignored.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 0:
				RequestParams params = new RequestParams();
				params.put("thirdType", thirdPartyType);
				params.put("openId", openId);
				// A tokenless post; in both callbacks ResponseHandler's own handling runs first
				// through super.
				ApiClient.postWithoutToken(ApiConfig.thirdLoginInPath, params, new ResponseHandler(BaseActivity.this) {
					@Override
					public void handleJsonResponse(JSONObject response) {
						super.handleJsonResponse(response);
						try {
							// The data object is mapped to Login with Gson and stored in
							// BearApplication before Token is read. A reply lacking Token
							// therefore still saves the login, but prints the exception and leaves
							// this activity open.
							JSONObject data = response.getJSONObject("data");
							Gson gson = new Gson();
							Login login = gson.fromJson(data.toString(), Login.class);
							((BearApplication) getApplication()).saveLogin(login);
							saveToken(data.getString("Token"));
							finish();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void handleFailureMessage(String errorMessage) {
						super.handleFailureMessage(errorMessage);
						showMessageDialog("", errorMessage);
					}
				});
				break;
			}
		}
	};
	
	/**
	 * @功能 保存用户Token信息.
	 */
	protected void saveToken(String token) {
		// Same preferences file and key as getToken. commit writes synchronously, so the token is
		// stored before the caller continues, for example before finish in loginHandler.
		SharedPreferences shared = getSharedPreferences("shared_preferences_login", MODE_PRIVATE);
		Editor editor = shared.edit();
		editor.putString("key_login_token", token);
		editor.commit();
	}

	/**
	 * @功能 向服务器端请求验证码
	 **/
	public void requestVerifyCode(final String username) {
		RequestParams params = new RequestParams();
		params.put("telephoneNumber", username);
		ApiClient.getWithoutToken(ApiConfig.verifyCodePath, params, new ResponseHandler(this) {
			@Override
			public void handleFailureMessage(String errorMessage) {
				super.handleFailureMessage(errorMessage);
				showMessageDialog("", errorMessage);
			}
		});
	}

	/***
	 * @功能 显示 请求等待对话框 .
	 * @param text 等待框显示内容,为空时不修改 .
	 */
	public void showLoading(String text) {
		try {
			// Empty or null text keeps the dialog's previous text, and any exception from showing
			// is swallowed.
			if (!TextUtils.isEmpty(text)) {
				loadingDialog.setText(text);
			}
			loadingDialog.show();
		} catch (Exception e) {
		}
	}

	/***
	 * @功能 隐藏 请求等待对话框 .
	 */
	public void hideLoading() {
		try {
			// Dismisses only when showing and swallows exceptions, so repeated calls do nothing
			// extra.
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @功能 检查网络,无网络时显示提示对话框.
	 * @return 无网络时返回true .
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean checkNetwork() {
		// Returns true when there is no network, the reverse of a has-network check. The dialog is
		// created lazily and reused, and the isAdded check keeps a second call from showing it
		// again while it is attached.
		if (networkUtils.getNetworkState() == NetWorkUtils.NetWorkState.NONE) {
			
			if (null == noNetworkDialog) {
				noNetworkDialog = AlertDialogFragment.newInstance(R.string.ui_activity_no_network);
			}

			if (!noNetworkDialog.isAdded()) {
				noNetworkDialog.show(getFragmentManager(), "noNetworkDialog");
			}
			return true;
		}
		return false;
	}

	/**
	 * @功能 关闭 无网络提示对话框 .
	 */
	public void dismissNoNetworkDialog() {
		// Clearing the field makes the next checkNetwork build a fresh dialog.
		if (null != noNetworkDialog) {
			noNetworkDialog.dismiss();
			noNetworkDialog = null;
		}
	}

	public String getToken() {
		SharedPreferences shared = getSharedPreferences("shared_preferences_login", MODE_PRIVATE);
		// Returns the empty string when no token has been saved.
		return shared.getString("key_login_token", "");
	}

	/**
	 * @功能 检查用户是否设置过支付密码.
	 */
	public void queryHadPayPassword() {
		RequestParams params = new RequestParams();
		// The result arrives asynchronously; until then, and when data cannot be read as a
		// boolean, hasPayPassword keeps its previous value.
		ApiClient.getJson(ApiConfig.hadPayPasswordPath, params, new ResponseHandler(this) {
			@Override
			public void handleJsonResponse(JSONObject response) {
				super.handleJsonResponse(response);
				Log.e("", response.toString());
				try {
					Log.e("", response.getBoolean("data") + "");
					if (response.getBoolean("data")) {
						hasPayPassword = true;
					} else {
						hasPayPassword = false;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void handleFailureMessage(String errorMessage) {
				super.handleFailureMessage(errorMessage);
				showMessageDialog("", errorMessage);
			}
		});
	}
}
