/*
 * Shows orders in a pull-to-refresh list with five state tabs, and lets each row cancel, pay for,
 * confirm receipt of, review or track its order. Every fetch shares two values: the chosen tab
 * number (orderState) and the 1-based page (pageIndex). Tab clicks, onResume, pull-to-refresh, and
 * the replies to cancel and confirm-receipt all clear orderList, reset the page and call
 * loadOrders, whose asynchronous reply appends to orderList. OrderAdapter renders that same
 * LinkedList by reference, so each change to it needs notifyDataSetChanged. onCreate runs
 * initViews before onResume, so orderAdapter already exists when selectTab or onResume clear the
 * list.
 */
package com.example.littlebear.main.order;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.littlebear.R;
import com.example.littlebear.adapter.OrderGoodsAdapter;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.entity.order.Order;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.AppUtils;
import com.example.littlebear.widget.xlistview.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnXListViewListener so that the list's pull-down and pull-up gestures reach onRefresh
 * and onLoadMore.
 */
public class AllOrderActivity extends BaseActivity implements XListView.OnXListViewListener {

    /**
     * These six fields are package-private because the generated view binder assigns them directly
     * in ButterKnife.bind.
     */
    @Bind(R.id.txt_order_all)
    TextView OrderAll;
    @Bind(R.id.txt_order_payment)
    TextView OrderPayment;
    @Bind(R.id.txt_order_delivery)
    TextView OrderDelivery;
    @Bind(R.id.txt_order_collection)
    TextView OrderCollection;
    @Bind(R.id.txt_order_evaluation)
    TextView OrderEvaluation;
    @Bind(R.id.pullLoadMoreRecyclerViewForum)
    XListView pullLoadMoreRecyclerView;

    /**
     * Created with the activity on the main thread, so the delayed runnables in onRefresh and
     * onLoadMore run on the UI thread and may touch views.
     */
    private Handler handler = new Handler();

    private OrderAdapter orderAdapter;

    /**
     * Replaced on every getView call for an order that has goods, so it holds only the adapter of
     * the row built most recently.
     */
    private OrderGoodsAdapter goodsAdapter;

    /**
     * Rebuilt on every selectTab call. Its order (all, payment, delivery, collection, evaluation)
     * matches the tab numbers 0 to 4, so index i is tab i.
     */
    private ArrayList<TextView> tabViews;

    /**
     * Pages are 1-based. Every path that clears orderList puts this back to 1.
     */
    private int pageIndex = 1;
    /**
     * Tab number 0 to 4, sent as orderState in each fetch. loadOrders' reply compares against it,
     * so it must be set before the fetch starts.
     */
    private int orderState = 0;

    /**
     * The same object is handed to OrderAdapter, so appends and clears here show in the list after
     * notifyDataSetChanged.
     */
    private LinkedList<Order> orderList = new LinkedList<Order>();
    /**
     * Written only while parsing a page in loadOrders; it ends up holding the last order of the
     * most recent page.
     */
    private Order currentOrder;

