/*
 * Account security screen whose two entries each open an editing activity for a result, closing
 * this screen when that activity reports success.
 */
package com.example.littlebear.main.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.littlebear.R;
import com.example.littlebear.config.BaseActivity;

/**
 * 账户安全: 修改登录密码, 修改手机
 */
public class SafeActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Any clicked view other than txt_update_pwd opens UpdatePhoneActivity; only the two views
        // registered in initViews reach this method.
        Class<?> cls = v.getId() == R.id.txt_update_pwd ? PersonUpdatePwd.class : UpdatePhoneActivity.class;
        // Both targets share request code 1, so results cannot be told apart, and onActivityResult
        // does not try to.
        startActivityForResult(new Intent(this, cls), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked: any RESULT_OK closes the screen, while a cancel or other
        // code keeps it open.
        super.onActivityResult(requestCode, resultCode, data);
        // 修改成功后已退出登录, 回到个人中心
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        findViewById(R.id.txt_update_pwd).setOnClickListener(this);
        findViewById(R.id.txt_update_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_safe);
        setTitleText(this, R.id.menu_title, "账户安全");
        initBackButton(this);
        initViews();
        initData();
    }
}
