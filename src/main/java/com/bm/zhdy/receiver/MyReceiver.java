/*
 * Handles JPush broadcasts and a few system broadcasts. Arriving notifications and custom messages
 * both go through updateRedPoint, which either rebroadcasts the text under the BIRTHDAY action or
 * shows a popup Dialog over the current activity and launches Activity1. Opening a notification
 * starts MainActivity only when AppManager reports no current activity. Boot, connectivity-change
 * and time-tick broadcasts resume JPush delivery. The popup depends on AppManager's current
 * activity and is skipped when none is known.
 */
package com.bm.zhdy.receiver;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.Activity1;
import com.bm.zhdy.activity.MainActivity;
import com.google.gson.Gson;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    Gson gson = new Gson();

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        intent.getAction();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//通知到达（手机有铃声）
            //消息提示窗口
            //获取自定义数据
            updateRedPoint(context,bundle,new Intent());

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//通知被打开
            // With an activity already in front, the open event is only logged and nothing is
            // launched.
            if(AppManager.getAppManager().currentActivity()!=null){
                Log.d(TAG, "AppManager.getAppManager().currentActivity().getClass().getName()=" + AppManager.getAppManager().currentActivity().getClass().getName());
            }else{
                Intent i = new Intent();
                i.setClass(context, MainActivity.class);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context; CLEAR_TOP reuses an existing MainActivity in the task by clearing the
                // activities above it.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            }

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//可以接收推送的自定义消息，而不是通知消息（手机没有铃声和提示弹窗）
            //自定义弹窗
            updateRedPoint(context,bundle,new Intent());
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) ||ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) ||Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            // Called on boot, on each network change and on every minute tick, so push delivery
            // resumes if it had been stopped.
            JPushInterface.resumePush(context);
        }

    }

    /**
     * 前台收到推送执行此方法
     * @param context
     * @param bundle
     * @param intent
     */
    private void updateRedPoint(Context context,Bundle bundle,Intent intent){
        String extra =bundle.getString(JPushInterface.EXTRA_EXTRA);
        String messge=bundle.getString(JPushInterface.EXTRA_MESSAGE);
        // The alert text is preferred; the message text is used only as the fallback when no alert
        // key is present.
        String  msg=bundle.getString(JPushInterface.EXTRA_ALERT, messge);//自定义消息没有ALERT，内容在MESSAGE
        intent.setAction("BIRTHDAY");
        intent.putExtra("message", msg);
        // Text longer than four characters that ends in four spaces is treated as a custom
        // message: "Happy birthday    " (length 18) is rebroadcast, while "Hello" or a string of
        // exactly four spaces goes to the popup path.
        if(msg.length()>4 && msg.substring(msg.length()-4,msg.length()).equals("    ")){
            //处理定制化消息
            context.sendBroadcast(intent);
        }else{
            Log.i("","==============="+msg);
            //自定义弹窗
            showPopupWindow(msg);
            // Activity1 is started after the popup is shown, so the dialog is attached to the
            // activity that was current before Activity1 opens.
            Intent it = new Intent(context,
                    Activity1.class);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(it);
        }
    }

    //自定义Pop
    private void showPopupWindow(String msg){
        // A Dialog needs an activity window, so no popup is shown when there is no current
        // activity.
        if(AppManager.getAppManager().currentActivity()==null)return;
        final Dialog dialog=new Dialog( AppManager.getAppManager().currentActivity());
        View view = LayoutInflater.from(AppManager.getAppManager().currentActivity()).inflate(R.layout.dg_popwindow, null);
        // Width is fixed at 800 pixels; height wraps the inflated layout.
        dialog.addContentView(view, new ViewGroup.LayoutParams(800, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView iv_pop= (ImageView) view.findViewById(R.id.iv_pop);
        TextView tv_pop= (TextView) view.findViewById(R.id.tv_pop);
        TextView tv_pop_message= (TextView) view.findViewById(R.id.tv_pop_message);
        tv_pop.setText(msg);
        tv_pop_message.setVisibility(View.GONE);
        // Touches outside the dialog do not close it; clicking the iv_pop image dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        iv_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

}
