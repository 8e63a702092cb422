/*
 * Base activity that adds or edits a delivery address on the server and then asks the subclass to
 * reload its address list. Both methods post the same five fields through ApiClient.postJson, and
 * the edit call also sends the record ID. A failure shows its message as a short toast. A response
 * that reaches handleJsonResponse shows a success toast and then calls refreshAddressList.
 */
package com.example.littlebear.base;

import android.util.Log;
import android.widget.Toast;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public abstract class DeliveryInfoPresenter extends BaseActivity {

    /**
     * Invoked after every add or edit that reaches the JSON handler, so the subclass can fetch the
     * list again.
     */
    public abstract void refreshAddressList();

    public void addDeliveryInfo(String strName, String strRegion, String strAddress, String strPhoneNumber, String strPostCode) {
        final RequestParams params = new RequestParams();
        params.put("Name", strName);
        params.put("Region", strRegion);
        params.put("Address", strAddress);
        // The server key names differ from the parameter names; for example, the phone number is
        // sent under "TelephoneNumber".
        params.put("TelephoneNumber", strPhoneNumber);
        params.put("Postcode", strPostCode);

        ApiClient.postJson(ApiConfig.addDeliveryInfoPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                // DeliveryInfoPresenter.this is needed as the toast context because a plain this
                // here refers to the anonymous handler.
                Toast.makeText(DeliveryInfoPresenter.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("PostAddDeliveryInfo", response.toString());
                // No field of the response is read, so the success toast and the refresh follow
                // any JSON reply the handler receives.
                Toast.makeText(DeliveryInfoPresenter.this, "添加地址成功", Toast.LENGTH_SHORT).show();

                refreshAddressList();
            }
        });
    }

    public void modifyDeliveryInfo(String dataID, String strName, String strRegion, String strAddress, String strPhoneNumber, String strPostCode) {
        final RequestParams params = new RequestParams();
        // ID selects which stored address the server replaces; the other fields match those in
        // addDeliveryInfo.
        params.put("ID", dataID);
        params.put("Name", strName);
        params.put("Region", strRegion);
        params.put("Address", strAddress);
        params.put("TelephoneNumber", strPhoneNumber);
        params.put("Postcode", strPostCode);

        ApiClient.postJson(ApiConfig.modifyDeliveryInfoPath, params, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String msg) {
                super.handleFailureMessage(msg);
                Toast.makeText(DeliveryInfoPresenter.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject response) {
                super.handleJsonResponse(response);
                Log.e("PostModifyDeliveryInfo", response.toString());
                Toast.makeText(DeliveryInfoPresenter.this, "修改地址成功", Toast.LENGTH_SHORT).show();

                refreshAddressList();
            }
        });
    }

    @Override
    protected void initViews() {}

    @Override
    protected void initData() {}
}
