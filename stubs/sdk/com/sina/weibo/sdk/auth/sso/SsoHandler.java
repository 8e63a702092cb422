// Stand-in for the Weibo SDK's SsoHandler (neither the SDK nor the Weibo app can be had here): it signs nobody in,
// answering every authorization as a user who cancelled.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.WbAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        listener.cancel();
    }

    /**
     * Ignores results; authorize here opens no Weibo screen.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
