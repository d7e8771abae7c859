/*
 * Public-field employee record that extends the entity package's BaseBean.
 */
package com.bm.zhdy.bean;

import com.google.gson.annotations.SerializedName;

public class EmpBean extends com.bm.zhdy.entity.BaseBean {
    public String roomNumber;
    public String empNo;
    public String empName;
    public String empSex;
    /**
     * Gson reads this field from either "phoneNo" or "empPhone" and writes it as "phoneNo".
     * dptName works the same way with "empDptName".
     */
    @SerializedName(value = "phoneNo", alternate = "empPhone")
    public String phoneNo;
    public String photoUrl;
    public String dptNo;
    public String dptId;
    @SerializedName(value = "dptName", alternate = "empDptName")
    public String dptName;
    public String duties;
    public String empSortCode;
    public String oph;
}
