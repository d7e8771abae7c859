// Test helper (no stand-in): starts the stand-in server once and runs the main looper until async work is done.
package com.bm.zhdy.standin;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

public final class TestSupport {

    private TestSupport() {
    }

    /** 替身服务器（每个 JVM 一个），并设置 zhdy.server、zhdy.rsaModulus */
    public static StandInServer server() {
        return StandInServer.startOnce();
    }

    /** 反复执行主线程消息并检查条件，直到成立或超时 */
    public static boolean waitUntil(BooleanSupplier cond, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
