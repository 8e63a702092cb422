// Stand-in for the QQ connect SDK's Tencent (the real SDK and QQ cannot be had here). It signs nobody in: login
// answers as a user who cancelled, unless a test's own call to setIdentity gives it an account to return.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static String identityOpenId;
    private static String identityNickName;

    private final QQToken token;

    private Tencent() {
        token = new QQToken();
    }

    /** Test hook: the QQ account that the next logins return, or null for a user who cancels. */
    public static void setIdentity(String openId, String nickName) {
        identityOpenId = openId;
        identityNickName = nickName;
    }

    public static String identityNickName() {
        return identityNickName;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Answers before returning, whereas the QQ SDK answers after its login screen closes.
     */
    public void login(Activity activity, String scope, IUiListener listener) {
        if (identityOpenId == null) {
            listener.onCancel();
            return;
        }
        try {
            JSONObject answer = new JSONObject();
            answer.put("openid", identityOpenId);
            answer.put("access_token", "qq-" + identityOpenId);
            answer.put("expires_in", "7776000");
            listener.onComplete(answer);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }

    /**
     * Always false and calls no listener; login here never goes through an activity result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
