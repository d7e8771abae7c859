/*
 * Serializable holder for a single encryptedAccountName string, stored and returned unchanged by
 * its setter and getter.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;

public class EncryptedAccountNameBean implements Serializable {
    private String encryptedAccountName;

    public String getEncryptedAccountName() {
        return encryptedAccountName;
    }

    public void setEncryptedAccountName(String encryptedAccountName) {
        this.encryptedAccountName = encryptedAccountName;
    }
}
