/*
 * Base activity for the app's screens. In onCreate it sets up a context reference, a network
 * helper tied to this activity and registration with AppManager; in onDestroy it takes itself off
 * that stack. Subclasses also share a reusable Intent, a Gson instance and short-toast helpers.
 */
package com.bm.zhdy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.google.gson.Gson;

/**
 * 页面基类
 */
public class BaseActivity extends FragmentActivity {
    protected Context mContext;
    protected Intent mIntent = new Intent();
    protected Gson gson = new Gson();
    protected NetworkRequest networkRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Created after super.onCreate so the helper receives a fully created activity.
        networkRequest = new NetworkRequest(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from the shared stack; by now it is usually finishing, so finish()
        // is not called again.
        AppManager.getAppManager().finishActivity(this);
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
