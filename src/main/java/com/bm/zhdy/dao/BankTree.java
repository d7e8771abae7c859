/*
 * Serializable holder for one bankinfo row, filled by the DAOs' cursor converters and read by
 * BankDBDao.insertData. Its fields map to columns as follows: address to address, createTime to
 * time, largeBookId to largeid, networkArea to area, networkName to name, telephone to tel,
 * successphone to successtel, id to id.
 */
package com.bm.zhdy.dao;

import java.io.Serializable;

public class BankTree implements Serializable {
    private String address;
    private String createTime;
    private String largeBookId;
    private String networkArea;
    private String networkName;
    private String telephone;

    /**
     * Read from successtel by the converters, but insertData never writes it.
     */
    private String successphone;
    /**
     * Assigned by the table's autoincrement; it is 0 on an object not yet read back from the
     * database, since insertData does not set it.
     */
    private int id;

    public BankTree() {
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLargeBookId() {
        return largeBookId;
    }

    public void setLargeBookId(String largeBookId) {
        this.largeBookId = largeBookId;
    }

    public String getNetworkArea() {
        return networkArea;
    }

    public void setNetworkArea(String networkArea) {
        this.networkArea = networkArea;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSuccessphone() {
        return successphone;
    }

    public void setSuccessphone(String successphone) {
        this.successphone = successphone;
    }

    @Override
    public String toString() {
        // Lists every field; string concatenation prints unset fields as "null".
        return "BankTree{" +
                "address='" + address + '\'' +
                ", createTime='" + createTime + '\'' +
                ", largeBookId='" + largeBookId + '\'' +
                ", networkArea='" + networkArea + '\'' +
                ", networkName='" + networkName + '\'' +
                ", telephone='" + telephone + '\'' +
                ", successphone='" + successphone + '\'' +
                ", id=" + id +
                '}';
    }
}
