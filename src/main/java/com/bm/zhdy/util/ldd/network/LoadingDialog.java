/*
 * Dialog that shows a loading layout with a text hint; both constructors inflate the layout and
 * keep the hint view, so setLoadingHint can change the text later.
 */
package com.bm.zhdy.util.ldd.network;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;

/**
 * 加载中对话框
 */

public class LoadingDialog extends Dialog {
    private TextView tv_hint=null;
    public LoadingDialog(Context context) {
        super(context);
        initWidget();
    }

    public LoadingDialog(Context context,int styleRes) {
        super(context,styleRes);
        initWidget();
    }

    private void initWidget(){
        // Inflated with no parent and then set as the dialog's whole content view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_loading,null);
        tv_hint= (TextView) view.findViewById(R.id.tv_dialog_loading_hint);
        super.setContentView(view);
    }

    /**设置loading显示文字*/
    public void setLoadingHint(String msg){
        tv_hint.setText(msg);
    }
    /**设置loading显示文字*/
    public void setLoadingHint(int msg){
        // Takes a string resource id, which TextView resolves to text.
        tv_hint.setText(msg);
    }
}
