/*
 * Shows one notice's detail page in a WebView. onCreate binds the view. initViews prepares it and
 * installs a client that shows a loading indicator when a page starts and hides it when the page
 * finishes. initData then loads the detail URL for the NoticeId extra passed by NoticeActivity.
 * Links followed inside the page load in the same view.
 */
package com.example.littlebear.main.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;

/**
 * 我的公告详情页面
 */
public class NoticeDetailsActivity extends BaseActivity {

    @Bind(R.id.web_notice_details)
    WebView webContent;

    @Override
    protected void initViews() {
        initWebView(NoticeDetailsActivity.this, webContent);
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                NoticeDetailsActivity.this.hideLoading();
                Log.d("mira", "onPageFinished:" + url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("mira", "onPageStarted");
                NoticeDetailsActivity.this.showLoading("页面加载中, 请稍候...");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the link is handled here, so this explicit
                // loadUrl keeps the link inside this view and fires onPageStarted again.
                view.loadUrl(url);
                System.out.println("url" + url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // Without a NoticeId extra nothing is loaded. With NoticeId "42", the URL is
        // noticeDetailsPageUrl followed by "?id=42".
        if (getIntent().getStringExtra("NoticeId") != null) {
            webContent.loadUrl(ApiConfig.noticeDetailsPageUrl+"?id="+getIntent().getStringExtra("NoticeId"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        setTitleText(this, R.id.menu_title, "公告详情");
        initBackButton(this);
        ButterKnife.bind(this);
        // initViews runs before initData, so the client is in place when the first page starts
        // loading.
        initViews();
        initData();
    }


}
