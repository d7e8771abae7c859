/*
 * Shows a service menu whose taps open a service page, show a "not yet open" notice, dial a phone
 * number, or send the user to log in first. Each tap reads the login and profile state from
 * SettingUtils. A tap made while logged in, before the profile is synced, posts a signed request
 * through getEmpINFO instead; its callback stores the profile and sets the isGetEmpINFO flag. A
 * tap made while logged out starts LoginActivity for a result with a request code for that item,
 * and onActivityResult maps that code back to the page the tap would have opened. Form pages get
 * the stored profile appended as URL-encoded query parameters.
 */
package com.bm.zhdy.fragment.main;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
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
import com.bm.zhdy.activity.PropertyWebActivity;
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

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements View.OnClickListener so one onClick serves both the ButterKnife-bound layouts and the
 * phone text view that is wired by hand.
 */
public class FUWUFragment2 extends Fragment implements View.OnClickListener {

    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private TextView tv_fuwu2_phone;
    /**
     * Used only by the l_fcxxpt branches in onClick and onActivityResult, to hold the intent being
     * started.
     */
    private Intent mIntent = null;

    /**
     * Re-read from SettingUtils at the start of every onClick and written nowhere else in this
     * class, so outside onClick it holds whatever the last tap read.
     */
    private boolean isLogin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without a parent. init must run before setData, because setData
        // uses the views that init looks up.
        View view = inflater.inflate(R.layout.fg_fuwu2, null);

        init(view);
        setData();

