/*
 * A plain mutable bean for one finance product card. Setters store values unchanged and nothing
 * checks ranges or signs.
 */
package com.bm.zhdy.entity;

/**
 * 理财产品。state：0 推荐，其他 热销；doState：0 投资，其他 投入
 */
public class Finance {

    private String title;
    private String message;
    /**
     * percent, time and money are ints, so they cannot hold a fractional rate or amount.
     */
    private int percent;
    private int time;
    private int money;
    /**
     * For state and doState only 0 is special. Any other value, for example 1 or 2, takes the
     * second meaning.
     */
    private int state;
    private int doState;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getDoState() {
        return doState;
    }

    public void setDoState(int doState) {
        this.doState = doState;
    }
}
