/*
 * Holds one parking record's entry and exit times and positions as strings, and exposes only
 * getters with no setters or logic.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.entity.BaseBean;

/**
 * 停车记录实体类
 */
public class CarInformation extends BaseBean {

    private String InTime;
    private String InPosition;
    private String OutTime;
    private String OutPosition;

    public String getInTime() {
        return InTime;
    }

    public String getInPosition() {
        return InPosition;
    }

    public String getOutTime() {
        return OutTime;
    }

    public String getOutPosition() {
        return OutPosition;
    }
}
