/*
 * Shows a fixed logistics status notice with two buttons: one opens the order list and the other
 * just closes the screen. Nothing is loaded, because initViews and initData are empty.
 */
package com.example.littlebear.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.config.BaseActivity;

/**
 *
 *
 * 物流状态说明
 */
public class LogisticsActivity extends BaseActivity {

	@Bind(R.id.txt_logistics_prompt)
	TextView logisticsPrompt;
	@Bind(R.id.btn_logistics_manager)
	Button logisticsManager;
	@Bind(R.id.btn_logistics_shoppping)
	Button logisticsShoppping;

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData() {

	}

	@OnClick({R.id.btn_logistics_manager, R.id.btn_logistics_shoppping})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_logistics_manager:
				// Opens AllOrderActivity with the state extra "0" passed as a string. It then
				// finishes, so pressing back does not return to this notice.
				Intent intent = new Intent(this, AllOrderActivity.class);
				intent.putExtra("state", "0");
				startActivity(intent);
				finish();
				break;
			case R.id.btn_logistics_shoppping:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics);
		ButterKnife.bind(this);
		initData();
	}
}
