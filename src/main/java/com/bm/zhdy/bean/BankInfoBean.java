/*
 * Plain serializable holder for three strings, acc, acq_trace and accTime, read and written
 * through getters and setters with no validation.
 */
package com.bm.zhdy.bean;

import java.io.Serializable;

public class BankInfoBean implements Serializable {

    private String acc;
    private String acq_trace;
    private String accTime;

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getAcq_trace() {
        return acq_trace;
    }

    public void setAcq_trace(String acq_trace) {
        this.acq_trace = acq_trace;
    }

    public String getAccTime() {
        return accTime;
    }

    public void setAccTime(String accTime) {
        this.accTime = accTime;
    }
}
