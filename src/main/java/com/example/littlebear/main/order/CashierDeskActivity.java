/*
 * Runs checkout for an order. initViews requests the detail for the first id in the "OrderIds"
 * extra, and showOrderDetail fills in the order number, masked phone, address, product names and
 * amount due, then starts a 48-hour payment countdown from the creation time. The pay button hands
 * the "OrderString" extra to Alipay's PayTask on a worker thread. The result returns as a message
 * to payHandler on the main thread, and a 9000 status sends the signed result to the server before
 * the logistics screen opens. countdownRunnable and startCountdown share countdownSeconds, and
 * onDestroy stops the reposting.
 */
package com.example.littlebear.main.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.example.littlebear.R;
import com.example.littlebear.base.OrderDetailPresenter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.PayResult;
import com.example.littlebear.utils.TimeUtils;
import com.example.littlebear.utils.crop.AuthResult;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银台
 */
public class CashierDeskActivity extends OrderDetailPresenter {

    @Bind(R.id.txt_cashier_time)
    TextView cashierTime;
    @Bind(R.id.txt_cashier_number)
    TextView cashierNumber;
    @Bind(R.id.txt_cashier_info)
    TextView cashierInfo;
    @Bind(R.id.txt_cashier_pyment)
    TextView cashierPayment;
    @Bind(R.id.txt_cashier_phone_number)
    TextView cashierPhone;
    @Bind(R.id.check_cashier)
    CheckBox cashierAlipay;
    @Bind(R.id.txt_cashier_all_payment)
    TextView cashierAllPayment;
    @Bind(R.id.btn_cashier_pay)
    Button cashierPay;
    @Bind(R.id.txt_cashier_time_left)
    TextView cashierTimeLeft;
    @Bind(R.id.txt_cashier_time_right)
    TextView cashierTimeRight;

    /**
     * Placeholder only: startCountdown overwrites it before the timer is first posted.
     */
    private long countdownSeconds = 400;

