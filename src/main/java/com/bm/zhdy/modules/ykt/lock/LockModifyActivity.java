/*
 * Checks a drawn gesture against the one saved in the "lock" preferences and, on a match, opens
 * either the wages screen or the gesture setup screen, depending on the intent's "action" extra.
 * onCreate loads the stored key and sends the user to LockSetupActivity when none exists.
 * onPatternDetected then compares each finished drawing with the decoded pattern.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.MyWagesActivity;

import java.util.List;

public class LockModifyActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    private final static String TAG = "LockModifyActivity";
    private LockPatternView lockPatternView;
    /**
     * Decoded once in onCreate from the string that LockSetupActivity saves, and stays null if the
     * activity finishes early.
     */
    private List<LockPatternView.Cell> lockPattern;
    private boolean flag = false;

    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null key means no pattern was ever confirmed in LockSetupActivity, which writes this
        // same preferences file and key.
        String key = getSharedPreferences("lock", MODE_PRIVATE).getString("lock_key", null);
        if (key == null) {
            finish();
            startActivity(new Intent(this, LockSetupActivity.class));
            Toast.makeText(this, "请先设置手势密码", Toast.LENGTH_LONG).show();
            // Returning here skips setContentView and binding, so no pattern listener is
            // registered for this finishing instance.
            return;
        }
        lockPattern = LockPatternView.stringToPattern(key);
        setContentView(R.layout.activity_lock);
        ButterKnife.bind(this);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        if("gongzi".equals(getIntent().getStringExtra("action"))){
            searchTitleText.setText("手势密码");
        }else {
            searchTitleText.setText("修改手势密码");
        }
        tvForgetPwd.setVisibility(View.GONE);
        tvTip.setVisibility(View.VISIBLE);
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
        // List.equals compares the cells position by position, so the same dots drawn in another
        // order count as a mismatch.
        if (pattern.equals(lockPattern)) {
            if("gongzi".equals(getIntent().getStringExtra("action"))){
                startActivity(new Intent(this, MyWagesActivity.class));
            }else {
                startActivity(new Intent(this, LockSetupActivity.class));
            }
            finish();
        } else {
            // On a mismatch the activity stays open and shows the wrong state, so the user can
            // draw again.
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Toast.makeText(this, R.string.lockpattern_error, Toast.LENGTH_LONG).show();
        }
    }
}
