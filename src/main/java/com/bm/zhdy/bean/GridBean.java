/*
 * Describes one grid menu cell: an icon resource id, a label and a badge count.
 */
package com.bm.zhdy.bean;

/**
 * 宫格菜单项：图标、名称、角标消息数（0 不显示）
 */
public class GridBean {

    private int picId;
    private String name;
    /**
     * Any non-zero value is shown as a badge count.
     */
    private int messageNum;

    public void setPicId(int picId) {
        this.picId = picId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }
}