        // Binding attaches onClick to the ten layouts listed in its @OnClick annotation; the phone
        // text view is not in that list.
        ButterKnife.bind(this,view);
        return view;
    }

    private void init(View view) {

        search_leftLayout = (LinearLayout) view
                .findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) view
                .findViewById(R.id.search_titleText);
        tv_fuwu2_phone = (TextView) view.findViewById(R.id.tv_fuwu2_phone);
        // setFlags replaces all paint flags with the underline flag alone, which clears
        // anti-aliasing, so the next line turns it back on.
        tv_fuwu2_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_fuwu2_phone.getPaint().setAntiAlias(true);
    }

    private void setData() {

        // Hides the left part of the shared header and reuses the header's title view for this
        // screen.
        search_leftLayout.setVisibility(View.GONE);
        search_titleText.setText("服务直通车");
        // Wired by hand because the @OnClick list does not include this view.
        tv_fuwu2_phone.setOnClickListener(this);

    }

    @Override
    @OnClick({R.id.l_yktbl, R.id.l_bjfw, R.id.l_dcfw, R.id.l_zjbl, R.id.l_yjx, R.id.l_yery, R.id.l_fcxxpt, R.id.l_wxsb, R.id.l_clgl, R.id.l_hkbl})
    public void onClick(View v) {

        // Login state is read again on every tap, so a login finished on another screen takes
        // effect without recreating this fragment.
        isLogin = SettingUtils.get(getActivity(), "isLogin",
                false);

        // A tap reaches the switch when logged out or when the profile is already synced. Logged
        // in with no synced profile falls to getEmpINFO, and that tap opens nothing, not even the
        // dial action.
        if (!isLogin || SettingUtils.get(getActivity(), "isGetEmpINFO", false)) {

            String name = SettingUtils.get(getActivity(), "EmpName",
                    "");
            String phone = SettingUtils.get(getActivity(), "PhoneNO",
                    "");
            String sex = SettingUtils.get(getActivity(), "EmpSex", "");
            String company = SettingUtils.get(getActivity(), "company",
                    "");
            String office = SettingUtils.get(getActivity(), "office",
                    "");
            String job = SettingUtils.get(getActivity(), "job", "");
            String office_door = SettingUtils.get(getActivity(),
                    "office_door", "");
            String cid = SettingUtils.get(getActivity(), "cid",
                    "000000000000000000");
            // Builds a query suffix that starts with '&', to be appended to page addresses that
            // already have a query. Each value goes through Uri.encode, so an office of "Room 3"
            // becomes office=Room%203; a missing value comes out as an empty parameter such as
            // name=.
            String url = "&name=" + Uri.encode(name) + "&phone=" + Uri.encode(phone) + "&sex=" + Uri.encode(sex)
                    + "&company=" + Uri.encode(company) + "&office=" + Uri.encode(office) + "&job="
                    + Uri.encode(job) + "&office_door=" + Uri.encode(office_door) + "&cid=" + Uri.encode(cid);

            // Keyed on the clicked view id; an id other than the ten bound layouts and the phone
            // text does nothing.
            switch (v.getId()) {
                case R.id.tv_fuwu2_phone:
                    // ACTION_DIAL only fills in the dialer, so the user still has to place the
                    // call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:12345678");
                    intent.setData(data);
                    startActivity(intent);
                    break;
                case R.id.l_hkbl:

                    if (isLogin) {
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=hkbl&fid=4"
                                        + url));
                    } else {
                        // A logged-out tap starts LoginActivity for a result with fragmentNum 1.
                        // Request code 2 is what onActivityResult uses to open this same form
                        // after login.
                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        startActivityForResult(fuwu2Intent, 2);
                        // Called on the activity right after the login screen is started, so that
                        // screen slides in from the bottom.
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                    break;
                case R.id.l_zjbl:

                    if (isLogin) {
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=zjbl&fid=3"
                                        + url));
                    } else {
                        // Request code 3 maps back to this form in onActivityResult.
                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        startActivityForResult(fuwu2Intent, 3);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }

                    break;
                case R.id.l_yktbl:

                    if (isLogin) {
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=yktbl&fid=2"
                                        + url));
                    } else {
                        // Request code 1 maps back to this form in onActivityResult.
                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        startActivityForResult(fuwu2Intent, 1);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                    break;
                // This item, like the next two, only shows a toast that the service is not yet
                // open.
                case R.id.l_yery:
                    Toast.makeText(getActivity(), "暂未开通！", Toast.LENGTH_LONG).show();
                    break;

                case R.id.l_yjx:
                    Toast.makeText(getActivity(), "暂未开通！", Toast.LENGTH_LONG).show();
                    break;

                case R.id.l_bjfw:
                    Toast.makeText(getActivity(), "暂未开通！", Toast.LENGTH_LONG).show();
                    break;

                case R.id.l_dcfw:

                    if (isLogin) {
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=dcfw&fid=11"
                                        + url));
                    } else {
                        // Request code 4 maps back to this form in onActivityResult.
                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        startActivityForResult(fuwu2Intent, 4);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }

                    break;

                case R.id.l_fcxxpt:
                    if (isLogin) {
                        // This page gets no profile query suffix, unlike the form pages.
                        mIntent = new Intent(getActivity(), WebActivity.class);
                        mIntent.putExtra("url", "http://203.0.113.10/bgyf/mobile/login.html");
                        startActivity(mIntent);
                    } else {

                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        // Request code 6 maps back to this page in onActivityResult.
                        startActivityForResult(fuwu2Intent, 6);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);

                    }
                    break;

                case R.id.l_wxsb:

                    if (isLogin) {

                        // The phone number comes from the "phone" key, not from the "PhoneNO" key
                        // used in the suffix above.
                        String phoneNO = SettingUtils.get(getActivity(),
                                "phone", "");
                        long times = System.currentTimeMillis();
                        // Takes the first 10 digits of the current milliseconds, which gives whole
                        // seconds while the value has 13 digits; for example, 1234567890123
                        // becomes "1234567890".
                        String timeStamp = String.valueOf(times).substring(0, 10);

                        String sex_sb = SettingUtils.get(getActivity(),
                                "EmpSex", "");
                        String name_sb = SettingUtils.get(getActivity(),
                                "EmpName", "");

                        // Signed with the same three fields and method name that getEmpINFO uses,
                        // keyed by the stored token. The signature and its timestamp travel in the
                        // page query.
                        Map<String, String> params = new HashMap<>();
                        params.put("PhoneNO", phoneNO);
                        params.put("TimeStamp", timeStamp);
                        params.put("MethodName", "GetEmpInformation");
                        String token = SettingUtils.get(getActivity(), "token", "");
                        String sign = StringUtil.getSignString(params, token);

                        // Replaces the profile suffix, because this page takes its own parameters;
                        // only the user name and sex are URL-encoded.
                        url = "http://203.0.113.20:8433/jums2016-community-wz/app/repair?PhoneNO="
                                + phoneNO
                                + "&SignString="
                                + sign
                                + "&TimeStamp="
                                + timeStamp
                                + "&interfaceCode=dse_flow_start2&flow_id=1&start_node_id=22&trans=1&UserName="
                                + Uri.encode(name_sb) + "&Sex=" + Uri.encode(sex_sb);

                        // Opened in PropertyWebActivity with an explicit title, unlike the form
                        // pages, which use WebActivity with only a url extra.
                        Intent intent3 = new Intent(getActivity(),
                                PropertyWebActivity.class);
                        intent3.putExtra("title", "维修申报");
                        intent3.putExtra("url", url);
                        startActivity(intent3);
                    } else {

                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        // Request code 7 maps back to this repair page in onActivityResult.
                        startActivityForResult(fuwu2Intent, 7);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }
                    break;

                case R.id.l_clgl:

                    if (isLogin) {
                        startActivity(new Intent(getActivity(),
                                CarGuaranteeActivity.class));
                    } else {
                        Intent fuwu2Intent = new Intent(getContext(), LoginActivity.class);
                        fuwu2Intent.putExtra("fragmentNum", 1);
                        // Request code 5 maps back to the car screen in onActivityResult.
                        startActivityForResult(fuwu2Intent, 5);
                        getActivity().overridePendingTransition(
                                R.anim.push_bottom_in, R.anim.push_bottom_out);
                    }

                    break;

            }
        } else {//自动同步雇主雇员信息
            getEmpINFO();
        }

    }


    /**
     * Fetches the employee profile for the stored phone number and caches its fields in
     * SettingUtils. The signature covers PhoneNO, TimeStamp and MethodName, while the JSON body
     * carries PhoneNO, TimeStamp and SignString, with the method name in the request address. The
     * LinkedHashMap fixes the body map's iteration order to insertion order.
     */
    private void getEmpINFO() {

        String PhoneNO = SettingUtils.get(getActivity(), "phone", "");

        long times = System.currentTimeMillis();
        String timeStamp = String.valueOf(times).substring(0, 10);

        Map<String, String> params = new HashMap<>();
        params.put("PhoneNO", PhoneNO);
        params.put("TimeStamp", timeStamp);
        params.put("MethodName", "GetEmpInformation");

        String token = SettingUtils.get(getActivity(), "token", "");
        String SignString = StringUtil.getSignString(params, token);

        Map<String, String> map = new LinkedHashMap<>();
        map.put("PhoneNO", PhoneNO);
        map.put("TimeStamp", timeStamp);
        map.put("SignString", SignString);

        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toString();
        System.out.println("json-->" + json);

        // The address passes through Urls.server before use.
        String url = Urls.server("http://203.0.113.30:9060/SvrCardInfo.ashx?MethodName=GetEmpInformation");
        RequestParams params1 = new RequestParams(url);
        // Sent as a JSON body with a connect timeout of 60000 ms.
        params1.setAsJsonContent(true);
        params1.setConnectTimeout(60000);
        params1.setBodyContent(json);

        // These callbacks run after the request completes, when the fragment may already be
        // detached, so the ones that show UI check getActivity first.
        x.http().post(params1, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                // Every step below needs the activity as a context, so a response that arrives
                // after the fragment is detached is dropped.
                if (getActivity() == null) {
                    return;
                }

                Logger.json(result);

                // A null or empty body, or a non-zero return code, stores nothing. isGetEmpINFO
                // then stays false, and the next tap tries to sync again.
                if (result != null && !result.equals("")) {

                    Gson gson = new Gson();
                    // Parsed twice: first into CommonResponse to check the return code, then into
                    // UserBean for the profile list.
                    CommonResponse rp = gson.fromJson(result, CommonResponse.class);

                    if (rp.getRtnCode() == 0) {
                        UserBean responseInfo = gson.fromJson(result, UserBean.class);

                        // Only the first entry of the data list is used.
                        User mUser = (User) responseInfo.getData().get(0);

                        SettingUtils.set(getActivity(), "EmpName", mUser.getEmpName());
                        SettingUtils.set(getActivity(), "EmpSex", mUser.getEmpSex());
                        SettingUtils.set(getActivity(), "EmpNO", mUser.getEmpNO());
                        SettingUtils.set(getActivity(), "PhoneNO", mUser.getPhoneNO());
                        SettingUtils.set(getActivity(), "CarNo", mUser.getCarNo());
                        SettingUtils.set(getActivity(), "CityCardNO", mUser.getCityCardNO());
                        SettingUtils.set(getActivity(), "CityCardStatus", mUser.getCityCardStatus());
                        SettingUtils.set(getActivity(), "CityCardMoney",
                                mUser.getCityCardMoney());
                        SettingUtils.set(getActivity(), "MobileCardNO",
                                mUser.getMobileCardNO());
                        SettingUtils.set(getActivity(), "MobileCardStatus",
                                mUser.getMobileCardStatus());
                        SettingUtils.set(getActivity(), "MobileCardMoney",
                                mUser.getMobileCardMoney());
                        SettingUtils.set(getActivity(), "AccBankNO", mUser.getAccBankNO());
                        SettingUtils.set(getActivity(), "PhoneNO_Bank",
                                mUser.getPhoneNO_Bank());
                        SettingUtils.set(getActivity(), "CarApproveRight",
                                mUser.getCarApproveRight());
                        SettingUtils.set(getActivity(), "EmpIDNo",
                                mUser.getEmpIDNo());
                        // Set after all profile fields are stored, so onClick and onActivityResult
                        // treat the profile as synced only once it is saved.
                        SettingUtils.set(getActivity(), "isGetEmpINFO", true);

                        // The tap that started the sync opened nothing, so this message asks the
                        // user to try again.
                        Toast.makeText(getActivity(), "正在同步信息，请稍后再试", Toast.LENGTH_LONG).show();
                    }
                }

            }

            // Finishing and cancellation are ignored, so a cancelled request leaves the flag as it
            // was.
            @Override
            public void onFinished() {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure a network-error toast is shown only while the fragment is attached;
                // isGetEmpINFO is left unchanged.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接失败，请稍后再试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

        });

    }

    /**
     * Continues a tap that was sent to LoginActivity. resultCode is ignored: any non-null result
     * intent counts as a completed login. The request codes 1 to 7 must match those set in
     * onClick, and each opens the same destination as that tap does when logged in. If the profile
     * is not synced yet, this runs getEmpINFO whatever data holds and opens nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (SettingUtils.get(getActivity(), "isGetEmpINFO", false)) {

            String name = SettingUtils.get(getActivity(), "EmpName",
                    "");
            String phone = SettingUtils.get(getActivity(), "PhoneNO",
                    "");
            String sex = SettingUtils.get(getActivity(), "EmpSex", "");
            String company = SettingUtils.get(getActivity(), "company",
                    "");
            String office = SettingUtils.get(getActivity(), "office",
                    "");
            String job = SettingUtils.get(getActivity(), "job", "");
            String office_door = SettingUtils.get(getActivity(),
                    "office_door", "");
            String cid = SettingUtils.get(getActivity(), "cid",
                    "000000000000000000");
            // The same query suffix as in onClick, rebuilt from the values stored after login.
            String url = "&name=" + Uri.encode(name) + "&phone=" + Uri.encode(phone) + "&sex=" + Uri.encode(sex)
                    + "&company=" + Uri.encode(company) + "&office=" + Uri.encode(office) + "&job="
                    + Uri.encode(job) + "&office_door=" + Uri.encode(office_door) + "&cid=" + Uri.encode(cid);

            // A null result intent, as when LoginActivity finishes without setting a result, opens
            // nothing.
            if (data != null) {
                switch (requestCode) {
                    case 1:

                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=yktbl&fid=2"
                                        + url));
                        break;

                    case 2:
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=hkbl&fid=4"
                                        + url));
                        break;

                    case 3:
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=zjbl&fid=3"
                                        + url));

                        break;

                    case 4:
                        startActivity(new Intent(getActivity(),
                                WebActivity.class).putExtra("url",
                                "http://fw.forms.example/wap/form?action=dcfw&fid=11"
                                        + url));

                        break;

                    case 5:
                        startActivity(new Intent(getActivity(),
                                CarGuaranteeActivity.class));
                        break;

                    case 6:

                        mIntent = new Intent(getActivity(), WebActivity.class);
                        mIntent.putExtra("url", "http://203.0.113.10/bgyf/mobile/login.html");
                        startActivity(mIntent);

                        break;

                    case 7:

                        // Builds the repair page the same way as the l_wxsb tap: timestamp in
                        // seconds, a signature over the three GetEmpInformation fields, then the
                        // page query.
                        String phoneNO = SettingUtils.get(getActivity(),
                                "phone", "");
                        long times = System.currentTimeMillis();
                        String timeStamp = String.valueOf(times).substring(0, 10);

                        String sex_sb = SettingUtils.get(getActivity(),
                                "EmpSex", "");
                        String name_sb = SettingUtils.get(getActivity(),
                                "EmpName", "");

                        Map<String, String> params = new HashMap<>();
                        params.put("PhoneNO", phoneNO);
                        params.put("TimeStamp", timeStamp);
                        params.put("MethodName", "GetEmpInformation");
                        String token = SettingUtils.get(getActivity(), "token", "");
                        String sign = StringUtil.getSignString(params, token);

                        url = "http://203.0.113.20:8433/jums2016-community-wz/app/repair?"
                                + "PhoneNO="
                                + phoneNO
                                + "&SignString="
                                + sign
                                + "&TimeStamp="
                                + timeStamp
                                + "&interfaceCode=dse_flow_start2&flow_id=1&start_node_id=22&trans=1&UserName="
                                + Uri.encode(name_sb) + "&Sex=" + Uri.encode(sex_sb);

                        Intent intent3 = new Intent(getActivity(),
                                PropertyWebActivity.class);
                        intent3.putExtra("title", "维修申报");
                        intent3.putExtra("url", url);
                        startActivity(intent3);

                        break;
                }
            }

        } else {//自动同步雇主雇员信息
            getEmpINFO();
        }

    }

}
