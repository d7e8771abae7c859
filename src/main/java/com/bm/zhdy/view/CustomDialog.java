/*
 * Builds an alert-style dialog entirely in code. The Builder only stores title, message, button
 * texts and listeners; create() reads them once to assemble a vertical layout: an optional title,
 * the message, then, when at least one button text was set, a thin line and a row with the
 * positive button left of the negative one. Each button calls its listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE, or just dismisses when no listener was given. create() does
 * not show the dialog; the caller calls show().
 */
package com.bm.zhdy.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Note：通用提示对话框，由Builder设置标题、内容和两个按钮后create()。
 * 界面在代码里搭建：标题（可无）、内容、分割线、按钮行（positive在左，negative在右）。
 * 没有设置的按钮不显示；按钮的监听为空时点击只关闭对话框。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters return the builder for chaining; values set after create() do not change a dialog
     * already built.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView, since a window feature cannot be requested once
            // content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            // The white rounded shape is the whole visible background; the radius is converted to
            // pixels for the current density.
            bg.setCornerRadius(dip2px(8));
            root.setBackgroundDrawable(bg);

            // A null or empty title leaves the title view out, so the message sits at the top.
            if (!TextUtils.isEmpty(title)) {
                TextView tvTitle = new TextView(context);
                tvTitle.setText(title);
                tvTitle.setTextSize(18);
                tvTitle.setTextColor(Color.parseColor("#14131B"));
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvTitle.setGravity(Gravity.CENTER);
                tvTitle.setPadding(dip2px(16), dip2px(16), dip2px(16), 0);
                root.addView(tvTitle, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            TextView tvMessage = new TextView(context);
            // The message view is always added; a null message shows an empty text area kept at
            // least 60dp tall.
            tvMessage.setText(message);
            tvMessage.setTextSize(16);
            tvMessage.setTextColor(Color.parseColor("#333333"));
            tvMessage.setGravity(Gravity.CENTER);
            tvMessage.setMinHeight(dip2px(60));
            tvMessage.setPadding(dip2px(16), dip2px(20), dip2px(16), dip2px(20));
            root.addView(tvMessage, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A button exists when its text is non-null, so an empty string still gives an empty,
            // clickable button.
            boolean hasPositive = positiveButtonText != null;
            boolean hasNegative = negativeButtonText != null;
            if (hasPositive || hasNegative) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E0E0E0"));
                // Height 1 is in pixels, not dp, so the line stays one pixel thick on any density.
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

                LinearLayout buttons = new LinearLayout(context);
                buttons.setOrientation(LinearLayout.HORIZONTAL);
                if (hasPositive) {
                    // Width 0 with weight 1 makes the buttons split the row evenly; a single
                    // button takes the whole width.
                    buttons.addView(createButton(dialog, positiveButtonText, positiveButtonClickListener,
                            DialogInterface.BUTTON_POSITIVE), new LinearLayout.LayoutParams(0, dip2px(48), 1));
                }
                // The vertical divider only separates two buttons, so it goes between them and
                // only when both exist.
                if (hasPositive && hasNegative) {
                    View divider = new View(context);
                    divider.setBackgroundColor(Color.parseColor("#E0E0E0"));
                    buttons.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                if (hasNegative) {
                    buttons.addView(createButton(dialog, negativeButtonText, negativeButtonClickListener,
                            DialogInterface.BUTTON_NEGATIVE), new LinearLayout.LayoutParams(0, dip2px(48), 1));
                }
                root.addView(buttons, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent window background so the rounded corners show; 80% of the screen
                // width.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Example: a 1080-pixel-wide screen gives a 864-pixel dialog; the height wraps the
                // content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * which is passed through to the listener so one listener can tell the two buttons apart.
         */
        private TextView createButton(final CustomDialog dialog, String text,
                                      final DialogInterface.OnClickListener listener, final int which) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextSize(16);
            button.setTextColor(Color.parseColor("#08BC9F"));
            button.setGravity(Gravity.CENTER);
            StateListDrawable states = new StateListDrawable();
            // States are matched in order, so the pressed state must come before the empty set,
            // which matches every state.
            states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#EEEEEE")));
            states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            button.setBackgroundDrawable(states);
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener set, the dialog stays open unless the listener dismisses it.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        /**
         * Rounds to the nearest pixel: 5dp at density 1.5 is 7.5, plus 0.5 gives 8.0, cast to 8;
         * 8dp at density 2 is 16.5, cast to 16.
         */
        private int dip2px(float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }
}
