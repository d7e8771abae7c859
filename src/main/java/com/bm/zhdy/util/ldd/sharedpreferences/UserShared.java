/*
 * Static setter and getter pairs for the user's id, name, status, password, gesture lock, phone
 * number, avatar path and several verification codes. Each pair passes one fixed key to SharedUtil
 * after init has given SharedUtil the name "user". Every getter falls back to an empty string when
 * nothing is stored.
 */
package com.bm.zhdy.util.ldd.sharedpreferences;

import android.content.Context;

/**
 * 存储用户信息
 */

public class UserShared {
    /**初始化UserShared*/
    public static void init(Context context){
        SharedUtil.init(context,"user");
    }

    /**设置用户id*/
    public static void setUserId(String userId){
        // Setter and getter share this literal key; changing it in only one place makes stored ids
        // unreadable.
        SharedUtil.commitString("userId", userId);
    }
    /**获取用户id*/
    public static String getUserId(){
        // An unset id and an id stored as "" look the same to callers.
        return SharedUtil.getString("userId", "");
    }
    /**设置用户名*/
    public static void setUsername(String username){
        SharedUtil.commitString("username", username);
    }
    /**获取用户名*/
    public static String getUsername(){
        return SharedUtil.getString("username", "");
    }
    /**设置用户状态*/
    public static void setUserStatus(String userStatus){
        // Keys are case-sensitive, so "UserStatus" here must match the getter exactly, unlike the
        // lowercase keys above.
        SharedUtil.commitString("UserStatus", userStatus);
    }
    /**获取用户状态*/
    public static String getUserStatus(){
        return SharedUtil.getString("UserStatus", "");
    }
    /**设置密码*/
    public static void setPassword(String password){
        // Stored as the given string, with no change made in this class.
        SharedUtil.commitString("password", password);
    }
    /**获取密码*/
    public static String getPassword(){
        return SharedUtil.getString("password", "");
    }
    /**设置手势锁*/
    public static void setGestureLock(String gestureLock){
        SharedUtil.commitString("gestureLock", gestureLock);
    }
    /**获取手势锁*/
    public static String getGestureLock(){
        // Returns "" when no gesture lock has been saved.
        return SharedUtil.getString("gestureLock", "");
    }
    /**设置手机号*/
    public static void setMobile(String mobile){
        SharedUtil.commitString("mobile", mobile);
    }
    /**获取手机号*/
    public static String getMobile(){
        return SharedUtil.getString("mobile", "");
    }
    /**设置用户头像路径*/
    public static void setHeadImage(String headImage){
        SharedUtil.commitString("headImage", headImage);
    }
    /**获取用户头像路径*/
    public static String getHeadImage(){
        return SharedUtil.getString("headImage", "");
    }

    /**设置注册验证码*/
    public static void setRegisterMsgCode(String msgCode){
        // Each verification code has its own key, so saving one does not overwrite another.
        SharedUtil.commitString("RegisterMsgCode", msgCode);
    }

    /**获取注册验证码*/
    public static String getRegisterMsgCode(){
        return SharedUtil.getString("RegisterMsgCode", "");
    }

    /**设置忘记密码验证码*/
    public static void setForgetPWMsgCode(String forgetPWMsgCode){
        SharedUtil.commitString("ForgetPWMsgCode", forgetPWMsgCode);
    }

    /**获取忘记密码验证码*/
    public static String getForgetPWMsgCode(){
        return SharedUtil.getString("ForgetPWMsgCode", "");
    }


    /**设置修改密码验证码*/
    public static void setUpdatePWMsgCode(String updatePWMsgCode){
        SharedUtil.commitString("UpdatePWMsgCode", updatePWMsgCode);
    }

    /**获取修改密码验证码*/
    public static String getUpdatePWMsgCode(){
        return SharedUtil.getString("UpdatePWMsgCode", "");
    }

    /**设置登录验证码*/
    public static void setLoginCode(String loginCode){
        SharedUtil.commitString("LoginCode", loginCode);
    }

    /**获取登录验证码*/
    public static String getLoginCode(){
        return SharedUtil.getString("LoginCode", "");
    }

    /**设置重置手势锁验证码*/
    public static void setResetGestureLockCode(String loginCode){
        // The parameter is named loginCode but is stored under ResetGestureLockCode, separate from
        // the LoginCode key.
        SharedUtil.commitString("ResetGestureLockCode", loginCode);
    }

    /**获取重置手势锁验证码*/
    public static String getResetGestureLockCode(){
        return SharedUtil.getString("ResetGestureLockCode", "");
    }

    /**设置注册第2步验证码*/
    public static void setRegister2Code(String register2Code){
        SharedUtil.commitString("Register2Code", register2Code);
    }

    /**获取注册第2步验证码*/
    public static String getRegister2Code(){
        // As with every getter here, "" means nothing is stored under this key.
        return SharedUtil.getString("Register2Code", "");
    }

}
