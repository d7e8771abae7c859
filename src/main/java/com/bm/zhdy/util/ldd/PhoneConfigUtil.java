/*
 * Reads this app's own package info from the PackageManager and returns its version code and
 * version name as strings, falling back to "0" or an empty name when the lookup throws.
 */
package com.bm.zhdy.util.ldd;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 手机与应用的配置信息
 */
public class PhoneConfigUtil {

    /**
     * Flag 0 asks for no extra package data; NameNotFoundException is logged and turned into null,
     * which both getters check for.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**获取版本号*/
    public static String getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /**获取版本名*/
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }
}
