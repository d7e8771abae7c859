/*
 * Serializable response holder that pairs an integer RtnCode and RtnInfo text with a list of
 * entity User records, all read and written through getters and setters.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;
import java.util.List;

public class UserBean  implements Serializable{

    private int RtnCode;
    private String RtnInfo;
    private List<com.bm.zhdy.entity.User> data;

    public int getRtnCode() {
        return RtnCode;
    }

    public void setRtnCode(int RtnCode) {
        this.RtnCode = RtnCode;
    }

    public String getRtnInfo() {
        return RtnInfo;
    }

    public void setRtnInfo(String RtnInfo) {
        this.RtnInfo = RtnInfo;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean.
     */
    public List<com.bm.zhdy.entity.User> getData() {
        return data;
    }

    public void setData(List<com.bm.zhdy.entity.User> data) {
        this.data = data;
    }


}
