/*
 * Shows the app's version name, read from PackageManager, next to a fixed introduction text.
 */
package com.bm.zhdy.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class VersionIntroduceActivity extends BaseActivity {

	private TextView tv_versionNo, tv_versionInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_version_introduce);
		tv_versionNo = (TextView) findViewById(R.id.tv_version_introduce_versionNo);
		tv_versionInfo = (TextView) findViewById(R.id.tv_version_introduce_versionInfo);
		tv_versionNo.setText("版本号：" + getVersion());
		tv_versionInfo.setText("版本介绍：修复已知bug");
	}

	/**
	 * 获得应用版本号
	 * 
	 * @return 版本名称，获取失败时为空字符串
	 */
	public String getVersion() {
		String version = "";
		PackageManager manager = this.getPackageManager();
		try {
			// Flags of 0 ask only for basic package info, which is enough to read versionName for
			// the app's own package.
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
					0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

}
