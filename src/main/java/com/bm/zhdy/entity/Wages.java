/*
 * A mutable month entry for the wage list. money is a String rather than a number, so the same
 * field can hold the no-record text in place of an amount. Nothing here keeps timeNum and time
 * consistent, so callers set both.
 */
package com.bm.zhdy.entity;

/**
 * 工资月份：timeNum 为 yyyyMM，time 为显示用的 "yyyy年MM"，money 为金额或 "该月无发放记录"
 */
public class Wages {

    private String timeNum;
    private String time;
    private String money;

    public String getTimeNum() {
        return timeNum;
    }

    public void setTimeNum(String timeNum) {
        this.timeNum = timeNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
