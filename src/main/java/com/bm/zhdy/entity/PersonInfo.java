/*
 * Serializable person record holding department, duties, employee identifiers, sex or gender, bank
 * account, photo, phone and a jgswMark string, each read and written independently.
 */
package com.bm.zhdy.entity;

public class PersonInfo extends BaseBean {
    /**
     * dptId and dptNo are distinct string fields; setting one does not fill the other.
     */
    private String dptId;
    private String dptName;
    private String dptNo;
    private String duties;
    /**
     * The public field empId is separate from the private EmpId below, since Java names are
     * case-sensitive. getEmpId and setEmpId reach only EmpId, so a value put into empId directly
     * is never returned by getEmpId.
     */
    public String empId;
    private String empNo;
    private String empName;
    private String empidno;
    private String empSex;
    /**
     * empSortCode is a String, so sorting on it is lexicographic: "10" comes before "9".
     */
    private String empSortCode;
    /**
     * accBankNo is kept as a String, so leading zeros survive.
     */
    private String accBankNo;
    private String photoUrl;
    /**
     * Several values have two unrelated fields: EmpPhone and phoneNo, empSex and EmpGender,
     * dptName and EmpDptName. No getter falls back to its twin, so getPhoneNo returns null when
     * only EmpPhone was set.
     */
    private String EmpPhone;
    private String EmpId;
    private String EmpGender;
    private String EmpDptName;
    private String phoneNo;
    private String jgswMark;

    public String getJgswMark() {
        return jgswMark;
    }

    public void setJgswMark(String jgswMark) {
        this.jgswMark = jgswMark;
    }

    public String getEmpGender() {
        return EmpGender;
    }

    public void setEmpGender(String empGender) {
        EmpGender = empGender;
    }

    public String getEmpId() {
        return EmpId;
    }

    public void setEmpId(String empId) {
        EmpId = empId;
    }

    public String getEmpPhone() {
        return EmpPhone;
    }

    public void setEmpPhone(String empPhone) {
        EmpPhone = empPhone;
    }

    public String getEmpSex() {
        return empSex;
    }

    public void setEmpSex(String empSex) {
        this.empSex = empSex;
    }

    public String getEmpName() {
        return empName;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmpidno() {
        return empidno;
    }

    public void setEmpidno(String empidno) {
        this.empidno = empidno;
    }

    public String getEmpDptName() {
        return EmpDptName;
    }

    public void setEmpDptName(String empDptName) {
        EmpDptName = empDptName;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getDptId() {
        return dptId;
    }

    public void setDptId(String dptId) {
        this.dptId = dptId;
    }

    public String getDptNo() {
        return dptNo;
    }

    public void setDptNo(String dptNo) {
        this.dptNo = dptNo;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public String getEmpNo() {
        return empNo;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public String getEmpSortCode() {
        return empSortCode;
    }

    public void setEmpSortCode(String empSortCode) {
        this.empSortCode = empSortCode;
    }

    public String getAccBankNo() {
        return accBankNo;
    }

    public void setAccBankNo(String accBankNo) {
        this.accBankNo = accBankNo;
    }
}
