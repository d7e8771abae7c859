/*
 * Card home screen: on every resume it sends a signed GetEmpInformation request for the stored
 * phone number. When the reply holds at least one record, the first record's fields are copied
 * into settings, the name, card number, status, balance and bank-flag views are filled, HAS_CARDS
 * is stored and the main layout is shown. The binding and balance rows then branch on HAS_CARDS,
 * opening MyCardsActivity or CardBlanceActivity when a bank account number is stored and
 * BindCardActivity otherwise; the two record rows open CommonSearchActivity with SEARCH_TAG 3 or
 * 2.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.EmpInformation;
import com.bm.zhdy.modules.common.CommonSearchActivity;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>说明:  一卡通首页
 * 这里进行很多不同页面的跳转,
 * <p>
 * 在这里获取一卡通所有人员信息再跳转会保存到本地的sharepreference
 * </p>
 */

public class CardDetailActivity extends BaseActivity {
    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.ll_car_main)
    LinearLayout ll_car_main;
    @BindView(R.id.tv_personinfobank2)
    TextView tvPersoninfobank2;
    @BindView(R.id.rl_bd)
    RelativeLayout rlBd;
    @BindView(R.id.rl_kye)
    RelativeLayout rlKye;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_card_no)
    TextView tvCardNo;
    @BindView(R.id.tv_card_status)
    TextView tvCardStatus;
    @BindView(R.id.tv_personinfobalance_mobile)
    TextView tvPersoninfobalanceMobile;
    @BindView(R.id.rl_tcsj)
    RelativeLayout rlTcsj;
    @BindView(R.id.rl_xfjl)
    RelativeLayout rlXfjl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_card_detail);
        ButterKnife.bind(this);
        searchTitleText.setText("一卡通详情");
    }

    @Override
    protected void onResume() {
        // Refreshed on every resume, so a bind, unbind or recharge shows on return.
        super.onResume();
        // Refreshed on every resume, so a bind, unbind or recharge shows on return.
        doGetEmpInformation();
    }

    @Override
    @OnClick({R.id.search_leftImg, R.id.rl_bd, R.id.rl_kye, R.id.rl_tcsj, R.id.rl_xfjl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.rl_bd:
                // Before any reply has stored HAS_CARDS, the false default sends the user to
                // BindCardActivity.
                if (sp.getBoolean("HAS_CARDS", false)) {
                    // Passes the last stored reply, so the card list sees the data from the latest
                    // successful query.
                    startActivity(new Intent(this,MyCardsActivity.class)
                            .putExtra("EmpInformation",empInformation));
                } else {
                    startActivity(new Intent(this, BindCardActivity.class));
                }
                break;
            case R.id.rl_kye:
                if (sp.getBoolean("HAS_CARDS", false)) {
                    startActivity(new Intent(this, CardBlanceActivity.class));
                } else {
                    startActivity(new Intent(this,BindCardActivity.class));
                }
                break;
            case R.id.rl_tcsj:
                startActivity(new Intent(this, CommonSearchActivity.class).putExtra("SEARCH_TAG", 3));
                break;
            case R.id.rl_xfjl:
                startActivity(new Intent(this, CommonSearchActivity.class).putExtra("SEARCH_TAG", 2));
                break;
        }
    }

    /**
     * 一卡通查询信息,一卡通最主要的查询接口
     */
    private void doGetEmpInformation() {
        // Seconds timestamp from the first ten digits of the millisecond clock, e.g. 1234567890123
        // gives "1234567890".
        String TimeStamp = ("" + System.currentTimeMillis()).substring(0, 10);
        String phoneNO = SettingUtils.get(this, "phone", "");
        //Token 用于签名, 不作为提交信息内容
        String token = Urls.Token;
        // MethodName is signed but not sent; the server side must rebuild it from the method name.
        Map<String, String> forMd5 = new HashMap<>();
        forMd5.put("MethodName", "GetEmpInformation");
        forMd5.put("PhoneNO", phoneNO);
        forMd5.put("TimeStamp", TimeStamp);
        String ka_signString = StringUtil.getSignString(forMd5, token);//获取签名

        Map<String, String> map = new LinkedHashMap<>();
        map.put("PhoneNO", phoneNO);
        map.put("TimeStamp", TimeStamp);
        map.put("SignString", ka_signString);
        JSONObject json = new JSONObject(map);
        // Posted without a tag, so success does not check one and treats any reply as
        // EmpInformation.
        netRequest.httpPost("GetEmpInformation", json.toString(), EmpInformation.class);
    }

    /**
     * Last reply with at least one record; stays unchanged when a reply is empty.
     */
    EmpInformation empInformation;

    @Override
    public void success(BaseResponse baseResponse, int tag) {
        super.success(baseResponse, tag);
        // An empty data array leaves the stored settings, the views and the hidden main layout as
        // they were.
        if (((EmpInformation) baseResponse).data.length == 0) {
            return;
        }
        empInformation = (EmpInformation) baseResponse;
        // Only the first record is used; its fields are what CardBlanceActivity later reads, such
        // as CityCardMoney and AccBankNO.
        SettingUtils.set(this, "EmpName", empInformation.data[0].getEmpName());
        SettingUtils.set(this, "EmpSex", empInformation.data[0].getEmpSex());
        SettingUtils.set(this, "EmpNO", empInformation.data[0].getEmpNO());
        SettingUtils.set(this, "PhoneNO", empInformation.data[0].getPhoneNO());
        SettingUtils.set(this, "CarNo", empInformation.data[0].getCarNo());
        SettingUtils.set(this, "CityCardNO", empInformation.data[0].getCityCardNO());
        SettingUtils.set(this, "CityCardStatus", empInformation.data[0].getCityCardStatus());
        SettingUtils.set(this, "CityCardMoney", empInformation.data[0].getCityCardMoney());
        SettingUtils.set(this, "MobileCardNO", empInformation.data[0].getMobileCardNO());
        SettingUtils.set(this, "MobileCardStatus", empInformation.data[0].getMobileCardStatus());
        SettingUtils.set(this, "MobileCardMoney", empInformation.data[0].getMobileCardMoney());
        SettingUtils.set(this, "AccBankNO", empInformation.data[0].getAccBankNO());
        SettingUtils.set(this, "PhoneNO_Bank", empInformation.data[0].getPhoneNO_Bank());
        SettingUtils.set(this, "CarApproveRight", empInformation.data[0].getCarApproveRight());
        SettingUtils.set(this, "EmpIDNo", empInformation.data[0].getEmpIDNo());
        tvName.setText("姓        名：" + empInformation.data[0].getEmpName());
        tvCardNo.setText("一卡通卡号：" + empInformation.data[0].getEmpNO());
        tvCardStatus.setText(empInformation.data[0].getCityCardStatus());
        // An empty balance is shown as "0" rather than blank.
        if (StrUtils.isEmpty(empInformation.data[0].getCityCardMoney())) {
            tvPersoninfobalanceMobile.setText("0");
        } else {
            tvPersoninfobalanceMobile.setText(empInformation.data[0].getCityCardMoney());
        }
        // The bank view shows a flag, "1" when an account number is present and "0" when not, not
        // the number itself.
        if (StrUtils.isEmpty(empInformation.data[0].getAccBankNO())) {
            tvPersoninfobank2.setText("0");
        } else {
            tvPersoninfobank2.setText("1");
        }
        // HAS_CARDS follows the AccBankNO just stored, and commit writes it before the rows can
        // read it.
        if (TextUtils.isEmpty(SettingUtils.get(this, "AccBankNO"))) {
            sp.edit().putBoolean("HAS_CARDS", false).commit();
        } else {
            sp.edit().putBoolean("HAS_CARDS", true).commit();
        }
        //只有查询返回数据后,才显示主界面内容
        ll_car_main.setVisibility(View.VISIBLE);
    }
}
