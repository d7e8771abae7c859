/*
 * Small helpers: one reads the app's version name, the other makes a directory under external
 * storage.
 */
package com.bm.zhdy.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 常用工具
 */
public class MyUtil {

    /**
     * 获取版本名，取不到返回""
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName may be null in the package info, so null becomes "", the same as the
            // not-found case.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 在SD卡根目录下创建目录（已存在则不变）
     *
     * @param dirName 目录名，如 FileName.USER_ICON
     */
    public static File createFile(String dirName, Context context) {
        // The directory sits directly under the external storage root; for example, dirName
        // "zhdyPic" gives <root>/zhdyPic.
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            // mkdirs also creates missing parents. The same File is returned whether or not it
            // succeeded.
            dir.mkdirs();
        }
        return dir;
    }
}
