/*
 * Small wrappers for a short toast, an info log line and a tagged JSON log through Logger.
 */
package com.bm.zhdy.util.ldd.network;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

/**
 * 提示与日志
 */

public class MessageUtil {

    /**显示Toast*/
    public static void showToast(Context context, String msg) {
        // A null context skips the toast silently.
        if (context == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**打印info日志*/
    public static void log_i(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.i(tag, String.valueOf(msg));
    }

    /**格式化打印json*/
    public static void logger_json(String tag, String json) {
        Logger.t(tag).json(json);
    }
}
