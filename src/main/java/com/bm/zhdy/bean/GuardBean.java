/*
 * Serializable response holder with an integer RtnCode, RtnInfo text and a list of DataBean
 * entries, each carrying one OpenPWD string.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;
import java.util.List;

public class GuardBean implements Serializable {

    private int RtnCode;
    private String RtnInfo;
    /**
     * Stored and returned as given. The getter hands back the same list object, so changes made
     * through it change this bean.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String OpenPWD;

        public String getOpenPWD() {
            return OpenPWD;
        }

        public void setOpenPWD(String OpenPWD) {
            this.OpenPWD = OpenPWD;
        }
    }
}
