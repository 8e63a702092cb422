/*
 * Confirmation page shown before an order is created: it loads a default delivery address, the
 * product list with its discount, and the account balance, shows the totals, and then submits the
 * order. onCreate binds the views, then initViews requests the default address, and initData wires
 * the balance checkbox and, when the intent carries "orderInfo", posts it to the confirm endpoint
 * to fill the product list and totals. onResume refreshes the address and id-card text from public
 * static fields, reloads the balance and queries the pay-password flag. Pressing pay builds the
 * order JSON from productList and those statics and posts it; the response sends the user to one
 * of two screens.
 */
package com.example.littlebear.main.order;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.adapter.ProductListAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.order.GetProductList;
import com.example.littlebear.main.person.IdentifyCardListActivity;
import com.example.littlebear.main.person.PaymentActivity;
import com.example.littlebear.main.person.PersonAddress;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.ListViewForScrollView;
import com.example.littlebear.utils.crypto.PasswordEncoder;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @说明: 订单确认页面
 **/
public class FirmOrderActivty extends BaseActivity {


    //收货地址部分
    @Bind(R.id.rel_order_address)
    RelativeLayout relAddress;
    @Bind(R.id.txt_order_name)
    TextView txtName;
    @Bind(R.id.txt_order_phone)
    TextView txtPhone;
    @Bind(R.id.txt_order_address)
    TextView txtAddress;
    @Bind(R.id.lin_firm_address_s)
    LinearLayout FirmAddressS;
    /**
     * FirmAddressS is the filled-in address block and FirmAddressN the empty-address block; the
     * code sets them as a pair, one visible and the other gone.
     */
    @Bind(R.id.lin_firm_address_n)
    LinearLayout FirmAddressN;
    //身份证部分
    @Bind(R.id.rel_order_idcard)
    RelativeLayout relIdCard;
    @Bind(R.id.txt_order_idcard)
    TextView txtIdCard;
    //订单备注部分
    @Bind(R.id.edit_remarks)
    EditText edtRemarks;

    //余额抵扣部分
    @Bind(R.id.txt_balance)
    TextView txtBalance;
    @Bind(R.id.check_balance)
    CheckBox checkBalance;
    @Bind(R.id.txt_total_balance)
    TextView txtTotalBalance;
    @Bind(R.id.txt_total_surplus)
    TextView txtTotalSurplus;
    //商品列表部分
    @Bind(R.id.list_firm_order)
    ListViewForScrollView listFirm;
    //商品合计
    @Bind(R.id.txt_total_commodity)
    TextView txtTotalCommodity;
    //运费显示部分
    @Bind(R.id.txt_freight)
    TextView txtFreight;
    //订单总额
    @Bind(R.id.txt_total)
    TextView txtTotal;


    //按钮监听
    @Bind(R.id.btn_balance)
    Button btnBalance;

    @Bind(R.id.sro_firm)
    ScrollView scroFirm;
    //余额
    private double balance;
    //是否使用默认地址
    private boolean useDefaultAddress = true;
    //是否已有收货地址
    private boolean hasAddress = true;
    //支付密码
    private String payPassword = "";
    //商品集合
    private List<GetProductList> productList =
            new ArrayList<GetProductList>();
    /**
     * Created once loadOrderInfo has parsed at least one product, and only then attached to
     * listFirm.
     */
    private ProductListAdapter adapter;//商品列表适配器
    /**
     * Holds only the last product parsed in loadOrderInfo; later code reads productList, not this
     * field.
     */
    private GetProductList product;

    /**
     * Public and static, so code outside this class can write the chosen address before this page
     * resumes; onResume reads addressName, addressPhone and addressDetail only after the address
     * row was tapped.
     */
    public static String addressId = "";//收货人id
    public static String addressName = "";//收货人姓名
    public static String addressPhone = "";//收货人电话
    public static String addressDetail = "";//收货人地址
    /**
     * idCardId is sent under the key IDCradId in the order JSON, while idCardName and idCardNumber
     * only feed the masked text in onResume.
     */
    public static String idCardId = "";//身份证id
    public static String idCardNumber = "";//身份证号码
    public static String idCardName = "";//身份证姓名
    /**
     * The raw Discount string from the confirm response, which can be the text "null"; it is sent
     * back unchanged in the order JSON.
     */
    String discount;//折扣

