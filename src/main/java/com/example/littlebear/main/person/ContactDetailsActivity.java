/*
 * Shows the WeChat contact page that ContactActivity opens. onCreate sets the layout, title and
 * back button, and both init hooks are empty, so nothing is loaded.
 */
package com.example.littlebear.main.person;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.example.littlebear.R;
import com.example.littlebear.config.BaseActivity;

public class ContactDetailsActivity extends BaseActivity {


    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_details);
        ButterKnife.bind(this);
        setTitleText(this, R.id.menu_title, "微信");
        initBackButton(this);
        initViews();
    }
}
