/*
 * A mutable pair of suggestion text and time, both Strings stored without parsing or validation.
 */
package com.bm.zhdy.entity;

/**
 * 我的意见
 */
public class Suggestion {

    private String message;
    private String time;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
