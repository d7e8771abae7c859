/*
 * Runs once per process start: it registers a receiver for JPush registration broadcasts, then
 * sets up logging, xUtils, JPush, a recreated idtree database, the bank card database helper,
 * shared preferences and Bugly crash reporting. The push registration id lives in a static field
 * that both onCreate and the receiver set through setRegistrationId, which replaces an empty id
 * with a generated one. Other code reaches this object through getInstance, which is set during
 * onCreate, and can record activities with addActivity so that exit can finish them together.
 */
package com.bm.zhdy;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bm.zhdy.dao.BankDBDao;
import com.bm.zhdy.dao.TreeDBDao;
import com.bm.zhdy.util.db.BankCardDBUtil;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class StartApplication extends Application {
	private List<Activity> activityList = new LinkedList<Activity>();
	private static StartApplication instance;
	private BankDBDao bankDBDao;
	private TreeDBDao dao;
	private MyReceiver myReceiver;
	private static String registrationId = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before JPush is initialised, so a registration broadcast sent after init is
		// received.
		registerIdReceiver();
		Logger.init("WZDY");
		instance = this;
		x.Ext.init(this);
		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(getApplicationContext()); // 初始化 JPush
		registrationId = JPushInterface.getRegistrationID(this);
		setRegistrationId(registrationId);
		File f = new File("/data/data/" + getPackageName() + "/databases/"
				+ "idtree.db");
		// Removing any existing idtree.db before the dao opens it means the dao never works on the
		// file left from a previous run.
		f.delete();
		
		// 获取TreeDBDao实例
		dao = new TreeDBDao(getApplicationContext());
		dao.openDataBase();
		BankCardDBUtil.init();
		// 初始化SharedPreferences
		ConfigShared.init(this);
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

	}

	private void registerIdReceiver() {
		myReceiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.jpush.android.intent.REGISTRATION");
		registerReceiver(myReceiver, filter);
	}

	private void unRegisterIdReceiver() {
		if (null != myReceiver) {
			unregisterReceiver(myReceiver);

		}

	}

	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				if ("cn.jpush.android.intent.REGISTRATION".equals(intent
						.getAction())) {
					String id = bundle
							.getString("cn.jpush.android.REGISTRATION_ID");
					// Empty ids in the broadcast are ignored, and the current value is kept.
					if (!TextUtils.isEmpty(id)) {
						setRegistrationId(id);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getRegistrationId() {
		return registrationId;
	}

	public static void setRegistrationId(String registrationId) {
		if (TextUtils.isEmpty(registrationId)) {
			String id = String.valueOf(System.currentTimeMillis());
			System.out.println("元设备号--registrationId " + registrationId
					+ " ,新设备号-- Id " + id);
			// An empty id becomes a fixed prefix plus the current milliseconds; for example,
			// millis 123 gives "202193123", so callers never read an empty id.
			StartApplication.registrationId = "202193" + id;
		} else {
			StartApplication.registrationId = registrationId;
		}
	}

	@Override
	public void onTerminate() {
		unRegisterIdReceiver();
		super.onTerminate();
	}

	public static StartApplication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
	}

	public TreeDBDao getDao() {
		return dao;
	}
}
