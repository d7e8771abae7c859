/*
 * Reports whether the device has an active network that is connected; a null context, a missing
 * connectivity service or no active network all give false.
 */
package com.bm.zhdy.util.ldd.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络状态
 */

public class CheckNetWork {

    /**获取网络是否可用*/
    public static boolean getNetWorkState(Context context) {
        if (context == null) return false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
