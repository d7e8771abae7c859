package com.bm.zhdy.entity;

/**
 * 我的会议预约（列表实际使用 RoomData）
 */
public class MettingOrder {
}
