// Stand-in for the Weibo SDK (not available here): keeps the last access token in the app's preferences.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AccessTokenKeeper {
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // Keeps no expiry, unlike the Weibo SDK.
        context.getSharedPreferences("weibo_access_token", Context.MODE_PRIVATE).edit()
                .putString("uid", token.getUid()).putString("access_token", token.getToken()).apply();
    }
}
