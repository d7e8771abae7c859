/*
 * A mutable record of one use of a value-added service. All six fields are Strings stored without
 * parsing or validation, so num is not checked to be numeric and time has no fixed format here.
 */
package com.bm.zhdy.entity.addserviece;

/**
 * 增值服务使用明细
 */
public class ServiceDetail {

    private String num;
    private String time;
    private String remark;
    private String kind;
    private String pic;
    private String unit;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
