package com.bm.zhdy.entity;

/**
 * 我的访客预约（列表实际使用 Customer）
 */
public class MyOrder {
}
