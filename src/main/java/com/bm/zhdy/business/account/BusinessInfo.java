/*
 * Holds a merchant's id and display name as read from a reply.
 */
package com.bm.zhdy.business.account;

/**
 * 商户信息（getBusiInfo）
 */
public class BusinessInfo {

    private String infoId;
    private String busiName;

    public String getInfoId() {
        return infoId;
    }

    public String getBusiName() {
        return busiName;
    }
}
