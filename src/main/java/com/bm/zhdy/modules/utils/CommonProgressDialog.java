/*
 * Process-wide holder for one wait dialog built from the xdg_progress layout. Callers take the
 * shared instance from getIntence, build a dialog with one of the initWithText overloads, then
 * call show and dismiss. Each init replaces mDialog with a new dialog that cannot be cancelled by
 * touching outside it. When the context is an Activity, a lifecycle callback clears mDialog once
 * that Activity is destroyed, unless a later init has already replaced it, so the singleton stops
 * holding the destroyed screen's dialog.
 */
package com.bm.zhdy.modules.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;

/**
 * 描述：显示等待对话框
 */
public class CommonProgressDialog {

    /**
     * Shared instance, created on the first getIntence call and kept for the life of the process.
     */
    private static CommonProgressDialog progressDialog;
    /**
     * Dialog from the most recent successful init; null before any init and after its owning
     * Activity is destroyed.
     */
    private Dialog mDialog;
    public static CommonProgressDialog getIntence() {
        if(progressDialog == null) {
            progressDialog = new CommonProgressDialog();
        }
        return progressDialog;
    }

    /**
     * Replaces any earlier mDialog reference without dismissing it, so callers should dismiss an
     * open dialog before re-initialising.
     */
    public void initWithText(Context context, String message) {
        try {
            // 初始化相应的视图和控件
            View view = LayoutInflater.from(context).inflate(R.layout.xdg_progress, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_message);
            textView.setText(message);

            mDialog = new Dialog(context, R.style.progress);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
            releaseOnDestroy(context, mDialog);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the String overload, except the message is looked up with getString(res), so an
     * unknown id throws Resources.NotFoundException, which is caught below.
     */
    public void initWithText(Context context, int res) {
        try {
            // 初始化相应的视图和控件
            View view = LayoutInflater.from(context).inflate(R.layout.xdg_progress, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_message);
            textView.setText(context.getResources().getString(res));

            mDialog = new Dialog(context, R.style.progress);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
            releaseOnDestroy(context, mDialog);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-Activity contexts register nothing, so their dialog is only dropped by the next init.
     * The callback goes on the Application, which reports every Activity, so it filters on owner.
     */
    private void releaseOnDestroy(Context context, final Dialog dialog) {
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity owner = (Activity) context;
        final Application app = owner.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Events for other activities are ignored; only the owner's destruction matters.
                if (activity != owner) {
                    return;
                }
                // Unregisters itself so each init leaves at most one callback alive, and only
                // until its owner dies.
                app.unregisterActivityLifecycleCallbacks(this);
                // Identity check: if a newer init has already replaced mDialog, that newer dialog
                // is left alone.
                if (mDialog == dialog) {
                    mDialog = null;
                }
            }
        });
    }

    /**
     * Does nothing before init; any exception from Dialog.show is printed instead of propagated.
     */
    public void show() {
        try {
            if (mDialog != null)
                mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a prior init: with mDialog null this throws NullPointerException.
     */
    public void setCanceledOnTouchOutside(boolean isOnTouchOutsideCancel) {
        mDialog.setCanceledOnTouchOutside(isOnTouchOutsideCancel);
    }

    /**
     * Same precondition as setCanceledOnTouchOutside: needs an initialised mDialog.
     */
    public void isCancel(boolean bool) {
        mDialog.setCancelable(bool);
    }

    /**
     * 当Dialog不为空，并处于显示状态时，关闭Dialog
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
