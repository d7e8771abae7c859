/*
 * Parcelable record of a payment entry, so it can be passed between Android components: a name,
 * date strings, a department, a BigDecimal amount and a checked flag. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, and CREATOR is how Android rebuilds
 * instances from a Parcel.
 */
package com.bm.zhdy.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 *员工党费缴纳情况
 */

public class DangFeiInfo implements Parcelable {
    private String name;
    private String date;
    private String buy_date;
    private String date_id;

    private BigDecimal money;
    private String department;
    /**
     * A boxed Boolean that starts at false; setChecked can still store null, which writeValue and
     * readValue carry through.
     */
    private Boolean isChecked = false;

    public DangFeiInfo() {

    }

    /**
     * Leaves date_id null and isChecked false.
     */
    public DangFeiInfo(String name, String date, String buy_date, BigDecimal money, String department) {
        this.name = name;
        this.date = date;
        this.buy_date = buy_date;
        this.money = money;
        this.department = department;
    }

    /**
     * Leaves name, buy_date and department null.
     */
    public DangFeiInfo(String date_id, String date, BigDecimal money) {
        this.date_id=date_id;
        this.date = date;
        this.money = money;
    }

    /**
     * Sets only date and money; every other string stays null.
     */
    public DangFeiInfo(String date, BigDecimal money) {
        this.date = date;
        this.money = money;
    }

    public String getDate_id() {
        return date_id;
    }

    public void setDate_id(String date_id) {
        this.date_id = date_id;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public void setChecked(Boolean checked) {
        isChecked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * isChecked, name, date, money, department, buy_date and date_id are written, in that order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.isChecked);
        dest.writeString(this.name);
        dest.writeString(this.date);
        // BigDecimal is written as a Serializable, which keeps its scale, so 12.50 comes back as
        // 12.50, not 12.5.
        dest.writeSerializable(this.money);
        dest.writeString(this.department);
        dest.writeString(this.buy_date);
        dest.writeString(this.date_id);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Moving one read shifts every later field;
     * for example, swapping the name and date reads would put the date into name.
     */
    protected DangFeiInfo(Parcel in) {
        this.isChecked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.name = in.readString();
        this.date = in.readString();
        this.money = (BigDecimal) in.readSerializable();
        this.department = in.readString();
        this.buy_date = in.readString();
        this.date_id = in.readString();
    }

    /**
     * Android requires this public static field named CREATOR to unparcel DangFeiInfo; newArray
     * serves reads of typed arrays.
     */
    public static final Parcelable.Creator<DangFeiInfo> CREATOR = new Parcelable.Creator<DangFeiInfo>() {
        @Override
        public DangFeiInfo createFromParcel(Parcel source) {
            return new DangFeiInfo(source);
        }

        @Override
        public DangFeiInfo[] newArray(int size) {
            return new DangFeiInfo[size];
        }
    };
}
