/*
 * Shows one order's details with the actions allowed in its state, and can also preview products
 * posted from intent extras. On every onResume the shared productList is cleared, then initViews
 * loads the order named by the "orderId" extra and initData runs loadProductPreview when
 * "ProductId" and "ProductNumber" are present. The detail JSON handed to showOrderDetail and the
 * preview response both append products, rebuild the adapter and total price × count into the
 * price fields. States 1 and 10 start a 48-hour payment countdown that reposts itself every second
 * on handler until onDestroy removes it. onClick routes the five bottom buttons to logistics,
 * payment, cancel, evaluate and confirm-receipt, several of which read orderData.
 */
package com.example.littlebear.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.adapter.ProductListAdapter;
import com.example.littlebear.base.OrderDetailPresenter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.entity.order.GetProductList;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.utils.TimeUtils;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单详情页
 */
public class FirmDetailsOrderActivity extends OrderDetailPresenter {
    @Bind(R.id.txt_firm_state)
    TextView    txtFirmState;
    @Bind(R.id.txt_firm_code)
    TextView    txtFirmCode;
    @Bind(R.id.txt_firm_state_details)
    TextView    txtFirmStateDetails;
    @Bind(R.id.txt_order_name_details)
    TextView    txtName;
    @Bind(R.id.txt_order_phone_details)
    TextView    txtPhone;
    @Bind(R.id.txt_order_address_details)
    TextView    txtAddress;
    @Bind(R.id.txt_order_idcard_details)
    TextView    txtIdCard;
    @Bind(R.id.rel_order_idcard_details)
    RelativeLayout relIdCard;
    @Bind(R.id.list_firm_order_details)
    ListView    listFirm;
    @Bind(R.id.txt_total_commodity_details)
    TextView    txtTotalCommodity;                  //商品总价
    @Bind(R.id.txt_freight_details)
    TextView    txtFreight;                         //折扣率
    @Bind(R.id.txt_frim_details_tital)
    TextView    FirmTital;                          //支付总额
    @Bind(R.id.txt_frim_details_time)
    TextView    FirmTime;                           //订单时间
    @Bind(R.id.txt_remarks_content)
    TextView    txtRemark;                          //备注
    @Bind(R.id.txt_freight_balance)
    TextView    txtBalance;                         //余额支付
    @Bind(R.id.firm_bottom)
    LinearLayout firmBottom;
    @Bind(R.id.btn_cancel_order_details)
    Button      btnCancelOrder;
    @Bind(R.id.btn_evaluate_order_details)
    Button      btnEvaluate;
    @Bind(R.id.btn_logistics_details)
    Button      btnLogistics;
    @Bind(R.id.btn_make_order_details)
    Button      btnMakeOrder;
    @Bind(R.id.btn_now_pay_details)
    Button      btnNowPay;
    /**
     * Created only inside the branches that add products, so whenever productList is non-empty
     * this adapter exists; onResume relies on that.
     */
    private ProductListAdapter productAdapter;
    private List<GetProductList> productList;//商品列表
    /**
     * Scratch holder for the product being parsed in a loop; after a load it refers only to the
     * last product added.
     */
    private GetProductList currentProduct;
    /**
     * Placeholder only. startCountdown overwrites it from the order's CreateTime before the
     * countdown is ever posted.
     */
    private long                countdownSeconds = 400;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * countdownTask runs there and may update views.
     */
    Handler handler = new Handler();
    Runnable countdownTask;
    /**
     * Raw Discount string from the preview response, stored as returned, which can be the text
     * "null".
     */
    String discount;
    /**
     * The "data" object of the most recent showOrderDetail. The logistics and pay buttons read it,
     * so they depend on the detail having been shown first.
     */
    JSONObject orderData;
    /**
     * The list exists from construction, so onResume's size check works before any load has
     * finished.
     */
    public FirmDetailsOrderActivity() {
        productList=new ArrayList<>();
    }
    /**
     * @desc 创建订单的商品缩略图
     */
    private void loadProductPreview() {
        // Posts {"ProductList":[{"ProductId":..,"ProductNumber":..}]} built from the intent
        // extras. If the entity cannot be built, it stays null and the request is still sent with
        // it.
        StringEntity entity = null;
        try {
            entity = new StringEntity(buildProductJson(getIntent().getStringExtra("ProductId"),getIntent().getStringExtra("ProductNumber")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A response code of 0 fills the discount, product list and totals; any other code shows
        // an error dialog. JSON errors are only logged, leaving the screen partly filled.
        ApiClient.sendEntity(this,ApiConfig.confirmOrderPath,entity,"application/json",new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("rs", response.toString());
                try {
                    JSONObject result = new JSONObject(response.toString());
                    if(result.getInt("code")==0){
                        // getString returns a JSON null as the text "null", so that text is
                        // checked and "0" shown instead.
                        if(result.getJSONObject("data").getString("Discount")!=null&&!result.getJSONObject("data").getString("Discount").equals("null")){
                            txtFreight.setText(result.getJSONObject("data").getString("Discount"));
                        }else {
                            txtFreight.setText("0");
                        }
                        discount=result.getJSONObject("data").getString("Discount");
                        JSONArray jsonarray= result.getJSONObject("data").getJSONArray("ProductList");
                        Gson gson=new Gson();
                        // Products are appended, not replaced; onResume clears the list before
                        // each reload so repeated resumes do not duplicate rows.
                        if (jsonarray.length()>0){
                            for (int i=0;i<jsonarray.length();i++){
                                JSONObject productObject= jsonarray.getJSONObject(i);
                                currentProduct=gson.fromJson(productObject.toString(), GetProductList.class);
                                productList.add(currentProduct);
                            }
                            productAdapter = new ProductListAdapter(productList, FirmDetailsOrderActivity.this);
                            listFirm.setAdapter(productAdapter);
                        }

                        if (productList.size()>0){
                            // Example: items at 12.5 × 2 and 3.0 × 1 give sum = 28.0, shown
                            // through String.valueOf here rather than formatPrice.
                            double sum = 0;
                            for (int i=0;i<productList.size();i++){
                                sum += productList.get(i).getPrice()*productList.get(i).getProductCount();
                            }
                            Log.e("total",String.valueOf(sum));
                            txtTotalCommodity.setText("￥"+String.valueOf(sum));
                            //Discount>0 折扣价计算商品总价
                            if(result.getJSONObject("data").getString("Discount")!=null&&!result.getJSONObject("data").getString("Discount").equals("null")&&result.getJSONObject("data").getDouble("Discount")>0){
                                FirmTital.setText("￥"+String.valueOf( sum*result.getJSONObject("data").getDouble("Discount")));
                            }else {
                                FirmTital.setText("￥"+String.valueOf( sum ));
                            }

                        }
                    }else {
                        showMessageDialog("提示", "获取数据失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Only the base handler runs on failure, so the user sees no message and the fields
            // keep their previous text.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);

            }
        });

    }
    /**
     * Splits a second count into hours, minutes and seconds. Example: 3725 → 62 minutes 5 seconds,
     * then 62 minutes → 1 hour 2 minutes, giving "1小时2分钟5秒". Zero gives "0小时0分钟0秒". The value goes
     * through intValue, which is enough for the 172800-second window used here.
     */
    public String formatDuration(Long duration) {
        int hours = 0;
        int minutes = 0;
        int seconds = duration.intValue();
        if (seconds >= 60) {
            minutes = seconds / 60;
            seconds = seconds % 60;
        }
        if (minutes >= 60) {
            hours = minutes / 60;
            minutes = minutes % 60;
        }
        return hours + "小时" + minutes + "分钟" + seconds + "秒";
    }

    {
        // Each run first decrements countdownSeconds and then shows the remainder, reposting
        // itself one second later while the count is positive. Example: from 2, the first run
        // shows 1 second left and the second reaches 0, replaces the text with the expiry message
        // and disables and greys the pay button.
        countdownTask = new Runnable() {
            @Override
            public void run() {
                countdownSeconds--;
                String time = formatDuration(countdownSeconds);
                txtFirmStateDetails.setText("还剩" + time + ",订单将被取消");
                if (countdownSeconds > 0) {
                    handler.postDelayed(this, 1000);
                } else {
                    txtFirmStateDetails.setText("未在有效时间内付款，订单已失效！");
                    btnNowPay.setEnabled(false);
                    btnNowPay.setBackgroundColor(getResources().getColor(R.color.font_gray_low));
                }
            }
        };
    }
    /**
     * Fills the screen from detailJson, whose "data" object holds the order. States 1 (待付款) and 10
     * (待付余款) start the payment countdown and show pay and cancel. State 3 offers logistics and
     * confirm receipt, and 4 offers logistics and evaluate. States 2 and 5 hide the bottom bar.
     * Any other state leaves the buttons as they were.
     */
    @Override
    public void showOrderDetail(String detailJson) {
        //填充数据
        try {
            // Every getString, getInt or getJSONArray below throws JSONException when its key is
            // missing. That jumps to the catch and skips all the filling after it.
            JSONObject object=new JSONObject(detailJson);
            orderData=object.getJSONObject("data");
            if(orderData.getInt("State")==1){
                txtFirmState.setText("待付款");
                // CreateTime has 'T' between date and time. Replacing it with a space matches the
                // "yyyy-MM-dd HH:mm:ss" pattern parsed in startCountdown.
                startCountdown(orderData.getString("CreateTime").replace("T"," "), TimeUtils.currentDateTime());
                firmBottom.setVisibility(View.VISIBLE);
                btnLogistics.setVisibility(View.GONE);
                btnNowPay.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                btnEvaluate.setVisibility(View.GONE);
                btnMakeOrder.setVisibility(View.GONE);
            }else if(orderData.getInt("State")==2){
                txtFirmState.setText("待发货");
                txtFirmStateDetails.setText("待发货");
                firmBottom.setVisibility(View.GONE);
                btnLogistics.setVisibility(View.GONE);
                btnNowPay.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnMakeOrder.setVisibility(View.GONE);
            }else if(orderData.getInt("State")==3){
                txtFirmState.setText("待收货");
                txtFirmStateDetails.setText("待收货");
                firmBottom.setVisibility(View.VISIBLE);
                btnLogistics.setVisibility(View.VISIBLE);
                btnNowPay.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.GONE);
                btnMakeOrder.setVisibility(View.VISIBLE);
            }else if(orderData.getInt("State")==4){
                txtFirmState.setText("待评价");
                txtFirmStateDetails.setText("待评价");
                firmBottom.setVisibility(View.VISIBLE);
                btnLogistics.setVisibility(View.VISIBLE);
                btnNowPay.setVisibility(View.GONE);
                btnCancelOrder.setVisibility(View.GONE);
                btnMakeOrder.setVisibility(View.GONE);
                btnEvaluate.setVisibility(View.VISIBLE);
            }else if(orderData.getInt("State")==5){
                txtFirmState.setText("已评价");
                txtFirmStateDetails.setText("已评价");
                firmBottom.setVisibility(View.GONE);
            }else if(orderData.getInt("State")==10){
                txtFirmState.setText("待付余款");
                startCountdown(orderData.getString("CreateTime").replace("T"," "), TimeUtils.currentDateTime());
                firmBottom.setVisibility(View.VISIBLE);
                btnLogistics.setVisibility(View.GONE);
                btnNowPay.setVisibility(View.VISIBLE);
                btnCancelOrder.setVisibility(View.VISIBLE);
                btnEvaluate.setVisibility(View.GONE);
                btnMakeOrder.setVisibility(View.GONE);
            }

            // These lines run for every state, including states outside the handled branches.
            txtFirmCode.setText(orderData.getString("Code"));
            txtName.setText(orderData.getString("DeliveryName"));
            txtRemark.setText(orderData.getString("Remark"));
            // Keeps the first three characters and everything from index 7: "12345678901" becomes
            // "123****8901". A number shorter than 7 characters makes substring throw.
            if(orderData.getString("TelephoneNumber")!=null&&!orderData.getString("TelephoneNumber").equals("")){
                txtPhone.setText(orderData.getString("TelephoneNumber").substring(0,3)+"****"+orderData.getString("TelephoneNumber").substring(7));
            }
            txtAddress.setText(orderData.getString("Region")+orderData.getString("Address"));
            //身份验证
            if(orderData.getString("IdCardName")!=null&&!orderData.getString("IdCardName").equals("")&&!orderData.getString("IdCardName").equals("null")&&orderData.getString("IdCardNo")!=null&&!orderData.getString("IdCardNo").equals("")&&!orderData.getString("IdCardNo").equals("null")){
                relIdCard.setVisibility(View.VISIBLE);
                txtIdCard.setText(orderData.getString("IdCardName")+"["+orderData.getString("IdCardNo").substring(0,3)+"***"+orderData.getString("IdCardNo").substring(14)+"]");
            }else {
                relIdCard.setVisibility(View.GONE);
            }
            // The discount value is shown unformatted; "null" or an empty string shows "0".
            if(orderData.getString("Discount")!=null&&!orderData.getString("Discount").equals("null")&&!orderData.getString("Discount").equals("")){
                txtFreight.setText(orderData.getString("Discount"));
            }else {
                txtFreight.setText("0");
            }
            FirmTime.setText(orderData.getString("CreateTime").replace("T"," "));
            //商品列表整理
            JSONArray jsonarray= orderData.getJSONArray("ProductList");
            Gson gson=new Gson();
            if (jsonarray.length()>0){
                for (int i=0;i<jsonarray.length();i++){
                    JSONObject productObject= jsonarray.getJSONObject(i);
                    currentProduct=gson.fromJson(productObject.toString(), GetProductList.class);
                    productList.add(currentProduct);

                }
                productAdapter = new ProductListAdapter(productList, this);
                listFirm.setAdapter(productAdapter);
            }
            //计算商品的总价
            if (productList.size()>0){
                double sum = 0;
                for (int i=0;i<productList.size();i++){
                    sum += productList.get(i).getPrice()*productList.get(i).getProductCount();
                }
                Log.e("total",String.valueOf(sum));
                txtTotalCommodity.setText("￥"+formatPrice(sum));
                //按支付方式计算支付总额
                if(object.getJSONObject("data").getInt("PayType")==0){

                    txtBalance.setText("-￥"+object.getJSONObject("data").getString("BalancePay"));
                    //Discount>0 折扣价计算商品总价
                    if(object.getJSONObject("data").getString("Discount")!=null&&!object.getJSONObject("data").getString("Discount").equals("null")&&object.getJSONObject("data").getDouble("Discount")>0){
                        FirmTital.setText("￥"+formatPrice(sum*object.getJSONObject("data").getDouble("Discount")));
                    }else {
                        FirmTital.setText("￥"+formatPrice(sum));
                    }
                }else if(object.getJSONObject("data").getInt("PayType")==1||object.getJSONObject("data").getInt("PayType")==2){
                    txtBalance.setText("-￥"+object.getJSONObject("data").getString("BalancePay"));
                    //Discount>0 折扣价计算商品总价
                    if(object.getJSONObject("data").getString("Discount")!=null&&!object.getJSONObject("data").getString("Discount").equals("null")&&object.getJSONObject("data").getDouble("Discount")>0){
                        FirmTital.setText("￥"+formatPrice(( sum*object.getJSONObject("data").getDouble("Discount")-object.getJSONObject("data").getDouble("BalancePay") )));
                    }else {
                        FirmTital.setText("￥"+formatPrice(sum- object.getJSONObject("data").getDouble("BalancePay")));
                    }
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Parses both times with the same pattern and default time zone, so the zone offset cancels in
     * the difference. nowTime must match that pattern as well, or parsing fails. On ParseException
     * the countdown is neither started nor the status text changed.
     */
    public void startCountdown(String createTime, String nowTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//注意月份是MM

        Log.e("得到的时间","创建时间"+createTime+"当前时间"+nowTime);
        Date createDate = null;
        try {
            createDate = sdf.parse(createTime);
            Date nowDate = sdf.parse(nowTime);
            long elapsedMillis=nowDate.getTime()-createDate.getTime();//得到当前时间与创建时间的差
            // Example: an order created 2 h ago gives elapsedMillis = 7 200 000 ms, so 172800 − 7200 =
            // 165600 s remain.
            countdownSeconds=172800 - elapsedMillis/1000;//172800秒(两天)-当前时间与创建时间的差
            Log.e("得到的时间差","时间"+countdownSeconds);
            // Removing any pending run before posting keeps a single chain, so a repeated call
            // restarts the countdown instead of having two chains each decrementing the shared
            // countdownSeconds. A window already past shows the expiry text and disables pay
            // without posting.
            if (countdownSeconds > 0) {
                handler.removeCallbacks(countdownTask);
                handler.postDelayed(countdownTask, 1000);
            } else {
                txtFirmStateDetails.setText("超出时间未付款，订单失效！");
                btnNowPay.setEnabled(false);
                btnNowPay.setBackgroundColor(getResources().getColor(R.color.font_gray_low));

            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }
    /**
     * @desc 生成创建订单的商品json串
     */
    public String buildProductJson(String id,String productNumber) {
        String productJson="";
        JSONObject root=new JSONObject();
        try {
            JSONArray jsonarray=new JSONArray();
            JSONObject object =new JSONObject();
            object.put("ProductId",id);
            object.put("ProductNumber",productNumber);
            jsonarray.put(object);
            root.put("ProductList", jsonarray);
            productJson= root.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("<", "生成的json串为:" + productJson);
        return productJson;
    }
    /**
     * Loads the detail only for a non-null, non-empty "orderId" extra, so preview-only launches
     * skip it.
     */
    @Override
    protected void initViews() {
        if(getIntent().getStringExtra("orderId")!=null&&!getIntent().getStringExtra("orderId").equals("")){
            loadOrderDetail(getIntent().getStringExtra("orderId"));
        }

    }

    /**
     * The preview request is sent only when both extras are non-null.
     */
    @Override
    protected void initData() {
        if (getIntent().getStringExtra("ProductId") != null&&getIntent().getStringExtra("ProductNumber") != null) {
            loadProductPreview();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firm_details_order);
        setTitleText(this, R.id.menu_title, "订单详情");
        initBackButton(this);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_logistics_details, R.id.btn_now_pay_details, R.id.btn_cancel_order_details, R.id.btn_make_order_details, R.id.btn_evaluate_order_details})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_logistics_details:
                try {
                    // If orderData has no "Code", the JSONException is logged and no screen opens.
                    Intent intent = new Intent(this, LogisticsDetailsActivity.class);
                    intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
                    intent.putExtra("OrderNo", orderData.getString("Code"));
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_now_pay_details:
                // Builds {"OrderId":…, "Discount":…, "ProductList":[{"ProductNumber":count,
                // "ProductPrice":price}…], "Type":"0"} from the current productList. It is sent
                // even if building the entity failed and entity stayed null.
                StringEntity entity = null;
                try {
                    JSONObject payJson=new JSONObject();
                    JSONArray productArray=new JSONArray();
                    if(productList.size()>0){
                        for (int i=0;i<productList.size();i++){
                            JSONObject object=new JSONObject();
                            object.put("ProductNumber",productList.get(i).getProductCount());
                            object.put("ProductPrice",productList.get(i).getPrice());
                            productArray.put(object);
                        }
                    }
                    payJson.put("OrderId",getIntent().getStringExtra("orderId"));
                    // A JSON null Discount is sent as an empty string rather than the text "null".
                    if(orderData.getString("Discount")!=null&&!orderData.getString("Discount").equals("null")){
                        payJson.put("Discount",orderData.getString("Discount"));
                    }else {
                        payJson.put("Discount","");
                    }
                    payJson.put("ProductList",productArray);
                    payJson.put("Type","0");
                    try {
                        Log.e("<", "生成的json串为:" + payJson.toString());
                        entity = new StringEntity(payJson.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
                // On code 0, the returned "data" string goes to CashierDeskActivity as
                // "OrderString", with the order id as "OrderIds"; other codes show an error
                // dialog.
                ApiClient.sendEntity(this, ApiConfig.orderStringForPayPath, entity, "application/json", new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        Log.e("PostCreateOrder", response.toString());
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            if(result.getInt("code")==0){
                                Intent intent = new Intent(FirmDetailsOrderActivity.this, CashierDeskActivity.class);
                                intent.putExtra("OrderString",result.getString("data"));
                                intent.putExtra("OrderIds",getIntent().getStringExtra("orderId"));
                                startActivity(intent);
                            }else {
                                showMessageDialog("提示", "获取数据失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, e, errorResponse);
                        Log.e("error",statusCode+"");
                    }
                });


                break;
            // Sends only the OrderId. Success shows a toast and closes this screen; failure shows
            // the handler's message and keeps it open.
            case R.id.btn_cancel_order_details:
                RequestParams params = new RequestParams();
                params.put("OrderId", getIntent().getStringExtra("orderId"));
                ApiClient.postJson(ApiConfig.cancelOrderPath, params, new ApiClient.ResponseHandler(this) {
                    @Override
                    public void handleFailureMessage(String message) {
                        super.handleFailureMessage(message);
                        Toast.makeText(FirmDetailsOrderActivity.this, message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        super.handleJsonResponse(response);
                        Log.e("PostCancelOrder", response.toString());
                        Toast.makeText(FirmDetailsOrderActivity.this,"取消订单",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

                break;
            // Opens the evaluation screen for the same orderId extra; nothing is sent from here.
            case R.id.btn_evaluate_order_details:
                Intent intent = new Intent(this, EvaluateAddActivity.class);
                intent.putExtra("orderId",getIntent().getStringExtra("orderId"));
                startActivity(intent);
                break;
            // Same request shape as cancel but to the confirm-receipt path. On success it shows a
            // toast and closes the screen.
            case R.id.btn_make_order_details:
                RequestParams receiptParams = new RequestParams();
                receiptParams.put("OrderId", getIntent().getStringExtra("orderId"));
                ApiClient.postJson(ApiConfig.confirmReceiptPath, receiptParams, new ApiClient.ResponseHandler(this) {
                    @Override
                    public void handleFailureMessage(String message) {
                        super.handleFailureMessage(message);
                        Toast.makeText(FirmDetailsOrderActivity.this, message, Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void handleJsonResponse(JSONObject response) {
                        super.handleJsonResponse(response);
                        Log.e("PostOrderConfirmShouHuo", response.toString());
                        Toast.makeText(FirmDetailsOrderActivity.this,"确认收货成功！",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Both loaders append to productList, so it is emptied and the list view refreshed before they
     * run again. The adapter is non-null here because products are only ever added alongside
     * creating it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (productList.size()>0){
            productList.clear();
            productAdapter.notifyDataSetChanged();
        }
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown reposts itself, so it is stopped when the screen closes.
        handler.removeCallbacks(countdownTask);
    }


}
