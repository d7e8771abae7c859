/*
 * Shows a service menu whose ten tappable entries, bound by ButterKnife to onClick, open web
 * forms, a vehicle screen or a notice. Each tap first reads the saved "isLogin" flag. Logged-out
 * users are sent to LoginActivity. Logged-in users without cached employee details trigger
 * getEmpINFO instead of the entry they tapped. getEmpINFO posts a signed request, saves the
 * returned employee fields through SettingUtils and sets "isGetEmpINFO", so only a later tap
 * builds form addresses from those saved values.
 */
package com.bm.zhdy.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.activity.carguarantee.CarGuaranteeActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.bean.UserBean;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.User;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FUWUFragment extends Fragment implements View.OnClickListener {
    private LinearLayout search_leftLayout;
    private TextView search_titleText;

    /**
     * Only the l_fcxxpt branch uses this intent; every other branch builds its own.
     */
    private Intent mIntent = null;
    /**
     * Re-read from settings on every click, so a login finished in another screen takes effect
     * without recreating this fragment.
     */
    private boolean isLogin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fg_fuwu, null);

        // init must run before setData, because setData uses the views that init looks up.
        // ButterKnife.bind then attaches onClick to the ten ids listed in @OnClick.
        init(v);
        setData();
        ButterKnife.bind(this, v);
        return v;
    }

    private void init(View v) {
        search_leftLayout = (LinearLayout) v.findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) v.findViewById(R.id.search_titleText);
    }

    private void setData() {
        // Hides the left part of the shared header and puts the screen title in its place.
        search_leftLayout.setVisibility(View.GONE);
        search_titleText.setText("服务直通车");
    }

    @OnClick({R.id.l_yktbl, R.id.l_zjbl, R.id.l_hkbl, R.id.l_wxsb, R.id.l_fcxxpt, R.id.l_yjx, R.id.l_yery, R.id.l_bjfw, R.id.l_dcfw, R.id.l_clgl})
    @Override
    public void onClick(View v) {
        isLogin = SettingUtils.get(getActivity(), "isLogin", false);
        if (isLogin) {
            boolean isGetEmpINFO = SettingUtils.get(getActivity(), "isGetEmpINFO", false);
            if (isGetEmpINFO) {
                // Employee details appended as query parameters to the service forms
                String url = "&name=" + encodeQueryValue(SettingUtils.get(getActivity(), "EmpName", "")) + "&phone=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "PhoneNO", "")) + "&sex=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "EmpSex", "")) + "&company=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "company", "")) + "&office=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "office", "")) + "&job=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "job", "")) + "&office_door=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "office_door", "")) + "&cid=" +
                        encodeQueryValue(SettingUtils.get(getActivity(), "cid", ""));
                // url starts with "&", so it is appended to base addresses that already carry a
                // "?" query. Each value is form-encoded; for example, an office of "A B" becomes
                // "A+B". Missing keys default to "", which gives "&name=&phone=" and so on.
                switch (v.getId()) {
                    case R.id.l_yktbl:
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://portal.example/wap/form?action=yktbl&fid=2" + url));
                        break;
                    case R.id.l_zjbl:
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://portal.example/wap/form?action=zjbl&fid=3" + url));
                        break;
                    case R.id.l_hkbl:
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://portal.example/wap/form?action=hkbl&fid=4" + url));
                        break;
                    case R.id.l_wxsb:
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://portal.example/wap/form?action=wxsb&fid=13" + url));
                        break;
                    case R.id.l_fcxxpt:
                        // Opens a fixed page without the employee parameters.
                        mIntent = new Intent(getActivity(), WebActivity.class);
                        mIntent.putExtra("url", "http://203.0.113.41/bgyf/mobile/login.html");
                        startActivity(mIntent);
                        break;
                    case R.id.l_yjx:
                        // These three entries only show a toast and open nothing.
                        Toast.makeText(getActivity(), "暂未开通！", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.l_yery:
                        Toast.makeText(getActivity(), "暂未开通！", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.l_bjfw:
                        Toast.makeText(getActivity(), "暂未开通！", Toast.LENGTH_LONG).show();
                        break;
                    case R.id.l_dcfw:
                        startActivity(new Intent(getActivity(), WebActivity.class).putExtra("url", "http://portal.example/wap/form?action=dcfw&fid=11" + url));
                        break;
                    case R.id.l_clgl:
                        // Opens a native screen, so the url built above is not used here.
                        startActivity(new Intent(getActivity(), CarGuaranteeActivity.class));
                        break;
                }
            } else {
                // The tapped entry is not opened here; the user must tap again after the fetch has
                // saved the details.
                getEmpINFO();
            }
        } else {
            // The login screen slides up through the paired animations. Nothing here repeats the
            // original tap after login.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("fragmentNum", 1);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        }
    }


    /**
     * Returns "" for null, so a missing setting still yields an empty parameter. Otherwise it
     * form-encodes in UTF-8, turning spaces into "+" and non-ASCII text into percent escapes.
     */
    static String encodeQueryValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the raw value. Every Java platform is required to support UTF-8, so
            // this branch is not expected to run.
            return value;
        }
    }

    private void getEmpINFO() {
        // Reads the "phone" key, which is separate from the "PhoneNO" key that this method saves.
        String phone = SettingUtils.get(getActivity(), "phone", "");
        // Keeps the first ten digits of the millisecond clock, which is whole seconds. For
        // example, 1234567890123 becomes "1234567890". This holds while the millisecond value has
        // thirteen digits.
        String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        Map<String, String> map = new HashMap<>();
        map.put("PhoneNO", phone);
        map.put("TimeStamp", timeStamp);
        map.put("MethodName", "GetEmpInformation");
        // The signature covers MethodName and is keyed with the saved token. MethodName is not in
        // the body; it travels in the request address.
        String sign = StringUtil.getSignString(map, SettingUtils.get(getActivity(), "token", ""));

        // LinkedHashMap iterates in insertion order when its entries are copied into the
        // JSONObject.
        Map<String, String> pm = new LinkedHashMap<String, String>();
        pm.put("PhoneNO", phone);
        pm.put("TimeStamp", timeStamp);
        pm.put("SignString", sign);

        JSONObject dataJson = new JSONObject(pm);
        System.out.println("json-->" + dataJson.toString());

        RequestParams params = new RequestParams(Urls.server("http://203.0.113.26:9060/SvrCardInfo.ashx?MethodName=GetEmpInformation"));
        params.setAsJsonContent(true);
        // 60 * 1000 ms gives a one-minute connect timeout. The JSON string is sent as the request
        // body.
        params.setConnectTimeout(60 * 1000);
        params.setBodyContent(dataJson.toString());

        // The post runs asynchronously, so onClick returns before any callback below runs.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                Logger.json(response);
                // A null or empty response is dropped without any message to the user.
                if (response != null && !response.equals("")) {
                    Gson gson = new Gson();
                    CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
                    // The body is parsed twice: first as CommonResponse to check RtnCode, then as
                    // UserBean. Only code 0 proceeds, and only the first entry of the data list is
                    // saved. Other codes end silently.
                    if (commonResponse.getRtnCode() == 0) {
                        UserBean userBean = gson.fromJson(response, UserBean.class);
                        User user = userBean.getData().get(0);
                        SettingUtils.set(getActivity(), "EmpName", user.getEmpName());
                        SettingUtils.set(getActivity(), "EmpSex", user.getEmpSex());
                        SettingUtils.set(getActivity(), "EmpNO", user.getEmpNO());
                        SettingUtils.set(getActivity(), "PhoneNO", user.getPhoneNO());
                        SettingUtils.set(getActivity(), "CarNo", user.getCarNo());
                        SettingUtils.set(getActivity(), "CityCardNO", user.getCityCardNO());
                        SettingUtils.set(getActivity(), "CityCardStatus", user.getCityCardStatus());
                        SettingUtils.set(getActivity(), "CityCardMoney", user.getCityCardMoney());
                        SettingUtils.set(getActivity(), "MobileCardNO", user.getMobileCardNO());
                        SettingUtils.set(getActivity(), "MobileCardStatus", user.getMobileCardStatus());
                        SettingUtils.set(getActivity(), "MobileCardMoney", user.getMobileCardMoney());
                        SettingUtils.set(getActivity(), "AccBankNO", user.getAccBankNO());
                        SettingUtils.set(getActivity(), "PhoneNO_Bank", user.getPhoneNO_Bank());
                        SettingUtils.set(getActivity(), "CarApproveRight", user.getCarApproveRight());
                        SettingUtils.set(getActivity(), "EmpIDNo", user.getEmpIDNo());
                        // Set after all fields are stored, so the next click takes the branch that
                        // builds the form address.
                        SettingUtils.set(getActivity(), "isGetEmpINFO", true);
                        Toast.makeText(getActivity(), "正在同步信息，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }
            }

            // Any network or parse failure reported here shows a toast.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The fragment may be detached when the callback arrives, in which case
                // getActivity returns null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "获取信息失败，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }

            // Cancellation and completion need no handling, because nothing is shown while the
            // request is in flight.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
}
