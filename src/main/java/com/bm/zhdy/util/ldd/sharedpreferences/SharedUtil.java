/*
 * Keeps one static SharedPreferences file, chosen by init, and writes or reads string and boolean
 * values in it. init must run before any other call, since sp stays null until then; calling init
 * again points every later call at the new file.
 */
package com.bm.zhdy.util.ldd.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具
 */
public class SharedUtil {
    private static SharedPreferences sp = null;

    /**初始化，name为文件名*/
    public static void init(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static void commitString(String key, String value) {
        // commit writes to storage before returning, so the caller waits for the write.
        sp.edit().putString(key, value).commit();
    }

    public static String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public static void commitBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
