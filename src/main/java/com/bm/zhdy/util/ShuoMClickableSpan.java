/*
 * A ClickableSpan that opens the dialer, prefilled with the stored number, when its text is
 * tapped.
 */
package com.bm.zhdy.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的电话号码，点击后打开拨号界面
 */
public class ShuoMClickableSpan extends ClickableSpan {

    private String phone;
    private Context context;

    public ShuoMClickableSpan(String phone, Context context) {
        this.phone = phone;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; without
        // it, startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
