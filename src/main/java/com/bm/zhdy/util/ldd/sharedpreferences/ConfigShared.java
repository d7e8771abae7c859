/*
 * Static accessors for a push-enabled flag and a last recorded version, each read and written
 * through SharedUtil after init passes it the name "config".
 */
package com.bm.zhdy.util.ldd.sharedpreferences;

import android.content.Context;

/**
 * 配置信息的SharedPreferences
 */

public class ConfigShared {
    private static Context mContext=null;


    /**初始化ConfigShared*/
    public static void init(Context context){
        SharedUtil.init(context,"config");
        mContext=context;
    }

    /**设置是否开启推送*/
    public static void setOpenPush(boolean isOpenPush){
        // Written under the same key that isOpenPush reads, so the two keys must stay the same.
        SharedUtil.commitBoolean("isOpenPush", isOpenPush);
    }
    /**获取是否开启推送，默认开启*/
    public static boolean isOpenPush(){
        return SharedUtil.getBoolean("isOpenPush", true);
    }
    /**设置上次记录的版本*/
    public static void setLastVersion(String lastVersion){
        SharedUtil.commitString("lastVersion", lastVersion);
    }
    /**获取上次记录的版本，默认"0"*/
    public static String getLastVersion(){
        return SharedUtil.getString("lastVersion", "0");
    }

}
