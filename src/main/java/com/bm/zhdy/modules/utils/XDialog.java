/*
 * Progress dialog showing one line of text in the progress style; the caller still has to show and
 * dismiss it.
 */
package com.bm.zhdy.modules.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bm.zhdy.R;

/**
 * 描述：加载中对话框
 */
public class XDialog extends Dialog {

    public XDialog(Context context, String message) {
        super(context, R.style.progress);
        // 初始化相应的视图和控件
        View view = LayoutInflater.from(context).inflate(R.layout.xdg_progress, null);
        TextView textView = (TextView) view.findViewById(R.id.progress_message);
        textView.setText(message);
        setContentView(view);
        // Touches outside do not dismiss it; the back key still cancels it unless the caller
        // changes that.
        setCanceledOnTouchOutside(false);
    }
}
