/*
 * Shows a paged list of bills. loadBills requests the page in pageIndex from myBillListPath and
 * appends each returned bill to billList as a map of display strings, which the SimpleAdapter
 * binds to row views. Pull-to-refresh resets to page 1 and clears the list, pull-up loading moves
 * to the next page, and both go through the same response handler, which stops the list's refresh
 * and load indicators.
 */
package com.example.littlebear.main.person;

import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.example.littlebear.R;
import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.example.littlebear.widget.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单明细
 */
public class RechargeDetailActivity extends BaseActivity implements XListView.OnXListViewListener {

    private XListView listBill;
    private SimpleAdapter adapter;
    /**
     * Page requested by the next loadBills call; starts at 1 and returns to 1 in onRefresh.
     */
    private int pageIndex = 1;
    /**
     * Backing list shared with the adapter, so it is changed in place and never replaced.
     */
    private ArrayList<HashMap<String, String>> billList = new ArrayList<>();

    private void loadBills() {
        RequestParams params = new RequestParams();
        params.put("pageIndex", pageIndex);
        ApiClient.getJson(ApiConfig.myBillListPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                // Both indicators stop on every reply, because one handler serves refresh and
                // load-more alike.
                listBill.stopRefresh();
                listBill.stopLoadMore();
                try {
                    JSONArray array = response.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bill = array.getJSONObject(i);
                        HashMap<String, String> item = new HashMap<>();
                        // Keys must match the from array given to the SimpleAdapter in initViews,
                        // or that view is not filled.
                        item.put("Remark", bill.getString("Remark"));
                        item.put("Amount", formatPrice(bill.getDouble("Amount")));
                        // replace swaps every T in the string for a space, not only the first.
                        item.put("CreateTime", bill.getString("CreateTime").replace("T", " "));
                        billList.add(item);
                    }
                    // Runs only after the whole page is parsed; a JSONException partway through
                    // skips it, though rows added before the error stay in billList.
                    adapter.notifyDataSetChanged();
                    // An empty page turns pull-up loading off; any non-empty page, even a short
                    // one, leaves it on.
                    listBill.setPullLoadEnable(array.length() > 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void handleFailureMessage(String errorMessage) {
                super.handleFailureMessage(errorMessage);
                listBill.stopRefresh();
                listBill.stopLoadMore();
                showMessageDialog("", errorMessage);
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        billList.clear();
        // Notified at once so the old rows disappear while page 1 loads.
        adapter.notifyDataSetChanged();
        loadBills();
    }

    @Override
    public void onLoadMore() {
        // The page moves forward before the request: with pages 1 and 2 loaded, the next pull asks
        // for page 3.
        pageIndex += 1;
        loadBills();
    }

    @Override
    protected void initViews() {
        listBill = findViewById(R.id.list_bill);
        // Columns bind by position: Remark to txt_bill_remark, Amount to txt_bill_amount,
        // CreateTime to txt_bill_time.
        adapter = new SimpleAdapter(this, billList, R.layout.item_bill, new String[]{"Remark", "Amount", "CreateTime"},
                new int[]{R.id.txt_bill_remark, R.id.txt_bill_amount, R.id.txt_bill_time});
        listBill.setAdapter(adapter);
        listBill.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        loadBills();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_recharge_detail);
        setTitleText(this, R.id.menu_title, "账单明细");
        initBackButton(this);
        // Views are looked up after setContentView, and initData runs last because the response
        // handler uses listBill and adapter.
        initViews();
        initData();
    }
}
