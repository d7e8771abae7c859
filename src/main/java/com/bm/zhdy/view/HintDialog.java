/*
 * Builds a prompt dialog from one fixed layout and exposes its title, message text, message edit
 * box, two buttons and divider as public fields for callers to adjust. Only the one-argument
 * constructor calls initWidget, so the setters and show* methods need that constructor. Each
 * button click runs the stored OnCallback first and then may dismiss the dialog. Cancel always
 * dismisses, and confirm dismisses only while isConfirmDismiss is true.
 */
package com.bm.zhdy.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.zhdy.R;

/**
 * Note：提示Dialog
 */
public class HintDialog extends Dialog {
    public EditText etMessage;
    public Button butCancel;
    public Button butConfirm;
    public TextView tvTitle;
    public TextView tvMessage;
    public View viewLine;
    public OnCallback onCallback;
    /**
     * Defaults to true. When set to false, the dialog stays open after confirm and the caller has
     * to dismiss it.
     */
    private boolean isConfirmDismiss = true;

    public HintDialog(Context context, int theme) {
        super(context, theme);
    }

    public HintDialog(Context context) {
        super(context, R.style.hint_dialog);
        initWidget();
    }

    // 布局由initWidget固定设置，外部设置的内容视图被忽略
    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    public void initWidget() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.v_hint_dialog, null);

        tvTitle = (TextView) view.findViewById(R.id.tv_hint_dialog_title);
        tvMessage = (TextView) view.findViewById(R.id.tv_hint_dialog_message);
        etMessage = (EditText) view.findViewById(R.id.et_hint_dialog_message);
        butCancel = (Button) view.findViewById(R.id.btn_hint_dialog_cancel);
        butConfirm = (Button) view.findViewById(R.id.btn_hint_dialog_confirm);
        viewLine = view.findViewById(R.id.view_hint_dialog_line);

        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    onCallback.onCancel();
                }
                // Runs after the callback, so the callback still sees the dialog showing.
                dismiss();
            }
        });
        butConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    onCallback.onConfirm();
                }
                if (isConfirmDismiss)
                    dismiss();
            }
        });

        // Calls the superclass directly, because this class's own setContentView overrides do
        // nothing.
        super.setContentView(view);
    }

    public void setConfirmDismiss(boolean confirmDismiss) {
        isConfirmDismiss = confirmDismiss;
    }

    /**
     * 设置标题
     *
     * @param s
     */
    public void setTitle(String s) {
        tvTitle.setText(s);
    }

    /**
     * Only makes the view visible; no method here hides it again.
     */
    public void showMessageTextView() {
        tvMessage.setVisibility(View.VISIBLE);
    }

    public void showMessageEditView() {
        etMessage.setVisibility(View.VISIBLE);
    }

    public void setMessage(String s) {
        tvMessage.setText(s);
    }

    public void setMessage(String s, int size) {
        tvMessage.setText(s);
        tvMessage.setTextSize(size);
    }

    /**
     * Hides the divider line together with the cancel button, leaving confirm alone in the button
     * row.
     */
    public void setGoneButCancel() {
        butCancel.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
    }

    public void setConfirmText(String s) {
        butConfirm.setText(s);
    }

    public void setCancelText(String s) {
        butCancel.setText(s);
    }

    public void setOnBtnClickListener(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * Both methods have empty bodies, so a subclass overrides only the one it needs.
     */
    public static abstract class OnCallback {
        public void onConfirm() {
        }

        public void onCancel() {
        }
    }
}
