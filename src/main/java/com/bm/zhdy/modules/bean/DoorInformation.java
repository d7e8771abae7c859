/*
 * Holds one door access record (CardTime, DoorName, RegName) behind getters and setters. Its
 * parent is the BaseBean in com.bm.zhdy.entity, not the modules.base one.
 */
package com.bm.zhdy.modules.bean;

import com.bm.zhdy.entity.BaseBean;

/**
 * 门禁信息实体类
 */
public class DoorInformation extends BaseBean {

    private String CardTime;
    private String DoorName;
    private String RegName;

    public String getCardTime() {
        return CardTime;
    }

    public void setCardTime(String cardTime) {
        CardTime = cardTime;
    }

    public String getDoorName() {
        return DoorName;
    }

    public void setDoorName(String doorName) {
        DoorName = doorName;
    }

    public String getRegName() {
        return RegName;
    }

    public void setRegName(String regName) {
        RegName = regName;
    }
}
