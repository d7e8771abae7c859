/*
 * Lets PaymentActivity pass the business phone and collected amount to a page.
 */
package com.bm.zhdy.business.payment;

public interface SettlementPage {

    void setPhoneAndMoney(String phone, String money);
}
