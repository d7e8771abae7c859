/*
 * Lets the user create a gesture password in two rounds. The first valid drawing is held in memory
 * and echoed in a grid of nine radio buttons. The second drawing must match it before it is saved
 * as a string under "lock_key" in the "lock" preferences, which LockModifyActivity reads.
 * choosePattern drives the rounds, with null meaning the first round, and the reset text view sets
 * it back to null. After saving, MainActivity is opened and this screen finishes.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener {

    private final static String TAG = "LockSetupActivity";

    /**
     * The field is static, so it can be reached without an instance; onDestroy clears it only
     * while it still points at this activity's own view.
     */
    public static LockPatternView lockPatternView;
    private List<LockPatternView.Cell> choosePattern;// 保存第一次绘制的手势
    private Animation animation;// 左右摇摆动画


    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.rb1)
    RadioButton rb1;
    @BindView(R.id.rb2)
    RadioButton rb2;
    @BindView(R.id.rb3)
    RadioButton rb3;
    @BindView(R.id.rb4)
    RadioButton rb4;
    @BindView(R.id.rb5)
    RadioButton rb5;
    @BindView(R.id.rb6)
    RadioButton rb6;
    @BindView(R.id.rb7)
    RadioButton rb7;
    @BindView(R.id.rb8)
    RadioButton rb8;
    @BindView(R.id.rb9)
    RadioButton rb9;
    @BindView(R.id.search_right_txtView)
    TextView searchRightTxtView;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setup);
        ButterKnife.bind(this);
        searchTitleText.setText("设置手势密码");
        searchRightTxtView.setText("重设");
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        lockPatternView.setOnPatternListener(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.shake);
    }

    @Override
    protected void onDestroy() {
        // The identity check leaves the field alone if another instance has since stored its own
        // view there.
        if (lockPatternView != null && lockPatternView == findViewById(R.id.lock_pattern)) {
            lockPatternView = null;
        }
        super.onDestroy();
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
        // Drawings of fewer than four cells are rejected in either round without touching
        // choosePattern, so a short confirm attempt keeps the first pattern.
        if (pattern.size() < 4) {
            tvTip.setText("手势不能少于四个点");
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            return;
        }
        // The prompt is set before the branch; on a mismatch it is replaced below, and on success
        // the activity finishes.
        tvTip.setText("请再次输入以确认");
        if (choosePattern == null) {
            // 第一次绘制，该状态下，不论绘制的手势是什么样的，都会跳转到第二个状态---确认
            choosePattern = new ArrayList<>(pattern);
            Log.d(TAG, "choosePattern saved");
            setSmallPattern(choosePattern);
            searchRightTxtView.setVisibility(View.VISIBLE);
            // Clearing the view and enabling input again readies it for the confirming drawing.
            lockPatternView.clearPattern();
            lockPatternView.enableInput();
        } else {
            // 第二次绘制
            if (choosePattern.equals(pattern)) {
                Log.d(TAG, "pattern confirmed");
                // commit writes synchronously, so the key is stored before MainActivity starts.
                getSharedPreferences("lock", MODE_PRIVATE).edit()
                        .putString("lock_key", LockPatternView.patternToString(choosePattern)).commit();
                startActivity(mIntent.setClass(mContext, MainActivity.class));
                Toast.makeText(this, "设置成功", Toast.LENGTH_LONG).show();
                finish();
            } else {
                tvTip.setText("与上次绘制不一致，请重新绘制");
                tvTip.startAnimation(animation);
                // choosePattern is kept, so the user can retry the confirmation without redrawing
                // the first pattern; only the reset action discards it.
                lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            }
        }
    }

    @OnClick(R.id.search_right_txtView)
    @Override
    public void onClick(View v) {
        // Reset returns to the first round: it hides itself, restores the initial prompt, drops
        // the held pattern and unchecks all nine preview buttons.
        switch (v.getId()){
            case R.id.search_right_txtView:
                searchRightTxtView.setVisibility(View.GONE);
                tvTip.setText("手势不能少于四个点");
                choosePattern = null;
                setSmallPattern(choosePattern);
                break;
        }
    }

    /**
     * Mirrors a pattern onto the 3x3 preview, where row r and column c map to button r*3+c+1; for
     * example, row 1, column 2 checks rb6. A null pattern unchecks all nine buttons, while a
     * non-null one only checks buttons. Cells outside rows and columns 0 to 2 are ignored.
     */
    public void setSmallPattern(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            rb1.setChecked(false);
            rb2.setChecked(false);
            rb3.setChecked(false);
            rb4.setChecked(false);
            rb5.setChecked(false);
            rb6.setChecked(false);
            rb7.setChecked(false);
            rb8.setChecked(false);
            rb9.setChecked(false);
        }else {
            for (int i = 0 ; i < pattern.size() ; i++){
                LockPatternView.Cell cell = pattern.get(i);
                if (cell.getRow() == 0){
                    if (cell.getColumn() == 0){
                        rb1.setChecked(true);
                    }else if (cell.getColumn() == 1){
                        rb2.setChecked(true);
                    }else if (cell.getColumn() == 2){
                        rb3.setChecked(true);
                    }
                }else if (cell.getRow() == 1){
                    if (cell.getColumn() == 0){
                        rb4.setChecked(true);
                    }else if (cell.getColumn() == 1){
                        rb5.setChecked(true);
                    }else if (cell.getColumn() == 2){
                        rb6.setChecked(true);
                    }
                }else if (cell.getRow() == 2){
                    if (cell.getColumn() == 0){
                        rb7.setChecked(true);
                    }else if (cell.getColumn() == 1){
                        rb8.setChecked(true);
                    }else if (cell.getColumn() == 2){
                        rb9.setChecked(true);
                    }
                }
            }
        }

    }
}
