package com.bm.zhdy.network;

/**
 * 配置
 */
public class Configs {
    /** SharedPreferences文件名 */
    public static final String SHARED_PATH = "zhdy_config";
}
