/*
 * Shared base for activities that adds a reusable toast, a loading dialog, one- and two-button
 * dialogs, and empty network callbacks. onCreate registers the activity with AppManager, opens the
 * preferences named by Configs.SHARED_PATH, creates a NetRequest that reports back to this
 * activity, and sets mContext; the dialog helpers use mContext, so they need onCreate to have run.
 * Subclasses override onDialogOne, onDialogTwo and the DataCallback methods to react to buttons
 * and responses.
 */
package com.bm.zhdy.modules.base;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.R;
import com.bm.zhdy.modules.utils.LogUtils;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.XDialog;
import com.bm.zhdy.modules.utils.XToast;
import com.bm.zhdy.modules.utils.XTools;
import com.bm.zhdy.network.Configs;
import com.bm.zhdy.network.callback.DataCallback;
import com.bm.zhdy.network.request.NetRequest;
import com.bm.zhdy.network.response.base.BaseResponse;

/**
 * The superclass shares this simple name, so it has to be written fully qualified.
 */
public class BaseActivity extends com.bm.zhdy.BaseActivity implements DataCallback {
    public Context mContext;
    protected SharedPreferences sp;
    protected NetRequest netRequest;

    protected XDialog loadingDialog; //加载中弹出框

    private XToast tipsToast;

    /**
     * A single XToast is created on first use and reused after that; on API levels below 14 an
     * existing one is cancelled before it is shown again, and setText after show is what updates a
     * reused toast.
     */
    public void showToast(String text, int len) {
        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < 14) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = XToast.makeText(getApplicationContext(), text, len);
        }
        tipsToast.show();
        tipsToast.setText(text);
    }

    public static void Log(String text){
        LogUtils.d(text);
    }

    /**
     * Each call replaces loadingDialog with a new XDialog, so dismissDialog only closes the most
     * recent one.
     */
    public void showDialog(Context context, String text){
        loadingDialog = new XDialog(context, text);
        loadingDialog.show();
    }

    public void dismissDialog(){
        if (loadingDialog != null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Holds the last dialog built by either helper; the click listeners use their own final copy,
     * so a later call that replaces this field does not change which dialog they dismiss.
     */
    Dialog dialog;

    protected void showOneDialog(String des, String btn, String tv_title) {
        dialog = new Dialog(mContext, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_one_bt);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        TextView message = (TextView) dialog.findViewById(R.id.text_message);
        TextView tv_title1 = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        // An empty or null title hides the title view instead of showing blank text.
        if (TextUtils.isEmpty(tv_title)) {
            tv_title1.setVisibility(View.GONE);
        } else {
            XTools.setText(tv_title1, tv_title);
        }
        XTools.setText(message, des);
        XTools.setText(btn_one, btn);
        final Dialog shownDialog = dialog;

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onDialogOne(1);
                shownDialog.dismiss();
            }
        });
    }

    protected void showTwoDialog(String des, String btn0, String btn1, String tv_title) {
        dialog = new Dialog(mContext, R.style.Dialog_image);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.xdg_two_bt);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        TextView message = (TextView) dialog.findViewById(R.id.text_message);
        TextView txt_title = (TextView) dialog.findViewById(R.id.tv_title);
        Button btn_one = (Button) dialog.findViewById(R.id.btn_one);
        Button btn_two = (Button) dialog.findViewById(R.id.btn_two);
        if (TextUtils.isEmpty(tv_title)) {
            txt_title.setVisibility(View.GONE);
        } else {
            XTools.setText(txt_title, tv_title);
        }
        XTools.setText(message, des);
        // The labels are crossed: btn_one shows btn1 and calls onDialogOne(2), and btn_two shows
        // btn0 and calls onDialogTwo; unlike the one-button dialog, this one is dismissed before
        // the callback runs.
        XTools.setText(btn_one, btn1);
        XTools.setText(btn_two, btn0);
        final Dialog shownDialog = dialog;

        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        btn_one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
                onDialogOne(2);
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shownDialog.dismiss();
                onDialogTwo();
            }
        });
    }

    /**
     * which is 1 from the one-button dialog and 2 from the first button of the two-button dialog.
     */
    protected void onDialogOne(int which) {
    }

    protected void onDialogTwo() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        sp = getSharedPreferences(Configs.SHARED_PATH, Context.MODE_PRIVATE);
        netRequest = new NetRequest(this, this);
        mContext = this;
    }

    /**
     * The DataCallback handlers do nothing by default; faild only prints RtnInfo when the response
     * carries a non-empty one.
     */
    @Override
    public void noNet(int which) {
    }

    @Override
    public void netExc(int which) {
    }

    @Override
    public void success(BaseResponse response, int which) {
    }

    @Override
    public void faild(int which, BaseResponse response) {
        if (response != null && !StrUtils.isEmpty(response.RtnInfo)) {
            System.out.println(response.RtnInfo);
        }
    }

    @Override
    public void noData(int which) {
    }

    @Override
    public void onClick(View v) {
    }
}
