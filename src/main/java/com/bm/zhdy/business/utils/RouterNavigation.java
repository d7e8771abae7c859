/*
 * Static helpers that open screens: each one builds an Intent with the target activity's own
 * newIntent factory and starts it from the given context, adding no flags. jumpToBusinessPage
 * chooses between the sign-in and merchant home screens using AccountManager's cached login flag.
 * jumpToWebsite passes a parsed URI to whatever app handles ACTION_VIEW.
 */
package com.bm.zhdy.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.bm.zhdy.activity.MoreActivity;
import com.bm.zhdy.activity.PaymentCodeActivity;
import com.bm.zhdy.business.BusinessHomeActivity;
import com.bm.zhdy.business.account.BusinessSignInActivity;
import com.bm.zhdy.business.order.OrderListDetailActivity;
import com.bm.zhdy.business.payment.PaymentActivity;

public class RouterNavigation {

    /**
     * 跳到账单详情界面
     *
     * @param context
     * @param orderId 账单id
     */
    public static void jumpToOrderListDetailActivity(Context context, @NonNull String orderId) {
        Intent intent = OrderListDetailActivity.newIntent(context, orderId);
        // No FLAG_ACTIVITY_NEW_TASK is added here or in the sibling methods, so the context should
        // be an Activity; Android requires that flag when starting from a non-Activity context.
        context.startActivity(intent);
    }

    /***
     * 跳到商家的登陆界面
     *
     * @param context
     */
    public static void jumpToBusinessSignInActivity(Context context) {
        Intent intent = BusinessSignInActivity.newIntent(context);
        context.startActivity(intent);
    }

    /***
     *  跳到商户界面
     *
     * @param context
     */
    public static void jumpToBusinessHomeActivity(Context context) {
        Intent intent = BusinessHomeActivity.newIntent(context);
        context.startActivity(intent);
    }


    /**
     * 跳到支付界面
     *
     * @param context
     */
    public static void jumpToPaymentActivity(Context context) {
        Intent intent = PaymentActivity.newIntent(context);
        context.startActivity(intent);
    }


    /**
     * 跳到More页面
     *
     * @param context
     */
    public static void jumpToMoreActivity(Context context) {
        Intent intent = MoreActivity.newIntent(context);
        context.startActivity(intent);
    }


    /**
     * 跳到二维码的界面。
     *
     * @param context
     * @param paymentId
     */
    public static void jumpToPaymentCodeActivity(Context context, @NonNull String paymentId) {
        Intent intent = PaymentCodeActivity.newIntent(context, paymentId);
        context.startActivity(intent);
    }


    /**
     * 根据登陆状态进行跳转。
     *
     * @param context
     */
    public static void jumpToBusinessPage(Context context) {
        // Reads the cached flag, not settings; writeBusinessIsLogin updates both together, so a
        // login just recorded sends the user straight to the home screen.
        boolean bLogin = AccountManager.getInstance().isBusinessLoginStatus();
        // 跳到商家的登陆
        if (!bLogin) {
            jumpToBusinessSignInActivity(context);
        } else {
            jumpToBusinessHomeActivity(context);
        }
    }

    /**
     * 跳转到网站
     * @param context
     * @param url
     */
    public static void jumpToWebsite(Context context, String url) {
        // Uri.parse does no validation; if no installed app handles the resulting intent,
        // startActivity throws ActivityNotFoundException, which is not caught here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivity(intent);
    }


}