    /**
     * 提交数据
     *
     * @param useBalance 是否使用余额
     * @param payPsw     密码
     */
    private void submitOrder(final boolean useBalance, String payPsw) {

        // entity stays null if building it throws; buildOrderJson returns an empty string when
        // productList is empty, which gives an empty request body.
        StringEntity entity = null;
        try {
            entity = new StringEntity(buildOrderJson(addressId, discount, idCardId, useBalance, payPsw), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading indicator shown here is hidden again in each of the three callbacks below.
        showLoading("请求提交中, 请稍候...");
        // Content type declares UTF-8 to match the encoding used for the entity above.
        ApiClient.sendEntity(this, ApiConfig.createOrderV2Path, entity, "application/json;charset=utf-8", new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        // A failure with a JSON body only hides the loader and logs the status
                        // code; no message is shown to the user.
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        hideLoading();
                        Log.d("error",statusCode+"");
                    }

                    // Same handling for a failure whose body is plain text instead of JSON.
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        hideLoading();
                        Log.d("error",statusCode+"");
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        hideLoading();
                        Log.e("PostCreateOrder", response.toString());
                        try {
                            // A server code of 0 means the order was created; any other code shows
                            // the server's codeMsg in a dialog and leaves the page open.
                            JSONObject jsonObject = new JSONObject(response.toString());
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // data is read as a string and parsed again, which works whether
                                // the server sends it as a nested object or as an embedded JSON
                                // string.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                Toast.makeText(FirmOrderActivty.this, "生成订单成功！", Toast.LENGTH_SHORT).show();
                                // PayType 1 opens LogisticsActivity with no extras; any other
                                // PayType, for example 2, opens CashierDeskActivity with
                                // OrderString and OrderIds taken from data.
                                if (data.getInt("PayType")==1) {
                                    Intent intent = new Intent(FirmOrderActivty.this, LogisticsActivity.class);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(FirmOrderActivty.this, CashierDeskActivity.class);
                                    intent.putExtra("OrderString", data.getString("OrderString"));
                                    intent.putExtra("OrderIds", data.getString("OrderIds"));
                                    startActivity(intent);
                                }
                                // Finishing here removes the confirmation page, so going back from
                                // the next screen does not return to it.
                                FirmOrderActivty.this.finish();
                            } else {
                                showMessageDialog("提示", jsonObject.getString("codeMsg"));
                            }
                        } catch (JSONException e) {
                            // A malformed success body is only printed; the loader is already
                            // hidden at this point.
                            e.printStackTrace();
                        }
                    }
                }

        );

    }

    /**
     * 改变账户余额与待付款
     *
     * @param userBalance 账户余额
     * @param userDue     待付款
     */

    private void updatePayAmount(String userBalance, String userDue) {
        // The parentheses are split across the two views so that together they read as one
        // bracketed line; callers include the currency sign for userBalance but not for userDue,
        // e.g. updatePayAmount("￥0.00", "88.00") shows "(账户余额：-￥0.00" and "待付款：￥88.00)".
        txtTotalBalance.setText("(" + "账户余额：-" + userBalance);
        txtTotalSurplus.setText("待付款：￥" + userDue + ")");
    }

    /***
     * 请求账号余额
     */
    private void loadBalance() {
        RequestParams params = new RequestParams();
        // With ApiClient.ResponseHandler, a failure reaches handleFailureMessage and is shown as a
        // dialog.
        ApiClient.getJson(ApiConfig.myBalancePath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String errMsg) {
                super.handleFailureMessage(errMsg);
                showMessageDialog("提示", errMsg);
            }

            @Override
            public void handleJsonResponse(JSONObject jsonObject) {
                super.handleJsonResponse(jsonObject);
                Log.e("对话列表", jsonObject.toString());
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Balance is stored as a double and shown without formatting, e.g. 12.5 shows
                    // "￥12.5"; until this response arrives, balance stays 0, so checking the
                    // balance box takes the no-balance branch.
                    if (data != null && data.length() > 0) {
                        balance = data.getDouble("Balance");
                        txtBalance.setText("￥" + balance);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /***
     * 请求生成订单界面信息
     */
    private void loadOrderInfo() {
        // The orderInfo extra is a JSON string prepared by the caller and posted as-is to the
        // confirm endpoint.
        Log.e("<", "生成的json串为:" + getIntent().getStringExtra("orderInfo"));
        StringEntity entity = null;
        try {
            // Unlike submitOrder, no charset is given here, so the library's default encoding
            // applies to the body.
            entity = new StringEntity(getIntent().getStringExtra("orderInfo"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.sendEntity(this, ApiConfig.confirmOrderPath, entity, "application/json", new JsonHttpResponseHandler() {
            // A failure only calls super; the page keeps empty totals and no message is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rs", response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    int code = jsonObject.getInt("code");
                    if (code == 0) {

                        // Kept as a string so it can be copied unchanged into the order JSON at
                        // submission.
                        discount = jsonObject.getJSONObject("data").getString("Discount");


                        // getString yields the text "null" for a JSON null, so both that case and
                        // a real value are checked; the freight view shows the Discount value, or
                        // "0" when it is null.
                        if (jsonObject.getJSONObject("data").getString("Discount") != null && !jsonObject.getJSONObject("data").getString("Discount").equals("null")) {
                            txtFreight.setText(jsonObject.getJSONObject("data").getString("Discount"));
                        } else {
                            txtFreight.setText("0");
                        }
                        //商品列表
                        JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("ProductList");
                        Gson gson = new Gson();
                        // Products are appended without clearing productList first; initData calls
                        // loadOrderInfo only once per page.
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject productObject = jsonArray.getJSONObject(i);
                                product = gson.fromJson(productObject.toString(), GetProductList.class);
                                productList.add(product);
                            }
                            // The adapter is built after every element has been parsed, so the
                            // list is attached once, in full.
                            adapter = new ProductListAdapter(productList, FirmOrderActivty.this);
                            listFirm.setAdapter(adapter);
                        }

                        if (productList.size() > 0) {
                            //商品总金额
                            double total = 0;
                            for (int i = 0; i < productList.size(); i++) {
                                total += productList.get(i).getPrice() * productList.get(i).getProductCount();
                            }
                            Log.e("total", String.valueOf(total));
                            txtTotalCommodity.setText("￥" + String.valueOf(total));
                            //订单总额
                            if (jsonObject.getJSONObject("data").getString("Discount") != null && !jsonObject.getJSONObject("data").getString("Discount").equals("null")) {
                                // A positive Discount acts as a multiplier, e.g. total 24.0 with
                                // Discount 0.8 gives 19.2 before formatPrice; a zero or negative
                                // Discount falls back to the full total.
                                if (jsonObject.getJSONObject("data").getDouble("Discount") > 0) {
                                    txtTotal.setText(formatPrice(jsonObject.getJSONObject("data").getDouble("Discount") * total));
                                    // The pay amount starts with no balance deducted; the checkbox
                                    // listener recomputes it from txtTotal later.
                                    updatePayAmount("￥0.00", formatPrice(total * jsonObject.getJSONObject("data").getDouble("Discount")));
                                } else {
                                    txtTotal.setText(formatPrice(total));
                                    updatePayAmount("￥0.00", formatPrice(total));
                                }
                            } else {
                                txtTotal.setText(formatPrice(total));
                                updatePayAmount("￥0.00", formatPrice(total));
                            }
                        }
                    } else {
                        showMessageDialog("提示", jsonObject.getString("codeMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /***
     * json串
     */

    public String buildOrderJson(String deliveryId, String orderDiscount, String idCard, boolean useBalance, String payPsw) {
        // Returns an empty string when there are no products or when building the JSON throws.
        String result = "";

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            //商品列表json串
            if (productList.size() > 0) {
                for (int i = 0; i < productList.size(); i++) {
                    JSONObject productJson = new JSONObject();
                    productJson.put("ProductId", productList.get(i).getProductId());            //商品id
                    productJson.put("AreaType", productList.get(i).getAreaType());              //地区类型
                    productJson.put("SourceType", productList.get(i).getSourceType());          //来源类型
                    productJson.put("WarehouseId", productList.get(i).getWarehouseId());        //仓库id
                    productJson.put("ProductNumber", productList.get(i).getProductCount());     //商品数量
                    productJson.put("Price", productList.get(i).getPrice());                    //商品单价
                    jsonArray.put(productJson);
                }

                // Type is always sent as the string "0".
                jsonObject.put("Type", "0");                    //订单类型
                jsonObject.put("DeliveryId", deliveryId);          //收货地址id
                jsonObject.put("UseBalance", useBalance);          //是否使用余额
                // The password goes through PasswordEncoder even on the no-balance path, where
                // payPsw is an empty string.
                jsonObject.put("PayPassword", PasswordEncoder.encode(payPsw));

                jsonObject.put("Discount", orderDiscount);

                jsonObject.put("IDCradId", idCard);
                // IsCart is copied from the intent; if the extra is absent, getStringExtra returns
                // null, and org.json's put with a null value removes the key, so IsCart is then
                // left out of the body.
                jsonObject.put("IsCart", getIntent().getStringExtra("IsCart"));
                jsonObject.put("IDCradId", idCard);
                // The remark is trimmed, so a remark of only spaces is sent as an empty string.
                jsonObject.put("Remark", edtRemarks.getText().toString().trim());
                jsonObject.put("ProductList", jsonArray);
                result = jsonObject.toString();
            } else {
                result = "";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;

    }

    /***
     * 查询默认地址
     */
    @Override
    protected void initViews() {
        // Requests the default delivery address with no parameters; the result decides which
        // address block is visible.
        RequestParams params = new RequestParams();
        ApiClient.getJson(ApiConfig.defaultDeliveryInfoPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String errMsg) {
                super.handleFailureMessage(errMsg);
                showMessageDialog("提示", errMsg);
            }

            @Override
            public void handleJsonResponse(JSONObject jsonObject) {
                super.handleJsonResponse(jsonObject);
                Log.e("对话列表", jsonObject.toString());
                try {
                    // A JSON null data comes back from getString as the text "null" and is handled
                    // like no address; a missing data key throws and ends in the catch.
                    if (jsonObject.getString("data") != null && !jsonObject.getString("data").equals("null")) {
                        JSONObject address = jsonObject.getJSONObject("data");
                        // Keeping useDefaultAddress true stops onResume from overwriting these
                        // views with the static fields.
                        useDefaultAddress = true;
                        if (address.length() > 0) {
                            hasAddress = true;
                            FirmAddressS.setVisibility(View.VISIBLE);
                            FirmAddressN.setVisibility(View.GONE);
                            // Only addressId and addressName are stored in the statics here; the
                            // phone and address text go straight to the views.
                            addressId = address.getString("ID");
                            addressName = address.getString("Name");
                            txtName.setText(address.getString("Name"));
                            // The phone is masked as its first 3 characters, "****", then
                            // everything from index 7, e.g. "13812345678" becomes "138****5678".
                            txtPhone.setText(address.getString("TelephoneNumber").substring(0, 3) + "****" + address.getString("TelephoneNumber").substring(7));
                            txtAddress.setText(address.getString("Region") + address.getString("Address"));
                        } else {
                            // An empty data object is treated the same as a null one: no address,
                            // and the empty-address block is shown.
                            hasAddress = false;
                            FirmAddressS.setVisibility(View.GONE);
                            FirmAddressN.setVisibility(View.VISIBLE);
                        }
                    } else {
                        hasAddress = false;
                        FirmAddressS.setVisibility(View.GONE);
                        FirmAddressN.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        });
    }

    /***
     * 焦点设定和抵扣点击事件
     */
    @Override
    protected void initData() {
        // Focus starts on the remarks box.
        edtRemarks.setFocusable(true);
        edtRemarks.requestFocus();
        checkBalance.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // A positive balance is needed, and hasPayPassword then decides between
                    // deducting now and prompting the user to set a password.
                    if (balance > 0) {
                        if (hasPayPassword) {
                            // txtTotal's text is parsed back into a number, e.g. with balance 50
                            // and total "30.00" the deduction is ￥30.00 and 0.00 is due; with
                            // balance 20 it deducts the shown "￥20.0" and formatPrice(10.0) is
                            // due; an equal balance takes the second branch, and 0 is due.
                            if (balance > Double.valueOf(txtTotal.getText().toString().trim())) {
                                updatePayAmount("￥" + txtTotal.getText().toString().trim(), "0.00");
                            } else {
                                updatePayAmount(txtBalance.getText().toString().trim(), formatPrice(Double.valueOf(txtTotal.getText().toString().trim()) - balance));
                            }
                        } else {
                            // Confirming opens PaymentActivity and leaves the box checked;
                            // cancelling unchecks the box, which runs this listener again with
                            // false and resets the amounts.
                            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FirmOrderActivty.this);
                            builder.setTitle("提示").setMessage("您还未设置支付密码，是否设置？").setCancelable(false);
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openActivity(PaymentActivity.class);
                                    builder.create().dismiss();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkBalance.setChecked(false);
                                    builder.create().dismiss();
                                }
                            });

                            builder.create().show();
                        }
                    } else {
                        // With no balance, the only button unchecks the box again.
                        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(FirmOrderActivty.this);
                        builder.setTitle("提示").setMessage("您目前没有账户余额可用，可前往充值中心进行充值！").setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkBalance.setChecked(false);
                                builder.create().dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    // Unchecking restores the full order total as the amount due, with nothing
                    // deducted.
                    updatePayAmount("￥0.00", txtTotal.getText().toString().trim());
                }
            }
        });



        // Without an orderInfo extra, productList stays empty, the totals stay blank and a
        // submission sends an empty body.
        if(getIntent().getStringExtra("orderInfo")!=null) {
            loadOrderInfo();
        }
    }


    /**
     * 监听事件
     *
     * @param view
     */
    @OnClick({R.id.rel_order_address, R.id.rel_order_idcard, R.id.btn_balance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_order_address://收货地址
                // Clearing useDefaultAddress makes onResume take the address from the static
                // fields once the user comes back.
                useDefaultAddress = false;
                Intent intent = new Intent(FirmOrderActivty.this, PersonAddress.class);
                intent.putExtra(ApiConfig.chooseAddressExtra, "1");
                startActivity(intent);
                break;
            case R.id.rel_order_idcard://身份证
                // Choosing an id card requires an address. addressName is passed under
                // chooseIdCardExtra.
                if (hasAddress) {
                    Intent idCardIntent = new Intent(FirmOrderActivty.this, IdentifyCardListActivity.class);
                    Log.e("地址id", addressName);
                    idCardIntent.putExtra(ApiConfig.chooseIdCardExtra, addressName);
                    startActivity(idCardIntent);
                } else {
                    showMessageDialog("提示", "请先添加地址！");
                }
                break;
            case R.id.btn_balance://支付
                // With the balance box checked, a password dialog is shown first; otherwise the
                // order is submitted at once without balance and with an empty password.
                if (checkBalance.isChecked()) {
                    View pwdView = View.inflate(this, R.layout.item_add_pwd, null);
                    final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
                    dialog.setContentView(pwdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Clearing these two flags lets the dialog's EditText take focus and receive
                    // soft-keyboard input.
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    Window window = dialog.getWindow();
                    // 设置显示动画
                    window.setWindowAnimations(R.style.main_menu_animstyle);
                    WindowManager.LayoutParams wl = window.getAttributes();
                    wl.x = 0;
                    // Offsets the dialog by the full display height so it sits at the lower edge
                    // of the screen.
                    wl.y = getWindowManager().getDefaultDisplay().getHeight();
                    // 对话框水平满屏
                    wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                    // 设置显示位置
                    dialog.onWindowAttributesChanged(wl);
                    // 设置点击外围解散
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    ImageView closeImage = (ImageView) pwdView.findViewById(R.id.img_pwd_recharge_close);
                    final EditText pwdEdit = (EditText) pwdView.findViewById(R.id.item_edit_number_pwd);
                    Button confirmButton = (Button) pwdView.findViewById(R.id.item_pwd_recharge);
                    closeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    });
                    confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A blank or whitespace-only password keeps the dialog open and shows
                            // a toast instead of submitting.
                            if (pwdEdit.getText().toString().trim().length() > 0) {
                                payPassword = pwdEdit.getText().toString().trim();
                                // The dialog closes as soon as the request starts; the loading
                                // indicator from submitOrder covers the wait.
                                submitOrder(true, payPassword);
                                dialog.dismiss();
                            } else {
                                Toast.makeText(FirmOrderActivty.this, "请填写密码用于账户余额支付", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    submitOrder(false, "");
                }
                break;
            default:
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before ButterKnife.bind, and bind before initViews and
        // initData, because both use the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frim_order);
        setTitleText(this, R.id.menu_title, "确认订单");
        initBackButton(this);
        ButterKnife.bind(this);
        initViews();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored password is cleared on every resume, so each payment asks for it again.
        this.payPassword = "";
        scroFirm.smoothScrollTo(0, 0);//定位到顶部
        // The static address fields are used only after the user has tapped the address row.
        if (!useDefaultAddress) {
            FirmAddressS.setVisibility(View.VISIBLE);
            FirmAddressN.setVisibility(View.GONE);
            // All three static fields must be non-empty before they are shown; otherwise the
            // filled block becomes visible but keeps its earlier text.
            if (!addressName.equals("") && !addressPhone.equals("") && !addressDetail.equals("")) {
                hasAddress = true;
                txtName.setText(addressName);
                // Masked like the default address: 3 characters, "****", then everything from
                // index 7.
                txtPhone.setText(addressPhone.substring(0, 3) + "****" + addressPhone.substring(7));
                txtAddress.setText(addressDetail);
            }
        }
        if (!idCardName.equals("") && !idCardNumber.equals("")) {
            // The id number keeps its first 3 and its characters from index 14, e.g. the
            // 18-character "123456789012345678" shows as "123***5678".
            txtIdCard.setText(idCardName + "[" + idCardNumber.substring(0, 3) + "***" + idCardNumber.substring(14) + "]");
        }
        // Balance and the pay-password flag are reloaded on each resume, so a password set in
        // PaymentActivity counts once the user returns.
        loadBalance();
        queryHadPayPassword();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The id-card statics are cleared when the page closes. Because they are static, they
        // would otherwise carry over into the next order page.
        idCardId = "";
        idCardNumber = "";
        idCardName = "";
    }
}
