/*
 * Runs the settings screen: password, gesture lock and phone changes, privacy and protocol pages,
 * cache clearing, an app-market link, a push on/off control and logout. onClick either acts on the
 * spot and returns, or stores a target class in mClass and falls through to a shared launch step
 * using the inherited mIntent. The push preference lives in ConfigShared and is mirrored to JPush
 * by both the radio group and the switch, each writing the flag and then resuming or stopping
 * push.
 */
package com.bm.zhdy.activity.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bm.zhdy.AppManager;
import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;
import com.bm.zhdy.activity.ProtocolActivity;
import com.bm.zhdy.activity.ServiceActivity;
import com.bm.zhdy.activity.user.ChangePasswordActivity;
import com.bm.zhdy.activity.user.ChangePhoneActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.modules.ykt.lock.LockManageActivity;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.PhoneConfigUtil;
import com.bm.zhdy.util.ldd.glide.GlideCatchUtil;
import com.bm.zhdy.util.ldd.sharedpreferences.ConfigShared;

/**
 * 设置模块
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {


    private Button btn_setting_exit;
    private LinearLayout ll_setting_changepwd;
    private LinearLayout ll_setting_changephone;
    private LinearLayout ll_gestureLock;
    private TextView search_titleText;
    private LinearLayout ll_clear, ll_version;
    private TextView tv_cacheSize;// 缓存大小
    private TextView tv_versionNo;
    /**
     * Target activity chosen by the last navigating click; it is kept between clicks, and the
     * default branch leaves it unchanged.
     */
    Class<?> mClass;
    private LinearLayout ll_setting_privacy, ll_setting_protocol;
    private RadioButton rb_open, rb_close;
    private RadioGroup rg;
    private Switch sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_setting);
        init();
        setData();

    }

    private void init() {
        // The switch and the radio group both drive the same stored push flag.
        sw = findViewById(R.id.sw);//开启关闭推送
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        ll_setting_changepwd = (LinearLayout) findViewById(R.id.ll_setting_changepwd);//修改密码
        ll_gestureLock = (LinearLayout) findViewById(R.id.ll_setting_gestureLock);//手势密码
        ll_setting_changephone = (LinearLayout) findViewById(R.id.ll_setting_changephone);//修改手机号
        ll_clear = (LinearLayout) findViewById(R.id.ll_setting_clear);//清除缓存
        tv_cacheSize = findViewById(R.id.tv_setting_cacheSize);
        ll_version = (LinearLayout) findViewById(R.id.ll_setting_ver);//版本信息
        tv_versionNo = (TextView) findViewById(R.id.tv_setting_versionNo);
        // The version name is shown with a leading "V".
        tv_versionNo.setText("V" + PhoneConfigUtil.getVersionName(mContext));
        ll_setting_privacy = (LinearLayout) findViewById(R.id.ll_setting_privacy);//隐私政策
        ll_setting_protocol = (LinearLayout) findViewById(R.id.ll_setting_protocol);//用户协议
        rg = findViewById(R.id.rg_setting_chinest_to_english);
        rb_open = findViewById(R.id.rb_setting_open);
        rb_close = findViewById(R.id.rb_setting_close);


        btn_setting_exit = (Button) findViewById(R.id.btn_setting_exit);

        // The cache size is read once here and refreshed only after a successful clear.
        tv_cacheSize.setText(GlideCatchUtil.getInstance().getCacheSize());
    }

    private void setData() {
        ll_setting_changepwd.setOnClickListener(this);
        ll_gestureLock.setOnClickListener(this);
        ll_setting_changephone.setOnClickListener(this);
        btn_setting_exit.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_setting_privacy.setOnClickListener(this);
        ll_setting_protocol.setOnClickListener(this);
        search_titleText.setText("设置");

        // 推送开关
        if (ConfigShared.isOpenPush()) {
            rb_open.setChecked(true);
        } else {
            rb_close.setChecked(true);
        }

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         @IdRes int checkedId) {
                // The ids are compared against both buttons; a checkedId of -1, which RadioGroup
                // reports when the check is cleared, matches neither branch and changes nothing.
                if (checkedId == rb_open.getId()) {// 开启推送
                    ConfigShared.setOpenPush(true);
                    JPushInterface.resumePush(getApplicationContext());
                } else if (checkedId == rb_close.getId()) {// 关闭推送
                    ConfigShared.setOpenPush(false);
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });

        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean flag) {
                // 只处理用户手动切换
                if (buttonView.isPressed()) {
                    if (flag) {
                        ConfigShared.setOpenPush(true);
                        JPushInterface.resumePush(getApplicationContext());
                    } else {
                        ConfigShared.setOpenPush(false);
                        JPushInterface.stopPush(getApplicationContext());
                    }
                }
            }
        });
        // After the switch reflects the stored flag, JPush is resumed or stopped to match it, so
        // each opening of this screen re-applies the saved choice to the push SDK.
        sw.setChecked(ConfigShared.isOpenPush());
        if (sw.isChecked()) {
            ConfigShared.setOpenPush(true);
            JPushInterface.resumePush(getApplicationContext());
        } else {
            ConfigShared.setOpenPush(false);
            JPushInterface.stopPush(getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_setting_exit:// 退出
                logout();
                // Returning skips the shared launch step; logout finishes this activity itself.
                return;
            case R.id.ll_setting_changepwd:
                mClass = ChangePasswordActivity.class;
                break;
            case R.id.ll_setting_gestureLock:// 手势密码管理
                mClass = LockManageActivity.class;
                break;
            case R.id.ll_setting_changephone:// 修改手机号
                mClass = ChangePhoneActivity.class;
                break;
            case R.id.ll_setting_clear:
                // 清除缓存
                if (GlideCatchUtil.getInstance().cleanCatchDisk()) {
                    tv_cacheSize.setText(GlideCatchUtil.getInstance().getCacheSize());
                    showToast("清除缓存成功");
                }
                return;
            case R.id.ll_setting_ver: {// 版本信息
                // 应用市场
                mIntent.setComponent(null);
                mIntent.setAction(Intent.ACTION_VIEW);
                Uri uri = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.bm.zhdy");
                mIntent.setData(uri);
                startActivity(mIntent);
                return;
            }
            case R.id.ll_setting_privacy:
                mClass = ServiceActivity.class;
                break;

            case R.id.ll_setting_protocol:
                mClass = ProtocolActivity.class;
                break;


            default:
                break;
        }
        // setClass gives an explicit component, which takes precedence over any action and data
        // left on mIntent by the version branch.
        if (mClass != null) {
            mIntent.setClass(mContext, mClass);
            startActivity(mIntent);
        }
    }


    /**
     * Closes every activity except the main one, moves main's pager to page 1 without animation,
     * clears isLogin, resets jgswMark to "0", then opens login with a bottom slide and finishes
     * this screen.
     */
    private void logout() {
        AppManager.getAppManager().finishAllActivityExcludeMain();
        // mTabPager is a static field on MainActivity, so this relies on the main activity being
        // alive.
        MainActivity.mTabPager.setCurrentItem(1, false);
        SettingUtils.set(this, "isLogin", false);
        SettingUtils.set(mContext, "jgswMark", "0");
        startActivityForResult(new Intent(this, LoginActivity.class), 1);
        // overridePendingTransition applies to the startActivityForResult call just before it, so
        // it must follow that call.
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        finish();

    }

}
