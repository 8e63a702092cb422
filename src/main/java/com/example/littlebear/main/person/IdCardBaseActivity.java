/*
 * Gives ID-card screens two server calls, one to add an ID card and one to change an existing one.
 * Each posts the holder's name, card number and front and back image URLs as JSON through
 * ApiClient. On failure both show a toast with the handler's message. On success both show a toast
 * and then call onIdCardSaved, which each subclass must supply to react to the save.
 */
package com.example.littlebear.main.person;

import android.util.Log;
import android.widget.Toast;

import com.example.littlebear.config.ApiConfig;
import com.example.littlebear.config.BaseActivity;
import com.example.littlebear.network.ApiClient;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public abstract class IdCardBaseActivity extends BaseActivity {

    /**
     * Called only from the success handlers of addIdCard and updateIdCard, after the success
     * toast. A failed post never reaches it.
     */
    public abstract void onIdCardSaved();

    /**
     * Empty, so a subclass that does not override these gets no setup from this class.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    /**
     * Sends no ID, which is what separates a new card from the updateIdCard request. Both handlers
     * call super first, so ApiClient.ResponseHandler's own handling runs before the toast.
     */
    public void addIdCard(String name, String idCardNo, String headImageUrl, String tailImageUrl) {
        RequestParams rParams = new RequestParams();

        rParams.put("Name", name);
        rParams.put("IDCardNo", idCardNo);
        rParams.put("IDCardImageHead", headImageUrl);
        rParams.put("IDCardImageTail", tailImageUrl);

        ApiClient.postJson(ApiConfig.addIdCardPath, rParams, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                Toast.makeText(IdCardBaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject jsonObject) {
                super.handleJsonResponse(jsonObject);
                Log.e("PostAddIDCard", jsonObject.toString());
                Toast.makeText(IdCardBaseActivity.this, "添加身份证成功", Toast.LENGTH_SHORT).show();
                onIdCardSaved();
            }
        });
    }

    /**
     * Same request as addIdCard plus the ID key naming the card to change, sent to the modify
     * path. Success also ends in onIdCardSaved, so the hook alone cannot tell an add from an
     * update.
     */
    public void updateIdCard(String id, String name, String idCardNo, String headImageUrl, String tailImageUrl) {
        RequestParams rParams = new RequestParams();
        rParams.put("ID", id);
        rParams.put("Name", name);
        rParams.put("IDCardNo", idCardNo);
        rParams.put("IDCardImageHead", headImageUrl);
        rParams.put("IDCardImageTail", tailImageUrl);

        ApiClient.postJson(ApiConfig.modifyIdCardInfoPath, rParams, new ApiClient.ResponseHandler(this) {
            @Override
            public void handleFailureMessage(String message) {
                super.handleFailureMessage(message);
                Toast.makeText(IdCardBaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleJsonResponse(JSONObject jsonObject) {
                super.handleJsonResponse(jsonObject);
                Log.e("对话列表", jsonObject.toString());
                Toast.makeText(IdCardBaseActivity.this, "修改身份证成功", Toast.LENGTH_SHORT).show();
                onIdCardSaved();
            }
        });
    }
}
