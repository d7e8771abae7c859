/*
 * Gesture-pattern settings screen with modify and forget actions. On creation with no saved
 * pattern it starts LockActivity with flag true, which redirects to setup. Each action reads the
 * saved pattern at click time: without one, this screen closes and LockSetupActivity opens with a
 * prompt. With one, modify opens LockModifyActivity with flag true and forget opens
 * LockForgetPwdActivity.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class LockManageActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "LockManageActivity";
    /**
     * Preference file and key for the saved pattern; LockActivity reads the same literal strings,
     * so both must stay in step.
     */
    public static final String LOCK = "lock";
    public static final String LOCK_KEY = "lock_key";

    @BindView(R.id.search_titleText)
    TextView searchTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_main);
        ButterKnife.bind(this);
        searchTitleText.setText("手势密码管理");
        String lockKey = getSharedPreferences(LOCK, MODE_PRIVATE)
                .getString(LOCK_KEY, null);
        // This screen stays open underneath while LockActivity, finding no saved key, sends the
        // user on to setup.
        if (lockKey == null) {
            Intent intent = new Intent(LockManageActivity.this, LockActivity.class);
            intent.putExtra("flag", true);
            startActivity(intent);
        }
    }

    @OnClick({R.id.rl_modify_pwd, R.id.rl_forget_pwd})
    @Override
    public void onClick(View v) {

        // Read on every click rather than once in onCreate, so a pattern saved elsewhere after
        // this screen opened is picked up.
        String lockKey = getSharedPreferences(LockManageActivity.LOCK,
                MODE_PRIVATE).getString(LockManageActivity.LOCK_KEY, null);
        switch (v.getId()) {
            case R.id.rl_modify_pwd:
                if (lockKey == null) {
                    // finish() only schedules the close; the startActivity and toast after it
                    // still run.
                    LockManageActivity.this.finish();
                    startActivity(new Intent(LockManageActivity.this,
                            LockSetupActivity.class));
                    Toast.makeText(LockManageActivity.this, "请先设置手势密码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    startActivity(new Intent(LockManageActivity.this,
                            LockModifyActivity.class).putExtra("flag", true));
                }
                break;
            case R.id.rl_forget_pwd:
                if (lockKey == null) {
                    LockManageActivity.this.finish();
                    startActivity(new Intent(LockManageActivity.this,
                            LockSetupActivity.class));
                    Toast.makeText(LockManageActivity.this, "请先设置手势密码", Toast.LENGTH_LONG)
                            .show();
                } else {
                    startActivity(new Intent(LockManageActivity.this,
                            LockForgetPwdActivity.class));
                }
                break;
        }
    }
}
