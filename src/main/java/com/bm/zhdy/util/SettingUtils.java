/*
 * Reads and writes string and boolean values in one private SharedPreferences file, committing
 * each write synchronously.
 */
package com.bm.zhdy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置与登录信息的存储
 */
public class SettingUtils {
    /**
     * All keys, such as isLogin, share this single file.
     */
    private static final String NAME = "setting";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields "" rather than null.
     */
    public static String get(Context context, String key) {
        return get(context, key, "");
    }

    public static String get(Context context, String key, String defValue) {
        return getSp(context).getString(key, defValue);
    }

    public static boolean get(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }

    public static boolean set(Context context, String key, String value) {
        // commit blocks until the value is written and returns false if the write failed.
        return getSp(context).edit().putString(key, value).commit();
    }

    public static boolean set(Context context, String key, boolean value) {
        return getSp(context).edit().putBoolean(key, value).commit();
    }
}
