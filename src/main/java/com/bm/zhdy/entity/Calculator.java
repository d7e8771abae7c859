/*
 * Holds one row of a repayment schedule: period, principal, interest and total.
 */
package com.bm.zhdy.entity;

/**
 * 信贷计算器的一行：期数、本金、利息、合计
 */
public class Calculator {

    /**
     * All four values are strings ready for display. Any arithmetic has to parse them first.
     */
    private String month;
    private String principal;
    private String interest;
    private String total;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
