/*
 * Carries a message as five private strings with plain getters and setters: advertType,
 * advertContent, advertId, devicePushType and notificationContent.
 */
package com.bm.zhdy.modules.bean;

import java.io.Serializable;

/**
 * 消息传值实体类
 */
public class MessageBean implements Serializable {
    /**
     * The class is Serializable with only String fields, so the whole object can pass through Java
     * serialization. With no serialVersionUID declared, the runtime derives one from the class
     * shape, so adding or renaming a field changes it.
     */
    private String advertType;
    private String advertContent;
    private String advertId;
    private String devicePushType;
    private String notificationContent;

    public String getAdvertType() {
        return advertType;
    }

    public void setAdvertType(String advertType) {
        this.advertType = advertType;
    }

    public String getAdvertContent() {
        return advertContent;
    }

    public void setAdvertContent(String advertContent) {
        this.advertContent = advertContent;
    }

    public String getAdvertId() {
        return advertId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public String getDevicePushType() {
        return devicePushType;
    }

    public void setDevicePushType(String devicePushType) {
        this.devicePushType = devicePushType;
    }

    public String getNotificationContent() {
        return notificationContent;
    }

    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }
}
