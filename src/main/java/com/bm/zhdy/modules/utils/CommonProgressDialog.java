package com.bm.zhdy.modules.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;

/**
 * 描述：显示等待对话框
 */
public class CommonProgressDialog {

    private static CommonProgressDialog progressDialog;
    private Dialog mDialog;
    public static CommonProgressDialog getIntence() {
        if(progressDialog == null) {
            progressDialog = new CommonProgressDialog();
        }
        return progressDialog;
    }

    public void initWithText(Context context, String message) {
        try {
            // 初始化相应的视图和控件
            View view = LayoutInflater.from(context).inflate(R.layout.xdg_progress, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_message);
            textView.setText(message);

            mDialog = new Dialog(context, R.style.progress);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void initWithText(Context context, int res) {
        try {
            // 初始化相应的视图和控件
            View view = LayoutInflater.from(context).inflate(R.layout.xdg_progress, null);
            TextView textView = (TextView) view.findViewById(R.id.progress_message);
            textView.setText(context.getResources().getString(res));

            mDialog = new Dialog(context, R.style.progress);
            mDialog.setContentView(view);
            mDialog.setCanceledOnTouchOutside(false);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public void show() {
        try {
            if (mDialog != null)
                mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCanceledOnTouchOutside(boolean isOnTouchOutsideCancel) {
        mDialog.setCanceledOnTouchOutside(isOnTouchOutsideCancel);
    }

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