    /**
     * Each case sets orderState before calling loadOrders, so the reply's stale check matches this
     * tab. For example, tapping the payment tab sets 1, highlights index 1, resets to page 1 and
     * requests orderState=1, pageIndex=1.
     */
    @OnClick({R.id.txt_order_all, R.id.txt_order_payment, R.id.txt_order_delivery, R.id.txt_order_collection, R.id.txt_order_evaluation})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_order_all:
                orderState = 0;
                selectTab(0);
                loadOrders(orderState);
                break;
            case R.id.txt_order_payment:
                orderState = 1;
                selectTab(1);
                loadOrders(orderState);
                break;
            case R.id.txt_order_delivery:
                orderState = 2;
                selectTab(2);
                loadOrders(orderState);
                break;
            case R.id.txt_order_collection:
                orderState = 3;
                selectTab(3);
                loadOrders(orderState);
                break;
            case R.id.txt_order_evaluation:
                orderState = 4;
                selectTab(4);
                loadOrders(orderState);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the shown orders, resets to page 1, paints all five tabs as unselected, then
     * highlights tab i. i must be 0 to 4, or tabViews.get throws IndexOutOfBoundsException.
     */
    private void selectTab(int i) {

        if (orderList.size() > 0) {
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
        pageIndex = 1;

        tabViews = new ArrayList<>();

        tabViews.add(OrderAll);
        tabViews.add(OrderPayment);
        tabViews.add(OrderDelivery);
        tabViews.add(OrderCollection);
        tabViews.add(OrderEvaluation);


        // The bound 5 matches the five views added just above.
        for (int j = 0; j < 5; j++) {
            TextView cur = tabViews.get(j);
            cur.setTextColor(getResources().getColor(R.color.font_black));
            cur.setBackgroundResource(R.drawable.line_banner_m);
        }

        TextView cur = tabViews.get(i);
        cur.setTextColor(getResources().getColor(R.color.text_color_red_low));
        cur.setBackgroundResource(R.drawable.line_banner_s);

    }

    /**
     * setContentView must come before ButterKnife.bind so the views exist to bind, and bind must
     * come before initViews, which uses the list view. No fetch starts here; onResume makes the
     * first one.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        setTitleText(this, R.id.menu_title, "我的订单");
        initBackButton(this);
        ButterKnife.bind(this);
        // The launching intent must carry "state" as a decimal string. If it is missing or
        // non-numeric, Integer.valueOf throws NumberFormatException; a number outside 0 to 4 fails
        // later in selectTab during onResume.
        orderState = Integer.valueOf(getIntent().getStringExtra("state"));

        initViews();
        initData();
    }

    /**
     * Fetches page pageIndex for the given state and appends it to orderList. It never clears the
     * list, so callers clear first when they want a fresh list. An answer that arrives after
     * another tab was chosen is dropped.
     */
    private void loadOrders(int state) {

        // For example, the second page of the delivery tab is sent as orderState=2, pageIndex=2.
        RequestParams params = new RequestParams();
        params.put("orderState", state);
        params.put("pageIndex", pageIndex);

        ApiClient.getJson(ApiConfig.allOrdersPath, params, new ApiClient.ResponseHandler(this) {

            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
            }

            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("GetAllOrders", "<<<" + json.toString());
                if (state != orderState) {
                    return;
                }
                try {
                    // If "data" is missing or not an array, getJSONArray throws JSONException; the
                    // catch below logs it and leaves the list and load-more state unchanged. A
                    // non-empty page is parsed item by item with Gson, appended, and re-enables
                    // pull-up loading. An empty page turns pull-up loading off, which is how the
                    // end of the list is detected.
                    JSONArray array = json.getJSONArray("data");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            Gson gson = new Gson();
                            currentOrder = gson.fromJson(jsonObject.toString(), Order.class);
                            orderList.add(currentOrder);
                        }
                        orderAdapter.notifyDataSetChanged();
                        pullLoadMoreRecyclerView.setPullLoadEnable(true);
                    } else {
                        pullLoadMoreRecyclerView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Posts OrderId to the cancel endpoint. On success it restarts the current tab from page 1; on
     * failure it shows the server's message in a toast.
     */
    private void cancelOrder(final String orderId) {

        RequestParams params = new RequestParams();
        params.put("OrderId", orderId);

        ApiClient.postJson(ApiConfig.cancelOrderPath, params, new ApiClient.ResponseHandler(AllOrderActivity.this) {

            @Override
            public void handleFailureMessage(String failureMessage) {
                super.handleFailureMessage(failureMessage);
                Toast.makeText(AllOrderActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject json) {
                super.handleJsonResponse(json);
                Log.e("PostCancelOrder", json.toString());
                if (orderList.size() > 0) {
                    orderList.clear();
                }
                pageIndex = 1;
                loadOrders(orderState);
                // loadOrders returns before its reply arrives, so this refresh only shows the
                // cleared list; the new rows appear when the reply's own notify runs.
                orderAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Enables pull-up loading, registers this activity for the list's gestures and creates the
     * adapter. It is called from onCreate, before the first fetch in onResume.
     */
    @Override
    protected void initViews() {
        pullLoadMoreRecyclerView.setPullLoadEnable(true);
        pullLoadMoreRecyclerView.setXListViewListener(this);

        initAdapter();

    }

    /**
     * Caches one row's views so findViewById runs once per inflated row. The holder is stored in
     * the row's tag so a recycled row can reuse it.
     */
    static class OrderViewHolder {
        TextView orderCode;
        TextView orderTime;
        TextView orderStateText;
        TextView sumCount;
        TextView sumPrice;
        TextView discountText;
        TextView balanceText;
        Button cancelButton;
        Button evaluateButton;
        Button payNowButton;
        Button logisticsButton;
        Button confirmReceiptButton;
        ListView goodsListView;
        LinearLayout orderLayout;

    }

    /**
     * Renders one row per Order in orders. The activity passes orderList itself, so the adapter
     * sees its appends and clears once notified.
     */
    public class OrderAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Context context;
        private LinkedList<Order> orders;

        public OrderAdapter(LinkedList<Order> orderList, Context context) {
            this.orders = orderList;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            // A null list shows as an empty list instead of failing.
            return (orders != null) ? orders.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or reuses a row, fills its text and button visibility from the order's state, and
         * totals the order's goods. All click listeners are attached again on every call, so a
         * recycled row always acts on the order at its current position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final OrderViewHolder orderViewHolder;

            if (convertView == null) {

                convertView = inflater.inflate(R.layout.item_order, null);
                orderViewHolder = new OrderViewHolder();

                orderViewHolder.orderCode = (TextView) convertView.findViewById(R.id.txt_order_code);
                orderViewHolder.orderTime = (TextView) convertView.findViewById(R.id.txt_order_time);
                orderViewHolder.orderStateText = (TextView) convertView.findViewById(R.id.txt_order_state);
                orderViewHolder.sumCount = (TextView) convertView.findViewById(R.id.txt_sum);
                orderViewHolder.sumPrice = (TextView) convertView.findViewById(R.id.txt_sum_price);
                orderViewHolder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancel_order);
                orderViewHolder.evaluateButton = (Button) convertView.findViewById(R.id.btn_evaluate_order);
                orderViewHolder.payNowButton = (Button) convertView.findViewById(R.id.btn_now_pay);
                orderViewHolder.logisticsButton = (Button) convertView.findViewById(R.id.btn_logistics);
                orderViewHolder.confirmReceiptButton = (Button) convertView.findViewById(R.id.btn_make_order);
                orderViewHolder.goodsListView = (ListView) convertView.findViewById(R.id.list_goods);
                orderViewHolder.orderLayout = (LinearLayout) convertView.findViewById(R.id.lin_order_view);
                orderViewHolder.discountText = (TextView) convertView.findViewById(R.id.txt_sum_discount);
                orderViewHolder.balanceText = (TextView) convertView.findViewById(R.id.txt_sum_balance);

                convertView.setTag(orderViewHolder);
            } else {
                orderViewHolder = (OrderViewHolder) convertView.getTag();
            }

            orderViewHolder.orderCode.setText(orders.get(position).getOrderNo());
            // Turns a "dateTtime" string into "date time" for display by replacing the T separator
            // with a space.
            orderViewHolder.orderTime.setText(orders.get(position).getCreateTime().replace("T", " "));
            // State codes map to labels and actions: 1 awaiting payment (cancel, pay now); 2
            // awaiting shipment (action bar hidden); 3 awaiting receipt (confirm receipt,
            // logistics); 4 awaiting review (review, logistics); 5 reviewed (action bar hidden);
            // 10 balance due (cancel, pay now). Any other code changes nothing, so the row keeps
            // whatever label and buttons its view last showed.
            if (orders.get(position).getOrderState() == 1) {
                orderViewHolder.orderStateText.setText("待付款");
                orderViewHolder.orderLayout.setVisibility(View.VISIBLE);
                orderViewHolder.cancelButton.setVisibility(View.VISIBLE);
                orderViewHolder.evaluateButton.setVisibility(View.GONE);
                orderViewHolder.payNowButton.setVisibility(View.VISIBLE);
                orderViewHolder.confirmReceiptButton.setVisibility(View.GONE);
                orderViewHolder.logisticsButton.setVisibility(View.GONE);
            } else if (orders.get(position).getOrderState() == 2) {
                orderViewHolder.orderStateText.setText("待发货");
                orderViewHolder.orderLayout.setVisibility(View.GONE);
                orderViewHolder.cancelButton.setVisibility(View.GONE);
                orderViewHolder.evaluateButton.setVisibility(View.GONE);
                orderViewHolder.payNowButton.setVisibility(View.GONE);
                orderViewHolder.confirmReceiptButton.setVisibility(View.GONE);
                orderViewHolder.logisticsButton.setVisibility(View.GONE);
            } else if (orders.get(position).getOrderState() == 3) {
                orderViewHolder.orderStateText.setText("待收货");
                orderViewHolder.orderLayout.setVisibility(View.VISIBLE);
                orderViewHolder.cancelButton.setVisibility(View.GONE);
                orderViewHolder.confirmReceiptButton.setVisibility(View.VISIBLE);
                orderViewHolder.evaluateButton.setVisibility(View.GONE);
                orderViewHolder.payNowButton.setVisibility(View.GONE);
                orderViewHolder.logisticsButton.setVisibility(View.VISIBLE);
            } else if (orders.get(position).getOrderState() == 4) {
                orderViewHolder.orderStateText.setText("待评价");
                orderViewHolder.orderLayout.setVisibility(View.VISIBLE);
                orderViewHolder.cancelButton.setVisibility(View.GONE);
                orderViewHolder.evaluateButton.setVisibility(View.VISIBLE);
                orderViewHolder.payNowButton.setVisibility(View.GONE);
                orderViewHolder.confirmReceiptButton.setVisibility(View.GONE);
                orderViewHolder.logisticsButton.setVisibility(View.VISIBLE);
            } else if (orders.get(position).getOrderState() == 5) {
                orderViewHolder.orderStateText.setText("已评价");
                orderViewHolder.orderLayout.setVisibility(View.GONE);
                orderViewHolder.cancelButton.setVisibility(View.GONE);
                orderViewHolder.evaluateButton.setVisibility(View.GONE);
                orderViewHolder.payNowButton.setVisibility(View.GONE);
                orderViewHolder.confirmReceiptButton.setVisibility(View.GONE);
                orderViewHolder.logisticsButton.setVisibility(View.GONE);
            } else if (orders.get(position).getOrderState() == 10) {
                orderViewHolder.orderStateText.setText("待付余款");
                orderViewHolder.orderLayout.setVisibility(View.VISIBLE);
                orderViewHolder.cancelButton.setVisibility(View.VISIBLE);
                orderViewHolder.evaluateButton.setVisibility(View.GONE);
                orderViewHolder.payNowButton.setVisibility(View.VISIBLE);
                orderViewHolder.confirmReceiptButton.setVisibility(View.GONE);
                orderViewHolder.logisticsButton.setVisibility(View.GONE);
            }

            // When the detail list is empty, the count, goods list, price and discount fields keep
            // whatever the row view last showed.
            if (orders.get(position).getOrderDetailList().size() > 0) {

                orderViewHolder.sumCount.setText(String.valueOf(orders.get(position).getOrderDetailList().size()));
                goodsAdapter = new OrderGoodsAdapter(orders.get(position).getOrderDetailList(), AllOrderActivity.this);
                orderViewHolder.goodsListView.setAdapter(goodsAdapter);

                // Sums price times quantity over the goods. For example, 10.0×2 + 5.0×1 gives
                // 25.0.
                double initPrice = 0.0;

                for (int i = 0; i < orders.get(position).getOrderDetailList().size(); i++) {
                    initPrice = initPrice + orders.get(position).getOrderDetailList().get(i).getPrice() * orders.get(position).getOrderDetailList().get(i).getProductNumber();
                }
                //付款方式为1或2时显示余额，其他付款方式不显示余额
                if (orders.get(position).getOrderPayType() == 1 || orders.get(position).getOrderPayType() == 2) {
                    // The balance amount is shown with a minus sign because it is deducted from
                    // the amount due below.
                    orderViewHolder.balanceText.setVisibility(View.VISIBLE);
                    orderViewHolder.balanceText.setText("余额：-￥" + orders.get(position).getBalancePay());
                    //判断优惠和余额扣款同时存在的情况
                    if (orders.get(position).getDiscount() != null && !orders.get(position).getDiscount().equals("null") && Double.valueOf(orders.get(position).getDiscount()) > 0.0) {
                        // Discount is a string used as a multiplier on the goods total. The checks
                        // skip null and the literal text "null" before Double.valueOf; any other
                        // non-numeric text would throw NumberFormatException. For example, with a
                        // total of 25.0, Discount "0.8" and balancePay 5.0, the amount passed to
                        // formatPrice is 25.0×0.8 − 5.0 = 15.0.
                        Log.e("计算结果", "<<<" + BaseActivity.formatPrice((Double.valueOf(orders.get(position).getDiscount()) * initPrice)));
                        orderViewHolder.sumPrice.setText("付款：￥" + BaseActivity.formatPrice((Double.valueOf(orders.get(position).getDiscount()) * initPrice) - orders.get(position).getBalancePay()));
                        orderViewHolder.discountText.setText("优惠￥" + AppUtils.formatAmount(initPrice, 1.0, Double.valueOf(orders.get(position).getDiscount())));
                    } else {
                        // With no usable discount only the balance is deducted, for example 25.0 −
                        // 5.0 = 20.0.
                        orderViewHolder.sumPrice.setText("付款：￥" + BaseActivity.formatPrice(initPrice - orders.get(position).getBalancePay()));
                        orderViewHolder.discountText.setText("优惠￥0.00");
                    }

                } else {//所有不包含余额支付的付款方式
                    // Here the balance line is hidden and the label reads total (合计) instead of
                    // payment (付款). With Discount "0.8" a 25.0 total shows as 20.0.
                    orderViewHolder.balanceText.setVisibility(View.GONE);
                    if (orders.get(position).getDiscount() != null && !orders.get(position).getDiscount().equals("null") && Double.valueOf(orders.get(position).getDiscount()) > 0.0) {
                        Log.e("计算结果", "<<<" + BaseActivity.formatPrice((Double.valueOf(orders.get(position).getDiscount()) * initPrice)));
                        orderViewHolder.sumPrice.setText("合计：￥" + BaseActivity.formatPrice(Double.valueOf(orders.get(position).getDiscount()) * initPrice));
                        orderViewHolder.discountText.setText("优惠￥" + (AppUtils.formatAmount(initPrice, 1.0, Double.valueOf(orders.get(position).getDiscount()))));
                    } else {
                        orderViewHolder.sumPrice.setText("合计：￥" + BaseActivity.formatPrice(initPrice));
                        orderViewHolder.discountText.setText("优惠￥0.00");

                    }
                }
            }

            // The confirm dialog cannot be dismissed by tapping outside it, so one of its two
            // buttons must be chosen. Confirming cancels the order shown at this row's position.
            orderViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(AllOrderActivity.this);
                    dialog.setTitle("提示").setMessage("是否确认取消本订单？").setCancelable(false);

                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            cancelOrder(orders.get(position).getOrderId());
                            dialog.create().dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.create().dismiss();
                        }
                    });
                    dialog.create().show();
                }
            });

            // Opens the review screen for this order; onResume refetches the list when the user
            // comes back.
            orderViewHolder.evaluateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllOrderActivity.this, EvaluateAddActivity.class);
                    intent.putExtra("orderId", orders.get(position).getOrderId());
                    startActivity(intent);

                }
            });

            // The logistics screen receives both the order id and the order number.
            orderViewHolder.logisticsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AllOrderActivity.this, LogisticsDetailsActivity.class);
                    intent.putExtra("orderId", orders.get(position).getOrderId());
                    intent.putExtra("OrderNo", orders.get(position).getOrderNo());
                    startActivity(intent);


                }
            });

            // After confirmation, posts OrderId to the confirm-receipt endpoint. On success it
            // clears the list, restarts from page 1 of the current tab and shows a success toast;
            // on failure it shows the server's message.
            orderViewHolder.confirmReceiptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final AlertDialog.Builder dialog = new AlertDialog.Builder(AllOrderActivity.this);
                    dialog.setTitle("提示").setMessage("是否确认收货？").setCancelable(false);

                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {

                            RequestParams params = new RequestParams();
                            params.put("OrderId", orders.get(position).getOrderId());
                            ApiClient.postJson(ApiConfig.confirmReceiptPath, params, new ApiClient.ResponseHandler(AllOrderActivity.this) {

                                @Override
                                public void handleFailureMessage(String failureMessage) {
                                    super.handleFailureMessage(failureMessage);
                                    Toast.makeText(AllOrderActivity.this, failureMessage, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void handleJsonResponse(JSONObject json) {
                                    super.handleJsonResponse(json);

                                    Log.e("PostOrderConfirmShouHuo", json.toString());
                                    if (orderList.size() > 0) {
                                        orderList.clear();
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                    pageIndex = 1;
                                    loadOrders(orderState);
                                    Toast.makeText(AllOrderActivity.this, "成功确认收货！", Toast.LENGTH_SHORT).show();
                                }
                            });

                            dialog.create().dismiss();
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialog.create().dismiss();
                        }
                    });
                    dialog.create().show();


                }
            });

            // Builds the body {OrderId, Discount, ProductList of {ProductNumber, ProductPrice},
            // Type "0"} and sends it as application/json. Discount is sent as "" when it is null
            // or the text "null". If the reply has code 0, the cashier screen opens with the
            // returned data string and this order's id.
            orderViewHolder.payNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringEntity entity;
                    //填充json
                    JSONObject parentJson = new JSONObject();
                    JSONArray productArray = new JSONArray();//初始化一个JSONArray
                    try {
                        if (orders.get(position).getOrderDetailList().size() > 0) {
                            JSONObject productJson;
                            for (int i = 0; i < orders.get(position).getOrderDetailList().size(); i++) {
                                Log.e("代付款商品数量", "<<<" + orders.get(position).getOrderDetailList().get(i).getPrice());
                                productJson = new JSONObject();
                                productJson.put("ProductNumber", orders.get(position).getOrderDetailList().get(i).getProductNumber());
                                productJson.put("ProductPrice", orders.get(position).getOrderDetailList().get(i).getPrice());
                                productArray.put(productJson);
                            }

                        }
                        parentJson.put("OrderId", orders.get(position).getOrderId());
                        if (orders.get(position).getDiscount() != null && !orders.get(position).getDiscount().equals("null")) {
                            parentJson.put("Discount", orders.get(position).getDiscount());
                        } else {
                            parentJson.put("Discount", "");
                        }
                        Log.e("代付款商品总价", "<<<" + orders.get(position).getDiscount());
                        parentJson.put("ProductList", productArray);
                        parentJson.put("Type", "0");

                        try {
                            Log.e("<", "代付款生成的json串为:" + parentJson.toString());
                            // On any failure while building the JSON or the StringEntity, entity
                            // is set to null.
                            entity = new StringEntity(parentJson.toString());

                        } catch (Exception e) {
                            e.printStackTrace();
                            entity = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        entity = null;
                    }

                    //发送
                    ApiClient.sendEntity(AllOrderActivity.this, ApiConfig.orderStringForPayPath, entity, "application/json", new JsonHttpResponseHandler() {

                        // A failed request is only logged with its status code; the user sees no
                        // message.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                            super.onFailure(statusCode, headers, throwable, errorResponse);
                            Log.e("error", "" + statusCode);

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            super.onSuccess(statusCode, headers, response);

                            Log.e("PostCreateOrder", response.toString());
                            JSONObject data;
                            try {
                                // A reply with a code other than 0 shows a failure dialog. A
                                // missing "code" or "data" throws JSONException, which is logged,
                                // so no screen opens.
                                data = new JSONObject(response.toString());
                                if (data.getInt("code") == 0) {
                                    Intent intent = new Intent(AllOrderActivity.this, CashierDeskActivity.class);
                                    intent.putExtra("OrderString", data.getString("data"));
                                    intent.putExtra("OrderIds", orders.get(position).getOrderId());
                                    startActivity(intent);
                                } else {
                                    showMessageDialog("提示", "获取数据失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });

            // A tap on any goods item opens the detail screen for the whole order; the goods
            // position is not used.
            orderViewHolder.goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                    Intent intent = new Intent(AllOrderActivity.this, FirmDetailsOrderActivity.class);
                    intent.putExtra("orderId", orders.get(position).getOrderId());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * The adapter wraps orderList itself rather than a copy, which is why the other methods can
     * change the list and only notify.
     */
    private void initAdapter() {
        orderAdapter = new OrderAdapter(orderList, this);
        pullLoadMoreRecyclerView.setAdapter(orderAdapter);
    }


    /**
     * Left empty because the first fetch happens in onResume, which runs after onCreate and again
     * on every return to this screen.
     */
    @Override
    protected void initData() {

    }

    /**
     * Also runs on first show and on return from the pay, evaluate and logistics screens, so the
     * list is refetched each time, from page 1: selectTab resets the page before loadOrders builds
     * its request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (orderList.size() > 0) {
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }

        selectTab(orderState);
        loadOrders(orderState);
    }

    // Ends the list's refresh and load-more states
    private void stopRefresh() {
        pullLoadMoreRecyclerView.stopRefresh();
        pullLoadMoreRecyclerView.stopLoadMore();
        // Sets the last-refresh label to "just now" (刚刚).
        pullLoadMoreRecyclerView.setRefreshTime("刚刚");
    }

    /**
     * Called by the list on pull-down. Because loadOrders returns before its reply arrives, the
     * spinner stops right after the request is sent, not when the new rows arrive.
     */
    @Override
    public void onRefresh() {
        // After 500 ms clears the list, refetches page 1 and ends the refresh spinner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                pageIndex = 1;
                orderList.clear();
                loadOrders(orderState);
                orderAdapter.notifyDataSetChanged();
                stopRefresh();
            }
        }, 500);

    }

    /**
     * Called by the list on pull-up. The page advances before the fetch; for example, after the
     * first page pageIndex goes from 1 to 2 and the reply appends page 2 to the list. The spinner
     * stops after a fixed 5000 ms whether or not the reply has arrived, and an empty reply turns
     * further pull-up loading off.
     */
    @Override
    public void onLoadMore() {
        pageIndex = pageIndex + 1;
        loadOrders(orderState);
        orderAdapter.notifyDataSetChanged();

        handler.postDelayed(new Runnable() {
            public void run() {
                stopRefresh();
            }
        }, 5000);
    }
}
