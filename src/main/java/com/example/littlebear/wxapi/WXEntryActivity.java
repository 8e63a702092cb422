/*
 * Receives the result of a WeChat authorization and, on success, keeps the returned code in
 * LoginActivity's static field. The intent is handed to LoginActivity's API object, which calls
 * onResp on this screen. The screen then closes straight away, so it never stays visible.
 */
package com.example.littlebear.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.littlebear.main.LoginActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调页面: 授权成功时把code交给登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no API object there is no handling and the screen just closes.
        if (LoginActivity.wxApi != null) {
            LoginActivity.wxApi.handleIntent(getIntent(), this);
        }
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful auth response is kept; failures and cancels leave wxAuthCode as it
        // was.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            LoginActivity.wxAuthCode = ((SendAuth.Resp) resp).code;
        }
    }
}
