/*
 * A mutable merchant row. Accessors follow the field names with a lowercase m, as in getmName, and
 * values are stored unchanged.
 */
package com.bm.zhdy.entity.addserviece;

/**
 * 增值服务商户：名称、地址、电话，mFlag 为分页标识
 */
public class Merchant {

    private String mName;
    private String mAddress;
    private String mPhone;
    /**
     * A String, so any paging comparison on it is done as text.
     */
    private String mFlag;

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmAddress() {
        return mAddress;
    }

    public void setmAddress(String mAddress) {
        this.mAddress = mAddress;
    }

    public String getmPhone() {
        return mPhone;
    }

    public void setmPhone(String mPhone) {
        this.mPhone = mPhone;
    }

    public String getmFlag() {
        return mFlag;
    }

    public void setmFlag(String mFlag) {
        this.mFlag = mFlag;
    }
}
