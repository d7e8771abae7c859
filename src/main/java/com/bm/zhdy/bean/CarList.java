/*
 * Describes one vehicle list entry by its time text and an int state.
 */
package com.bm.zhdy.bean;

/**
 * 公车保障列表项，type：0 未接单，1 已接单
 */
public class CarList {

    private String time;
    /**
     * Plain int. Values other than 0 and 1 are not rejected here.
     */
    private int type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
