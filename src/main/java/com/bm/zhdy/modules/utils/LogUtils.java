/*
 * Sends debug messages under one fixed tag; String.valueOf turns a null message into "null".
 */
package com.bm.zhdy.modules.utils;

import android.util.Log;

/**
 * 描述：日志
 */
public class LogUtils {

    private static final String TAG = "zhdy";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
