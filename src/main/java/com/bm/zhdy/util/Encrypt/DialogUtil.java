/*
 * Shows a non-cancelable alert saying the login has expired. Pressing its button clears the stored
 * login flag and opens the login screen.
 */
package com.bm.zhdy.util.Encrypt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.util.SettingUtils;

/**
 * 签名失效等提示对话框
 */
public class DialogUtil {

    /**
     * 签名失效（会话令牌已过期）：单按钮提示，确定后重新登录
     */
    public static void setOneDialog(final Activity activity) {
        // Skips null or finishing activities, because showing a dialog on a finishing activity can
        // fail with a window error.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("登录已失效，请重新登录")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Writes isLogin = false before starting LoginActivity. The current
                        // activity is not finished, so it stays on the back stack.
                        SettingUtils.set(activity, "isLogin", false);
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
                })
                .show();
    }
}
