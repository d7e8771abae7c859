/*
 * Keeps the merchant's mobile, id, name and login flag in memory and writes each change through to
 * persistent settings via SettingUtils, keyed by the KeyConstant strings. The single instance is
 * built the first time getInstance is called, and its constructor loads all four values from
 * settings then. StartApplication.getInstance() must therefore already return a context at that
 * point. Getters return only the cached fields, and each write method sets the field before
 * storing it, so reads never go back to settings after startup.
 */
package com.bm.zhdy.business.utils;

import com.bm.zhdy.StartApplication;
import com.bm.zhdy.util.SettingUtils;

public class AccountManager {

    private String mobile;

    private String businessId;

    private String businessName;

    private boolean isLogin;


    private AccountManager() {
        // Loading here means every getter returns persisted values from the first call, without
        // needing a separate init step.
        readCustomerAccessData();
    }

    private void readCustomerAccessData() {
        mobile = SettingUtils.get(StartApplication.getInstance(), KeyConstant.BUSINESS_MOBILE);
        businessId = SettingUtils.get(StartApplication.getInstance(), KeyConstant.BUSINESS_ID);
        businessName = SettingUtils.get(StartApplication.getInstance(), KeyConstant.BUSINESS_NAME);
        isLogin = SettingUtils.get(StartApplication.getInstance(), KeyConstant.BUSINESS_IS_LOGIN, false);
    }

    private static class AccountManagerHolder {
        /**
         * The JVM initialises this holder class only on the first getInstance call, so
         * construction happens once and is thread-safe without locking.
         */
        private static AccountManager instance = new AccountManager();
    }

    public static AccountManager getInstance() {
        return AccountManagerHolder.instance;
    }

    public void writeBusinessId(String businessId) {
        this.businessId = businessId;
        SettingUtils.set(StartApplication.getInstance(), KeyConstant.BUSINESS_ID, businessId);
    }

    public void writeBusinessName(String businessName) {
        this.businessName = businessName;
        SettingUtils.set(StartApplication.getInstance(), KeyConstant.BUSINESS_NAME, businessName);
    }

    public void writeBusinessIsLogin(boolean isLogin) {
        // The in-memory flag is what RouterNavigation.jumpToBusinessPage reads, so a change takes
        // effect for routing immediately, not only after restart.
        this.isLogin = isLogin;
        SettingUtils.set(StartApplication.getInstance(), KeyConstant.BUSINESS_IS_LOGIN, isLogin);
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void writeBusinessMobile(String mobile){
        this.mobile = mobile;
        SettingUtils.set(StartApplication.getInstance(), KeyConstant.BUSINESS_MOBILE, mobile);
    }

    public String getBusinessMobile(){
        return mobile;
    }

    public boolean isBusinessLoginStatus(){
        return this.isLogin;
    }
}
