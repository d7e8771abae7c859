// Test-only Application (robolectric.properties): the app's StartApplication, plus a reset before each test of ButterKnife's static click gate.
package com.bm.zhdy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.TestLifecycleApplication;

public class TestStartApplication extends StartApplication implements TestLifecycleApplication {

    /** ButterKnife 点击后关上静态开关，等主线程再跑时才打开；上个测试结束时没跑到，本测试的点击就全被忽略 */
    @Override
    public void beforeTest(Method method) {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
