/*
 * Shows the contact screen with two tappable rows. Tapping the WeChat row opens
 * ContactDetailsActivity. Views are bound in onCreate before initViews runs, and both init hooks
 * are empty.
 */
package com.example.littlebear.main.person;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.BaseActivity;

public class ContactActivity extends BaseActivity {


    @Bind(R.id.rel_wechat)
    RelativeLayout relWechat;
    @Bind(R.id.rel_email)
    RelativeLayout relEmail;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.rel_wechat, R.id.rel_email})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_wechat:
                openActivity(ContactDetailsActivity.class);
                break;
            // Clicks on rel_email land here and have no effect.
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up rel_wechat and
        // rel_email inside it.
        setContentView(R.layout.activity_contact);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "联系我们");
        initBackButton(this);
        initViews();
    }
}
