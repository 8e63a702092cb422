/*
 * Shows one common question's detail page in a WebView. onCreate binds views first so that
 * initViews and initData see webContent. initViews installs a client that shows a loading
 * indicator while a page loads and keeps link navigation inside the view. initData then loads the
 * page for the question id passed in the intent.
 */
package com.example.littlebear.main.person;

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
 * 常见问题详情
 */

public class QuestionDetailsActivity extends BaseActivity {

    @Bind(R.id.web_notice_details)
    WebView webContent;

    @Override
    protected void initViews() {
        initWebView(this, webContent);
        webContent.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
                Log.d("dev", "onPageFinished:"+url);

            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("dev", "onPageStarted");
                showLoading("页面加载中, 请稍候...");
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing the URL to another app.
                view.loadUrl(url);
                System.out.println("url" + url);
                return true;
            }

        });
    }

    @Override
    protected void initData() {
        // With no QuestionId extra nothing is loaded and the view stays blank; otherwise the URL
        // is the base page URL followed directly by the id.
        String questionId = getIntent().getStringExtra("QuestionId");
        if(questionId != null) {
            webContent.loadUrl(ApiConfig.questionDetailsPageUrl + "" + getIntent().getStringExtra("QuestionId"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_details);
        setTitleText(this, R.id.menu_title, "常见问题详情");
        initBackButton(this);
        ButterKnife.bind(this);
        this.initViews();
        this.initData();
    }
}
