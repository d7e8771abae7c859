/*
 * A single-field status wrapper. State reads 0, not the success value 1, when missing.
 */
package com.bm.zhdy.entity;

/**
 * 资讯接口返回状态，State 为 1 表示成功
 */
public class ResponseCommon {

    private int State;

    public int getState() {
        return State;
    }
}
