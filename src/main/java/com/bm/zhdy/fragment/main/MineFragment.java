/*
 * The personal-center tab. It shows the name and phone from SettingUtils when the isLogin flag is
 * set, and a login button otherwise. setData refreshes the header on each resume and whenever the
 * tab becomes visible after its views exist. Every click first checks isLogin and sends a
 * logged-out user to LoginActivity. A logged-in user goes to the screen for the tapped row, and
 * the card row chooses between binding and the account according to AccBankNO.
 */
package com.bm.zhdy.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.activity.message.MessageListActivity;
import com.bm.zhdy.activity.setting.SettingActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.activity.setting.PersonalInfoActivity;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.util.SettingUtils;

/**
 * 个人中心
 */
public class MineFragment extends Fragment implements View.OnClickListener {
    private TextView tv_mine_name;
    private TextView tv_mine_phone;
    private Button btn_mine_login;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_mine, container, false);
        tv_mine_name = (TextView) view.findViewById(R.id.tv_mine_name);
        tv_mine_phone = (TextView) view.findViewById(R.id.tv_mine_phone);
        btn_mine_login = (Button) view.findViewById(R.id.btn_mine_login);
        // All five clickable views share this fragment's onClick, which switches on the view id.
        btn_mine_login.setOnClickListener(this);
        view.findViewById(R.id.tv_mine_info).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_message).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_card).setOnClickListener(this);
        view.findViewById(R.id.tv_mine_setting).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume means returning from login or settings shows the current
        // state.
        setData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // In a pager this hint can arrive before onCreateView, so the null check skips setData
        // until the views exist.
        if (isVisibleToUser && tv_mine_name != null) {
            setData();
        }
    }

    /** 已登录显示姓名和手机号，未登录显示登录按钮 */
    private void setData() {
        boolean isLogin = SettingUtils.get(getActivity(), "isLogin", false);
        // EmpName and phone are read only when isLogin is true, so stored values are not shown
        // while the flag is false.
        tv_mine_name.setText(isLogin ? SettingUtils.get(getActivity(), "EmpName") : "未登录");
        tv_mine_phone.setText(isLogin ? SettingUtils.get(getActivity(), "phone") : "");
        // GONE rather than INVISIBLE, so the button takes no space when logged in.
        btn_mine_login.setVisibility(isLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // This check runs before the switch, so while logged out any of the five views, the login
        // button included, leads to LoginActivity.
        if (!SettingUtils.get(getActivity(), "isLogin", false)) {
            // Request code 1. On return, the header is refreshed by onResume.
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 1);
            return;
        }
        // Reached only when logged in. The login button is hidden then, so it has no case here.
        switch (v.getId()) {
            case R.id.tv_mine_info:
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.tv_mine_message:
                startActivity(new Intent(getActivity(), MessageListActivity.class));
                break;
            case R.id.tv_mine_card:
                // With no AccBankNO stored, whether null or empty, BindCardActivity opens;
                // otherwise ElectronicAccountActivity opens.
                if (TextUtils.isEmpty(SettingUtils.get(getActivity(), "AccBankNO"))) {
                    startActivity(new Intent(getActivity(), BindCardActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ElectronicAccountActivity.class));
                }
                break;
            case R.id.tv_mine_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
