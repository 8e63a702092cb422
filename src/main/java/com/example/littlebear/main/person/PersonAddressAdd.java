/*
 * Form for creating or editing one delivery address. When the screen is started with a non-empty
 * ID extra, initViews stores the ID and initData fills the fields from the other extras, showing
 * the phone masked and keeping the full number in originalPhone. Tapping the region field opens an
 * AddressPicker loaded from a city JSON asset. The save button runs validateAndSave, which calls
 * the inherited addDeliveryInfo or modifyDeliveryInfo. refreshAddressList clears the form and
 * closes the screen.
 */
package com.example.littlebear.main.person;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.example.littlebear.R;
import com.example.littlebear.base.DeliveryInfoPresenter;
import com.example.littlebear.utils.AssetReader;
import com.example.littlebear.widget.AppUtils;

import java.util.ArrayList;

/**
 * 新增地址
 */
public class PersonAddressAdd extends DeliveryInfoPresenter {
    /**
     * Non-empty only in edit mode; when saving, it decides between modify and add.
     */
    String addressId;
    @Bind(R.id.edt_address_name)
    EditText addressName;
    @Bind(R.id.edt_address_phone)
    EditText addressPhone;
    @Bind(R.id.edt_address_place)
    TextView addressPlace;
    @Bind(R.id.edt_address_details)
    EditText addressDetails;
    @Bind(R.id.edt_address_post)
    EditText addressPost;
    @Bind(R.id.menu_click)
    Button btnClick;
    /**
     * originalPhone keeps the unmasked number, because the phone field shows asterisks until the
     * user retypes it.
     */
    private String provinceName, cityName, countyName, originalPhone;


    @Override
    protected void initViews() {
        btnClick.setText("保存");
        addressId = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initData() {
        if (addressId != null && !addressId.equals("")) {
            addressName.setText(getIntent().getStringExtra("Name"));
            // Uses the same masking as the list row; e.g. 12345678901 shows as 123****8901. The
            // TelephoneNumber extra must be at least seven characters long.
            addressPhone.setText(getIntent().getStringExtra("TelephoneNumber").substring(0, 3) + "****" + getIntent().getStringExtra("TelephoneNumber").substring(7));
            originalPhone = getIntent().getStringExtra("TelephoneNumber");
            addressPlace.setText(getIntent().getStringExtra("Region"));
            addressDetails.setText(getIntent().getStringExtra("Address"));
            addressPost.setText(getIntent().getStringExtra("PostCode"));
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_address_add);
        ButterKnife.bind(this);
        setTitleText(PersonAddressAdd.this, R.id.menu_title, "新增收货地址");
        initBackButton(PersonAddressAdd.this);
        // initViews must run before initData, which reads the addressId set there.
        initViews();
        initData();
    }


    @OnClick({R.id.menu_click, R.id.edt_address_place})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edt_address_place:
                //收货地址
                try {
                    ArrayList<Province> data = new ArrayList<>();
                    String json = AssetReader.readAssetText(this, "city2.json");
                    //解析数据
                    data.addAll(JSON.parseArray(json, Province.class));
                    Log.e("获取城市数据《《《《《", data.size() + "");
                    AddressPicker picker = new AddressPicker(this, data);
                    picker.setLineColor(getResources().getColor(R.color.pinky));
                    picker.setTextColor(getResources().getColor(R.color.pinky));
                    picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            // The picker may return no county, in which case only the province and
                            // city are shown, separated by a space.
                            if (county == null) {
                                addressPlace.setText(province.getAreaName() + " " + city.getAreaName());
                            } else {
                                addressPlace.setText(province.getAreaName() + " " + city.getAreaName() + " " + county.getAreaName());
                            }
                            provinceName = province.getAreaName();
                            cityName = city.getAreaName();
                            countyName = county == null ? null : county.getAreaName();
                        }
                    });
                    picker.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                    return;
                }
                break;
            case R.id.menu_click:
                validateAndSave();
                break;
        }
    }

    private void validateAndSave() {
        String warn = "";
        // Each failed check overwrites warn, so when several checks fail, the message from the
        // last one wins; e.g. an empty name and an empty postcode give the name message.
        if (addressPost.getText().toString().trim().equals("")) {
            warn = "请输入邮政编码";
        }
        if (addressDetails.getText().toString().trim().equals("")) {
            warn = "请输入详细地址";
        }
        if (addressPlace.getText().toString().trim().equals("")) {
            warn = "请输入所在地区";
        }
        if (addressPhone.getText().toString().trim().equals("")) {
            warn = "请输入手机号码";
        } else if (addressPhone.getText().toString().trim().indexOf("*") > -1) {
            if (!AppUtils.isValidPhone(originalPhone)) {
                warn = "请重新输入正确的手机号！";
            }
        } else if (!AppUtils.isValidPhone(addressPhone.getText().toString().trim())) {
            warn = "请输入正确的手机号！";
        }
        if (addressName.getText().toString().trim().equals("")) {
            warn = "请输入收货人姓名";
        }

        if (warn.equals("")) {
            if (addressId != null && !addressId.equals("")) {
                // The masked text is never sent; an untouched phone field submits originalPhone.
                if (addressPhone.getText().toString().trim().indexOf("*") > -1) {
                    modifyDeliveryInfo(getIntent().getStringExtra("ID"), addressName.getText().toString().trim(), addressPlace.getText().toString().trim(), addressDetails.getText().toString().trim(), originalPhone, addressPost.getText().toString().trim());
                } else {
                    modifyDeliveryInfo(getIntent().getStringExtra("ID"), addressName.getText().toString().trim(), addressPlace.getText().toString().trim(), addressDetails.getText().toString().trim(), addressPhone.getText().toString().trim(), addressPost.getText().toString().trim());
                }
            } else {
                // New addresses send the typed phone directly, since the form only shows a masked
                // value in edit mode.
                addDeliveryInfo(addressName.getText().toString().trim(), addressPlace.getText().toString().trim(), addressDetails.getText().toString().trim(), addressPhone.getText().toString().trim(), addressPost.getText().toString().trim());
            }
        } else {
            showMessageDialog("提示", warn);
        }
    }

    @Override
    public void refreshAddressList() {
        addressName.setText("");
        addressPhone.setText("");
        addressPlace.setText("");
        addressDetails.setText("");
        addressPost.setText("");
        finish();
    }
}
