// Stand-in for the bank app launcher SDK's BankABCCaller (outside app, not rebuilt here): the bank app is not installed.
package com.example.caller;

import android.content.Context;

public class BankABCCaller {

    /** 没有安装银行 app */
    public static boolean isBankABCAvaiable(Context context) {
        return false;
    }

    /** 银行 app 不在，什么也不启动 */
    public static void startBankABC(Context context, String packageName, String activityName, String method, String token) {
    }
}
