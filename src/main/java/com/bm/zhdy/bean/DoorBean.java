/*
 * Serializable response holder that pairs an integer RtnCode and RtnInfo text with a list of Door
 * entries, each accessed through plain getters and setters.
 */
package com.bm.zhdy.bean;

import com.bm.zhdy.entity.Door;

import java.io.Serializable;
import java.util.List;

public class DoorBean implements Serializable {

    /**
     * RtnCode : 0
     * RtnInfo :
     * data : [{"CarId":"","CarName":"前门","CarGateId":"1","CarStatus":"1","CarJSId":"1"},{"CarId":"","CarName":"后门","CarGateId":"2","CarStatus":"1","CarJSId":"1"},{"CarId":"","CarName":"左边门","CarGateId":"3","CarStatus":"1","CarJSId":"1"},{"CarId":"","CarName":"右边门","CarGateId":"4","CarStatus":"1","CarJSId":"1"}]
     */

    private int RtnCode;
    private String RtnInfo;
    /**
     * Stored and returned as given. The getter hands back the same list object, so changes made
     * through it change this bean.
     */
    private List<Door> data;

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

    public List<Door> getData() {
        return data;
    }

    public void setData(List<Door> data) {
        this.data = data;
    }

}