    /**
     * Created on the activity's thread, so countdown ticks run on the main thread and can touch
     * views.
     */
    Handler timerHandler = new Handler();
    /**
     * Each tick decrements first, shows the time and reposts itself one second later while time
     * remains. At 0 it hides the two labels beside the time, shows the expiry text, and disables
     * and greys the pay button. With 2 seconds left, the ticks show "0:0:1", then "0:0:0", which
     * is replaced at once by the expiry text.
     */
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            countdownSeconds--;
            String duration = formatDuration(countdownSeconds);
            cashierTime.setText(duration);
            if (countdownSeconds > 0) {
                timerHandler.postDelayed(this, 1000);
            } else {
                cashierTimeLeft.setVisibility(View.GONE);
                cashierTimeRight.setVisibility(View.GONE);
                cashierTime.setText("未在有效时间内付款，订单已失效！");
                cashierPay.setEnabled(false);
                cashierPay.setBackgroundColor(getResources().getColor(R.color.font_gray_low));
            }
        }
    };

    /**
     * 分割
     */
    public static String[] splitIds(String orderIds) {
        // Splits on every comma without trimming: "a,b" gives two entries, and a string with no
        // comma gives one.
        return orderIds.split(",");
    }

    /**
     * 支付/授权结果的消息类型
     */
    private static final int RESULT_PAY_CODE = 1;
    private static final int RESULT_AUTH_CODE = 2;

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @SuppressWarnings({"unused", "null"})
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_PAY_CODE:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);

                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 支付成功
                        Toast.makeText(CashierDeskActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //提交服务器验证
                        submitAlipayResult(resultInfo);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status 8000 only shows a pending notice; nothing is submitted and the
                        // screen stays open.
                        Toast.makeText(CashierDeskActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(CashierDeskActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RESULT_AUTH_CODE:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String authStatus = authResult.getResultStatus();
                    // Success needs both status "9000" and result code "200"; the auth code is
                    // shown either way.
                    if (TextUtils.equals(authStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        // 成功
                        Toast.makeText(CashierDeskActivity.this, "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    } else {
                        // 失败
                        Toast.makeText(CashierDeskActivity.this, "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 阿里支付结果提交服务器
     */
    private void submitAlipayResult(String returnInfo) {
        RequestParams params = new RequestParams();
        try {
            // The response object sits as a string under "alipay_trade_app_pay_response", so it is
            // parsed a second time, while sign and sign_type are read from the outer object; all
            // are sent flat as one query.
            JSONObject json = new JSONObject(returnInfo);
            JSONObject returnObject = new JSONObject(json.getString("alipay_trade_app_pay_response"));
            params.put("code", returnObject.getString("code"));
            params.put("msg", returnObject.getString("msg"));
            params.put("app_id", returnObject.getString("app_id"));
            params.put("auth_app_id", returnObject.getString("auth_app_id"));
            params.put("charset", returnObject.getString("charset"));
            params.put("timestamp", returnObject.getString("timestamp"));
            params.put("total_amount", returnObject.getString("total_amount"));
            params.put("trade_no", returnObject.getString("trade_no"));
            params.put("seller_id", returnObject.getString("seller_id"));
            params.put("out_trade_no", returnObject.getString("out_trade_no"));
            params.put("sign", json.getString("sign"));
            params.put("sign_type", json.getString("sign_type"));
        } catch (JSONException e) {
            // After a parse failure, params keeps only the fields put before it, and the check
            // request below is still sent.
            e.printStackTrace();
        }
        ApiClient.getWithoutToken(ApiConfig.orderReturnUrlCheckPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示", msg);
            }

            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("GetReturnUrlCheck", json.toString());
                // The logistics screen opens only once the server answers with JSON; finish takes
                // the cashier off the back stack.
                Intent intent = new Intent(CashierDeskActivity.this, LogisticsActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Splits whole seconds with no zero padding: 3725 gives 62 minutes and 5 seconds, then 1 hour
     * and 2 minutes, so "1:2:5". The value is narrowed to int first.
     */
    public String formatDuration(Long value) {
        int hours = 0, minutes = 0, seconds = value.intValue();
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds %= 60;
        }
        if (minutes >= 60) {
            hours = (minutes / 60);
            minutes %= 60;
        }

        return String.valueOf(hours) + ":" + String.valueOf(minutes) + ":" + String.valueOf(seconds);
    }


    /**
     * 获取订单信息
     */
    @Override
    public void showOrderDetail(String detailJson) {
        // detailJson holds the response body as JSON text, not an id list.
        Log.e("对话列表", detailJson);

        try {
            JSONObject object = new JSONObject(detailJson);
            // Only code 0 counts as success; any other code shows a failure dialog and leaves the
            // views and countdown untouched.
            if (object.getInt("code") == 0) {
                JSONObject data = object.getJSONObject("data");
                cashierNumber.setText(data.getString("Code"));
                // The "T" between date and time becomes a space so the yyyy-MM-dd HH:mm:ss parser
                // in startCountdown can read it; TimeUtils.currentDateTime must match that pattern
                // too.
                startCountdown(data.getString("CreateTime").replace("T", " "), TimeUtils.currentDateTime());
                // Keeps the first three characters and everything from index 7, masking indexes 3
                // to 6: "12345678901" becomes "123****8901".
                cashierPhone.setText(data.getString("TelephoneNumber").substring(0, 3) + "****" + data.getString("TelephoneNumber").substring(7));
                cashierPayment.setText(data.getString("Region") + data.getString("Address"));
                JSONArray proArray = data.getJSONArray("ProductList");
                if (proArray.length() > 0) {
                    double allPriceTemp = 0;
                    for (int j = 0; j < proArray.length(); j++) {
                        JSONObject orderObject = proArray.getJSONObject(j);
                        // Names are appended to the current text with no separator, so they run
                        // together in list order.
                        cashierInfo.setText(cashierInfo.getText().toString().trim() + orderObject.getString("ProductName"));
                        // The subtotal sums price times count: two items at 10.0 and one at 5.0
                        // give 25.0.
                        allPriceTemp += orderObject.getDouble("Price") * orderObject.getInt("ProductCount");
                    }
                    // PayType 0 shows the subtotal, discounted when Discount is positive; PayType
                    // 2 also subtracts BalancePay; any other type leaves the amount text as it
                    // was. With 25.0, Discount 0.8 and BalancePay 5, type 0 gives 20.0 and type 2
                    // gives 15.0.
                    if (data.getInt("PayType") == 0) {
                        // A JSON null comes back from getString as the text "null", which is
                        // excluded before getDouble reads the value; only a discount above 0 is
                        // applied as a multiplier.
                        if (data.getString("Discount") != null && !data.getString("Discount").equals("null") && data.getDouble("Discount") > 0.0) {
                            cashierAllPayment.setText("￥" + formatPrice(allPriceTemp * data.getDouble("Discount")));
                        } else {
                            cashierAllPayment.setText("￥" + formatPrice(allPriceTemp));
                        }
                    } else if (data.getInt("PayType") == 2) {
                        if (data.getString("Discount") != null && !data.getString("Discount").equals("null") && data.getDouble("Discount") > 0.0) {
                            cashierAllPayment.setText("￥" + formatPrice((allPriceTemp * data.getDouble("Discount")) - data.getDouble("BalancePay")));
                        } else {
                            cashierAllPayment.setText("￥" + formatPrice(allPriceTemp - data.getDouble("BalancePay")));
                        }
                    }

                }
            } else {
                showMessageDialog("提示", "获取数据失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取两个时间差
     */
    public void startCountdown(String createTime, String nowTime) {
        /**
         * 日期格式
         */
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Log.e("得到的时间", "创建时间" + createTime + "当前时间" + nowTime);

        // If either string fails to parse, the exception is only printed, and neither a countdown
        // nor the expired state is shown.
        try {
            /**
             * 获取日期
             */
            Date createDate = sdf.parse(createTime);
            Date nowDate = sdf.parse(nowTime);

            /**
             * 获取时间戳并算出差值
             */
            long elapsedMillis = nowDate.getTime() - createDate.getTime();

            /**
             * 转换为秒
             */
            countdownSeconds = 172800 - (elapsedMillis / 1000);  //48小时倒计时
            Log.e("得到的时间差", "时间" + countdownSeconds);
            // Remaining time is 48 hours minus the whole seconds elapsed: created at 10:00:00 and
            // now 11:00:00 the same day gives 172800 - 3600 = 169200, shown as "46:59:59" at the
            // first tick. Only a positive value schedules that tick; otherwise the expired state
            // appears at once.
            if (countdownSeconds > 0) {
                timerHandler.postDelayed(countdownRunnable, 1000);
            } else {
                cashierTimeLeft.setVisibility(View.GONE);
                cashierTimeRight.setVisibility(View.GONE);
                cashierTime.setText("超出时间未付款，订单失效！");
                cashierPay.setEnabled(false);
                cashierPay.setBackgroundColor(getResources().getColor(R.color.font_gray_low));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        // A missing or empty "OrderIds" extra loads nothing, so neither details nor a countdown
        // appear.
        if (getIntent().getStringExtra("OrderIds") != null && !getIntent().getStringExtra("OrderIds").equals("")) {
            // With several comma-separated ids, only the first is loaded: "12,34" loads "12".
            if (getIntent().getStringExtra("OrderIds").indexOf(",") > -1) {
                String[] ids = splitIds(getIntent().getStringExtra("OrderIds"));
                loadOrderDetail(ids[0]);
            } else {
                loadOrderDetail(getIntent().getStringExtra("OrderIds"));
            }
        }
    }

    @Override
    protected void initData() {
    }

    @OnClick(R.id.btn_cashier_pay)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cashier_pay:
                // The signed order string comes ready in the intent; without it, the tap does
                // nothing.
                if (getIntent().getStringExtra("OrderString") != null && !getIntent().getStringExtra("OrderString").equals("")) {
                    final String orderInfo = getIntent().getStringExtra("OrderString");
                    Log.e("订单信息", orderInfo);
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(CashierDeskActivity.this);
                            // payV2 blocks until the payment flow ends, so it runs on the new
                            // thread and passes its result map to payHandler instead of touching
                            // views.
                            Map<String, String> result = alipay.payV2(orderInfo, true);
                            Log.e("msp", result.toString());
                            Message msg = new Message();
                            msg.what = RESULT_PAY_CODE;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    // 必须异步调用,新开线程进行支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cashier_desk);
        setTitleText(this, R.id.menu_title, "收银台");
        initBackButton(this);

        // Binding needs the layout from setContentView, and initViews starts a load whose response
        // writes to the bound views.
        ButterKnife.bind(this);

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown reposts itself, so it is stopped when the screen closes.
        timerHandler.removeCallbacks(countdownRunnable);
    }
}
