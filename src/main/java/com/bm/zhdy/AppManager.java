/*
 * Tracks the app's open activities on one static stack shared by the whole process, reached
 * through a lazily created singleton. Activities are pushed when they are created and removed when
 * they finish, and the stack can close all of them, or all but the home screen. It can also tell
 * whether a live, not-yet-finishing instance of a given class is open. Stack order is insertion
 * order, so the most recently added activity is treated as current.
 */
package com.bm.zhdy;

import android.app.Activity;

import com.bm.zhdy.activity.MainActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 页面栈管理
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<Activity>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**添加页面，同一页面只记一次*/
    public void addActivity(Activity activity) {
        // Duplicate adds are ignored, so an activity appears at most once even if it registers
        // twice.
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**当前页面（最后加入的），没有时为null*/
    public Activity currentActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**结束指定页面*/
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips finish() for an activity already finishing, such as one reaching here from its
            // own onDestroy.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**结束所有页面*/
    public void finishAllActivity() {
        // Iterates over a copy because finishActivity removes entries; walking the stack itself
        // while removing would throw ConcurrentModificationException.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            finishActivity(activity);
        }
    }

    /**结束除首页外的所有页面*/
    public void finishAllActivityExcludeMain() {
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (!(activity instanceof MainActivity)) {
                finishActivity(activity);
            }
        }
    }

    /**是否存在该类的页面*/
    public boolean isHanveActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // An exact class match is required (subclasses do not count), and instances already
            // finishing are treated as gone.
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
