// Stand-in for the QQ connect SDK's UserInfo (not available here): the profile of the account that the Tencent
// stand-in signed in (its nickname, no picture); a user who cancelled has none.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        // Takes the nickname from Tencent.setIdentity rather than the QQ server, and never checks
        // the access token.
        String nickName = Tencent.identityNickName();
        if (token.getOpenId() == null || nickName == null) {
            listener.onCancel();
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("nickname", nickName);
            profile.put("figureurl_qq_2", "");
            listener.onComplete(profile);
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage()));
        }
    }
}
