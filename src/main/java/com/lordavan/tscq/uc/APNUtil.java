/*
 * Reports whether the device has a usable network by asking the system connectivity service for
 * its active network on every call and checking that it is connected.
 */
package com.lordavan.tscq.uc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class APNUtil {
    /**
     * True only when the active network is there and connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
