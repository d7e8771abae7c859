package com.bm.zhdy.bean;

/**
 * 银行接口返回：data 为 "结果码" + 分隔符 + 记录（记录间 "~"，字段间 ","）+ 结束符
 */
public class BankBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
