package com.bm.zhdy.network;

/**
 * 本地文件目录名（SD卡根目录下）
 */
public class FileName {
    /** 头像图片目录 */
    public static final String USER_ICON = "zhdyPic";
}
