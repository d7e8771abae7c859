// Plain stand-in for Tencent Bugly's CrashReport (crash reporting service; the served SDK contacts its outside host at start): records nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
