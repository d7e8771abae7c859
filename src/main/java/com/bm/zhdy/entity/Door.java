/*
 * A read-only door record with no setters or constructor, so its fields stay null or false unless
 * set reflectively by field name.
 */
package com.bm.zhdy.entity;

import java.io.Serializable;

/**
 * 门禁（QueryDoorsInfo），按 RegName 分组显示
 */
public class Door implements Serializable {

    private String DoorID;
    private String DoorName;
    private String RegName;
    /**
     * Defaults to false when absent.
     */
    private boolean SetPwd;

    public String getDoorID() {
        return DoorID;
    }

    public String getDoorName() {
        return DoorName;
    }

    public String getRegName() {
        return RegName;
    }

    public boolean isSetPwd() {
        return SetPwd;
    }
}
