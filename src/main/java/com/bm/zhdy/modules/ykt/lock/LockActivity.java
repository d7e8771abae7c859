/*
 * Checks a drawn gesture pattern against the one saved under "lock_key" in the "lock" preferences.
 * With no saved pattern it opens LockSetupActivity and closes. A matching pattern opens
 * LockManageActivity when the "flag" extra is true, or MyWagesActivity otherwise; a mismatch marks
 * the pattern wrong and shows an error toast. The back key is swallowed, so the screen is left
 * through a correct pattern, the forget link or the title back image.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.MyWagesActivity;

import java.util.List;

public class LockActivity extends Activity implements LockPatternView.OnPatternListener {

    @BindView(R.id.search_titleText)
    TextView searchTitleText;

    private static final String TAG = "LockActivity";

    private LockPatternView lockPatternView;
    /**
     * Decoded once in onCreate; List.equals compares element by element in order, so the drawn
     * cells must match in both sequence and count.
     */
    private List<LockPatternView.Cell> lockPattern;
    /**
     * Read from the launching Intent, defaulting to false; decides which screen a correct pattern
     * opens.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lockKey = getSharedPreferences("lock", MODE_PRIVATE)
                .getString("lock_key", null);
        // Returns before setContentView, so on this path no views are bound and no pattern
        // listener is set.
        if (lockKey == null) {
            startActivity(new Intent(LockActivity.this, LockSetupActivity.class));
            Toast.makeText(LockActivity.this, "请先设置手势密码", Toast.LENGTH_LONG).show();
            finish();
            return;
        } else {
            lockPattern = LockPatternView.stringToPattern(lockKey);
        }
        setContentView(R.layout.activity_lock);
        ButterKnife.bind(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(LockActivity.this);

        flag = getIntent().getBooleanExtra("flag", false);
        searchTitleText.setText("输入手势密码");

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only the back key so it cannot dismiss the lock screen; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        if (pattern.equals(lockPattern)) {
            // Either way this screen finishes after the next one starts, so returning from it does
            // not show the lock again.
            if (flag) {
                startActivity(new Intent(LockActivity.this, LockManageActivity.class));
            } else {
                startActivity(new Intent(LockActivity.this, MyWagesActivity.class));
            }
            finish();
        } else {
            // The wrong pattern stays drawn in Wrong mode; nothing here clears it before the next
            // attempt.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Toast.makeText(LockActivity.this, R.string.lockpattern_error, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @OnClick({R.id.search_leftImg, R.id.tv_forget_pwd})
    public void onClick(View v) {
        switch (v.getId()) {
            // The forget link replaces this screen with LockForgetPwdActivity.
            case R.id.tv_forget_pwd:
                startActivity(new Intent(LockActivity.this, LockForgetPwdActivity.class));
                finish();
                break;
            case R.id.search_leftImg:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
