// Stand-in for the Weibo SDK (not available here): the app key, redirect URL and scope of an authorization,
// which the stand-in SsoHandler does not need.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
