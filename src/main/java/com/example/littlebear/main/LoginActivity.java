/*
 * Login screen offering password login plus WeChat, QQ and Weibo sign-in. onCreate creates the
 * three SDK handles and fills the form from preferences encoded with CryptoUtil. The login button
 * posts the form through initData; on success it stores the Login entity in BearApplication,
 * writes the token and username to preferences and closes the screen. Third-party paths end in the
 * inherited thirdPartyLogin with type 1 for QQ, 2 for WeChat and 3 for Weibo. They arrive through
 * SDK listeners, onActivityResult and, for WeChat, a code checked in onResume.
 */
package com.example.littlebear.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.config.BearApplication;
import com.example.littlebear.entity.Login;
import com.example.littlebear.main.person.ForgetPwdWithPhoneActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.CryptoUtil;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.example.littlebear.wxapi.util.JsonHttpUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    @Bind(R.id.edt_username)
    EditText UserName;
    @Bind(R.id.edt_password)
    EditText PassWord;
    @Bind(R.id.login_menu)
    Button LoginMenu;
    @Bind(R.id.txt_forget_pwd)
    TextView txtForgetPwd;
    @Bind(R.id.login_wechat)
    LinearLayout LoginWechat;
    @Bind(R.id.login_QQ)
    LinearLayout LoginQQ;
    @Bind(R.id.login_sina)
    LinearLayout LoginSina;
    @Bind(R.id.login_register)
    TextView LoginRegister;

    /**
     * Public and static, so these handles are shared by all instances, and each onCreate replaces
     * them.
     */
    public static IWXAPI wxApi;
    public static Tencent tencentApi;

    /**
     * Read in onResume, where a non-empty code starts the WeChat token exchange. Nothing in this
     * class assigns it.
     */
    public static String wxAuthCode;

    private Oauth2AccessToken weiboToken;
    private SsoHandler ssoHandler;
    /**
     * Kept in a field because onActivityResult must hand the same listener back to the QQ SDK.
     */
    private QqAuthListener qqListener;

    @Override
    protected void initViews() {
        String userName = "";
        String password = "";

        // Reads the preferences file and keys that saveLoginInfo writes. Values are decoded only
        // when non-empty, and a field is filled only when its decoded value is non-empty.
        // saveLoginInfo is only called with savePassword false, so the password field stays blank
        // after a password login.
        SharedPreferences sp = this.getSharedPreferences("shared_preferences_login", MODE_PRIVATE);
        userName = sp.getString("key_login_username", "");
        if (!userName.equals("")) {//对用户名进行解码
            userName = CryptoUtil.decode(userName);
        }
        password = sp.getString("key_login_password", "");
        if (!password.equals("")) {//对密码进行解码
            password = CryptoUtil.decode(password);
        }
        if (!TextUtils.isEmpty(userName)) {
            UserName.setText(userName);
        }
        if (!TextUtils.isEmpty(password)) {
            PassWord.setText(password);
        }
    }

    @Override
    protected void initData() {
        /* 用于登录时保存Token */
        RequestParams params = new RequestParams();

        // The phone number is sent trimmed, and the password is trimmed before PasswordEncoder
        // encodes it. saveLoginInfo later reads the untrimmed field text, so " abc " is sent as
        // "abc" but stored with its spaces.
        params.put("TelephoneNumber", UserName.getText().toString().trim());
        params.put("Password", PasswordEncoder.encode(PassWord.getText().toString().trim()));

        // Runs only from the login button despite its name, and posts without a token.
        ApiClient.postWithoutToken(ApiConfig.loginV2Path, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);

                final AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                builder.setTitle("").setMessage(failureMessage).setCancelable(false);
                builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );
                builder.create().show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                try {
                    // Order matters: the Login entity is saved and the preferences are written
                    // before finish. A missing "data" or "Token" key only prints the exception,
                    // and the screen stays open. If only "Token" is missing, the Login has already
                    // been saved to the application.
                    JSONObject json = response.getJSONObject("data");
                    //开始保存login信息
                    Gson gson = new Gson();
                    ((BearApplication) LoginActivity.this.getApplication()).saveLogin(gson.fromJson(json.toString(), Login.class));

                    saveLoginInfo(true, false, json.getString("Token"));

                    LoginActivity.this.finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        setTitleText(this, R.id.menu_title, "");


        wxApi = WXAPIFactory.createWXAPI(this, "", true);
        wxApi.registerApp("");

        tencentApi = Tencent.createInstance("", getApplicationContext());

        // The AuthInfo carries the scopes requested at Weibo sign-in. The SsoHandler is created
        // after install and serves both authorize and the result callback.
        WbSdk.install(this, new AuthInfo(this, "", "http://xinghe.example", "email,direct_messages_read,direct_messages_write,"
                + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,invitation_write"));
        ssoHandler = new SsoHandler(this);

        initBackButton(this);

        initViews();

        try {
            Log.e("keyaes", PasswordEncoder.encode(""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //微信授权返回code时换取token；已登录则关闭页面
        if (wxAuthCode != null && !wxAuthCode.equals("")) {
            requestWechatToken(wxAuthCode);
        }

        // Once getToken() returns a non-empty value, every resume closes this screen.
        if (getToken() != null && !getToken().equals("")) {
            finish();
        }
    }

    //微信登录，获取token 和 openid
    public void requestWechatToken(final String code) {
        // The network call runs off the main thread. On success, thirdPartyLogin is called from
        // this worker thread with the access token, the openid and type 2. A null result, or any
        // exception such as a missing key, ends the attempt after printing it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
                try {
                    JSONObject obj = JsonHttpUtil.fetchJson(path);
                    if (obj != null) {
                        thirdPartyLogin(obj.getString("access_token"), obj.getString("openid"), 2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 回调中SDK需要用到sso，如果不调用该方法，回调将不成功;
        if (requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        // 调用新浪SDK授权回调函数
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.login_menu, R.id.txt_forget_pwd, R.id.login_wechat, R.id.login_QQ, R.id.login_sina, R.id.login_register})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_menu:
                initData();
                break;
            case R.id.txt_forget_pwd:
                Intent intentForget = new Intent(LoginActivity.this, ForgetPwdWithPhoneActivity.class);
                intentForget.putExtra("judge", "UPDATEPHONE");
                startActivity(intentForget);
                break;
            case R.id.login_wechat:
                // Without the API handle or the installed WeChat app, only a toast is shown.
                // Otherwise this just sends the auth request; the token exchange happens in
                // onResume once wxAuthCode holds a code.
                if ((wxApi != null) && wxApi.isWXAppInstalled()) {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test_neng";
                    wxApi.sendReq(req);
                } else {
                    Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.login_QQ:
                // Each click creates a new listener that replaces the stored one, so
                // onActivityResult forwards to the latest attempt.
                qqListener = new QqAuthListener();
                tencentApi.login(LoginActivity.this, "all", qqListener);
                break;
            case R.id.login_sina:
                ssoHandler.authorize(new WeiboAuthListener());
                break;
            case R.id.login_register:
                openActivity(LoginRegisterActivity.class);
                break;
        }
    }

    private class QqAuthListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();
            // The response is cast straight to JSONObject, and openid, access_token and expires_in
            // are copied onto tencentApi. thirdPartyLogin gets the openid with type 1 but no
            // access token. A missing key prints the exception and skips the login.
            JSONObject obj = (JSONObject) response;
            try {
                String openID = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                tencentApi.setOpenId(openID);
                tencentApi.setAccessToken(accessToken, expires);

                thirdPartyLogin("", openID, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "", Toast.LENGTH_SHORT).show();

        }
    }


    private class WeiboAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // Switches to the main thread before touching weiboToken and the UI. An invalid
            // session is dropped with no toast.
            LoginActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    weiboToken = token;
                    if (weiboToken.isSessionValid()) {
                        // The valid token is persisted with AccessTokenKeeper before
                        // thirdPartyLogin receives the token string, the uid and type 3.
                        AccessTokenKeeper.writeAccessToken(LoginActivity.this, weiboToken);
                        Toast.makeText(LoginActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();

                        thirdPartyLogin(weiboToken.getToken(), weiboToken.getUid(), 3);
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(LoginActivity.this,
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(LoginActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The token is always written. The username is stored only when saveUsername is set; the
     * password is stored encoded when savePassword is set and blanked otherwise, so initViews will
     * not restore an older one. Each put uses its own edit() and a synchronous commit.
     */
    private void saveLoginInfo(boolean saveUsername, boolean savePassword, String token) {
        String userName = UserName.getText().toString();
        String password = PassWord.getText().toString();

        //在这里把用户名和密码加密后保存在SharedPreferences中
        userName = CryptoUtil.encode(userName);
        password = CryptoUtil.encode(password);
        SharedPreferences sp = this.getSharedPreferences("shared_preferences_login", MODE_PRIVATE);

        sp.edit().putString("key_login_token", token).commit();

        if (saveUsername) {
            sp.edit().putString("key_login_username", userName).commit();
        }
        if (savePassword) {
            sp.edit().putString("key_login_password", password).commit();
        } else {
            sp.edit().putString("key_login_password", "").commit();
        }
    }

}
