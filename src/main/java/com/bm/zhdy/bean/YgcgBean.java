package com.bm.zhdy.bean;

/**
 * 摄像头同步（saveCamerals）返回
 */
public class YgcgBean extends BaseBean {
}
