/*
 * Reports whether the device is offline, on Wi-Fi or on another connection, by reading the active
 * network from ConnectivityManager fetched once in the constructor.
 */
package com.example.littlebear.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetWorkUtils {

    public enum NetWorkState {
        NONE, WIFI, MOBILE
    }

    private final ConnectivityManager connectivityManager;

    public NetWorkUtils(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * 取得当前网络状态, 无连接时为NONE
     */
    public NetWorkState getNetworkState() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetWorkState.NONE;
        }
        // Every connected type other than Wi-Fi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetWorkState.WIFI : NetWorkState.MOBILE;
    }
}
