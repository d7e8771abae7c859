package com.bm.zhdy.modules.zhct.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Entry screen. The admin or user panel is chosen by a server check that runs on every resume.
     */
    private LinearLayout searchLeftLayout;
    private LinearLayout llAdmin;
    private RelativeLayout rlDhf;
    private TextView tvDhf;
    private ImageView ivDot;
    private RelativeLayout rlYhf;
    private LinearLayout llUser;
    private RelativeLayout rlAdd;
    private TextView tvAdd;
    private RelativeLayout rlHistory;
    /**
     * Read once in onCreate. getNoReadNumber uses this copy, while the admin paths read the
     * setting again.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_zhct_feedback);
        userId = SettingUtils.get(mContext, "zhct_user_id");
        searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        llAdmin = (LinearLayout) findViewById(R.id.ll_admin);
        rlDhf = (RelativeLayout) findViewById(R.id.rl_dhf);
        tvDhf = (TextView) findViewById(R.id.tv_dhf);
        rlYhf = (RelativeLayout) findViewById(R.id.rl_yhf);
        llUser = (LinearLayout) findViewById(R.id.ll_user);
        rlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        rlHistory = (RelativeLayout) findViewById(R.id.rl_history);
        ivDot = (ImageView) findViewById(R.id.iv_dot);

        // The activity itself is the click listener; clicks are handled in onClick.
        rlYhf.setOnClickListener(this);
        rlDhf.setOnClickListener(this);
        rlAdd.setOnClickListener(this);
        rlHistory.setOnClickListener(this);
    }

    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        // The stored user id is sent as adminPhone.
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    // data is compared as the string "1". A missing key throws and is only logged,
                    // leaving both panels as the layout set them. Panels are only ever made
                    // visible here, never hidden again.
                    JSONObject jsonObject = new JSONObject(json);
                    //判断返回的json
                    if ("1".equals(jsonObject.getString("data"))) {
                        //data为1，说明是管理员用户
                        //显示管理员界面
                        llAdmin.setVisibility(View.VISIBLE);
                        // The unread count is fetched only after the role is known, because admins
                        // and users query different endpoints.
                        getNoReadNumberAdmin();
                    } else {
                        //非管理员用户
                        llUser.setVisibility(View.VISIBLE);
                        getNoReadNumber();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询是否为管理员
        initAdmin();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each row opens its own screen. Other ids get nothing beyond super.onClick.
        switch (v.getId()) {
            case R.id.rl_dhf://待回复意见
                startActivity(new Intent(FeedbackActivity.this, DaihuifuFeedbackActivity.class));
                break;
            case R.id.rl_yhf://已回复意见
                startActivity(new Intent(FeedbackActivity.this, YihuifuFeedbackActivity.class));
                break;
            case R.id.rl_add://新增意见
                startActivity(new Intent(FeedbackActivity.this, AddFeedbackActivity.class));
                break;
            case R.id.rl_history://历史意见
                startActivity(new Intent(FeedbackActivity.this, HistoryFeedbackActivity.class));
                break;
        }
    }

    /**
     * 非管理员查询有没有新的回复
     */
    private void getNoReadNumber() {
        networkRequest.setURL(Urls.getNoReadNumber);
        networkRequest.putParams("userId", userId);
        networkRequest.post("getNoReadNumber", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //判断返回的json
                    if (jsonObject.getInt("data") != 0) {//有未读就显示小红点
                        // Text is cleared in both branches, so user mode never shows a number,
                        // only the dot.
                        ivDot.setVisibility(View.VISIBLE);
                        tvDhf.setText("");
                    } else {//否则隐藏小红点
                        ivDot.setVisibility(View.GONE);
                        tvDhf.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 管理员查询有没有新的未读意见
     */
    private void getNoReadNumberAdmin() {
        networkRequest.setURL(Urls.getNoReadNumberAdmin);
        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("getNoReadNumberAdmin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    //判断返回的json
                    if (jsonObject.getInt("data") != 0) {//有未读就显示数量
                        // A non-integer data throws and is only logged, which keeps the previous
                        // text and dot state.
                        tvDhf.setText(String.valueOf(jsonObject.getInt("data")));
                    } else {//否则清空数量并显示小红点
                        tvDhf.setText("");
                        ivDot.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
