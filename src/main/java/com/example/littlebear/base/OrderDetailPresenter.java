/*
 * Base activity that requests one order's details by its ID and hands the raw response to the
 * subclass. Nothing is parsed here: the JSON text goes to showOrderDetail unchanged, and a failure
 * message is shown in a dialog instead.
 */
package com.example.littlebear.base;

import android.util.Log;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public abstract class OrderDetailPresenter extends BaseActivity {

    /**
     * Receives the whole response object as a string, so the subclass must parse it, including any
     * wrapper around the order fields.
     */
    public abstract void showOrderDetail(String detailJson);

    protected void loadOrderDetail(String orderID) {
        final RequestParams params = new RequestParams();
        params.put("orderId", orderID);

        ApiClient.getJson(ApiConfig.orderDetailPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                showMessageDialog("提示", msg);
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("GetOrderDetail", response.toString());

                showOrderDetail(response.toString());
            }
        });
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {}
}
