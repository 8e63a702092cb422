/*
 * Settings screen with a logout button shown only while a token is stored. A click sends the
 * logout request, then clears the stored login data and hides the button without waiting for the
 * reply; success and failure replies both close the screen.
 */
package com.example.littlebear.main.person;

import android.os.Bundle;
import android.view.View;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.AppUtils;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * 设置: 退出登录
 */
public class SettingActivity extends BaseActivity {

    private View btnLogout;

    @Override
    protected void initViews() {
        btnLogout = findViewById(R.id.btn_logout);
        // An empty token string counts as logged out, so the button is hidden.
        btnLogout.setVisibility(getToken().equals("") ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initData() {
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApiClient.getJson(ApiConfig.loginOutPath, new RequestParams(), new ApiClient.ResponseHandler(SettingActivity.this) {
                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        super.handleJsonResponse(response);
                        // finish is called in both the success and the failure callback, so any
                        // reply from the request closes this screen.
                        finish();
                    }

                    @Override
                    public void handleFailureMessage(String errorMessage) {
                        super.handleFailureMessage(errorMessage);
                        finish();
                    }
                });
                // 无论服务器如何回复, 本地都退出登录
                AppUtils.clearLoginPrefs(SettingActivity.this);
                // Hidden right away so it cannot be pressed again to send another logout while
                // this one is pending.
                btnLogout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_setting);
        setTitleText(this, R.id.menu_title, "设置");
        initBackButton(this);
        // initViews must come before initData, which sets a listener on the btnLogout found there.
        initViews();
        initData();
    }
}
