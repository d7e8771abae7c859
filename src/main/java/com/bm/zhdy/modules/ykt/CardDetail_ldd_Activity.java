/*
 * Shows a staff member's card details above a list of their consumption or parking records for the
 * current week, and opens recharge, bank card and search screens. Each onResume calls
 * doGetEmpInformation, whose reply with result tag 4 saves the profile in settings, fills the
 * header, writes the HAS_CARDS flag and then calls doQuery for the record type held in tag.
 * doQuery sends a second signed request, and its result tag (1, 2 or 3) decides which response
 * class and list adapter success uses. The tag field, sTime/eTime and the HAS_CARDS flag are
 * shared by onClick, doQuery and success.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.EmpInformation;
import com.bm.zhdy.modules.common.CommonSearchActivity;
import com.bm.zhdy.modules.common.CommonSearchAdapter;
import com.bm.zhdy.modules.common.CommonSearchCarAdapter;
import com.bm.zhdy.modules.common.CommonSearchDoorAdapter;
import com.bm.zhdy.modules.common.CommonSearchResultActivity;
import com.bm.zhdy.modules.utils.DateUtils;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.CarInformationResponse;
import com.bm.zhdy.network.response.ConsumptionResponse;
import com.bm.zhdy.network.response.DoorInformationResponse;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.MyListView;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CardDetail_ldd_Activity extends BaseActivity implements View.OnClickListener {

    private MyListView mlv_list;
    private View view_xiaofei,view_tingche;
    private TextView tv_month,quarter,tv_more,tv_week;
    private TextView tv_recharge,tv_bind_card;
    private String TAG = "CardDetail_ldd_Activity_debug";
    private LinearLayout ll_tingche,ll_car_main,ll_xiaofei;
    private TextView search_titleText,tv_name,tv_cardNo,tv_balance,tv_balance1,tv_card_status;
    private CommonSearchDoorAdapter doorAdapter;
    private CommonSearchAdapter adapter;
    private CommonSearchCarAdapter carAdapter;
    /**
     * The selected record type, using the same numbers as success's result tags: 2 for consumption
     * and 3 for parking. It starts at 2, is passed to the search screens, and picks the query that
     * runs after the profile loads.
     */
    private int tag=2;
    /**
     * Hold the date range last computed; doQuery and the week, month and quarter clicks all
     * overwrite them, so they only reflect the latest action.
     */
    private String eTime,sTime;
    /**
     * Null until the first profile reply reaches success; the bind-card click forwards whatever it
     * holds at that moment.
     */
    EmpInformation empInformation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found by hand here, so every id used below must exist in this layout. No data
        // is loaded here because onResume, which follows onCreate, starts the profile request.
        setContentView(R.layout.ykt_ac_card_detail_ldd);
        search_titleText= (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("一卡通详情");
        ll_car_main= (LinearLayout) findViewById(R.id.ll_car_main);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_cardNo= (TextView) findViewById(R.id.tv_cardNo);
        tv_card_status= (TextView) findViewById(R.id.tv_card_status);
        tv_balance= (TextView) findViewById(R.id.tv_balance);
        tv_balance1= (TextView) findViewById(R.id.tv_balance1);
        tv_recharge= (TextView) findViewById(R.id.tv_recharge);
        tv_recharge.setOnClickListener(this);
        tv_bind_card= (TextView) findViewById(R.id.tv_bind_card);
        tv_bind_card.setOnClickListener(this);
        ll_xiaofei= (LinearLayout) findViewById(R.id.ll_xiaofei);
        ll_xiaofei.setOnClickListener(this);
        view_xiaofei = findViewById(R.id.view_xiaofei);
        ll_tingche = (LinearLayout) findViewById(R.id.ll_tingche);
        ll_tingche.setOnClickListener(this);
        view_tingche = findViewById(R.id.view_tingche);
        tv_week= (TextView) findViewById(R.id.tv_week);
        tv_week.setOnClickListener(this);
        tv_month= (TextView) findViewById(R.id.tv_month);
        tv_month.setOnClickListener(this);
        quarter= (TextView) findViewById(R.id.quarter);
        quarter.setOnClickListener(this);
        mlv_list = (MyListView) findViewById(R.id.mlv_list);
        tv_more= (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tag is set before the query so that later range and search clicks carry the same
            // record type; the two indicator views swap to mark the active tab.
            case R.id.ll_tingche:
                tag = 3;
                doQuery("QueryPKData");
                view_xiaofei.setVisibility(View.GONE);
                view_tingche.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_xiaofei:
                tag = 2;
                doQuery("QueryXFData");
                view_xiaofei.setVisibility(View.VISIBLE);
                view_tingche.setVisibility(View.GONE);
                break;
            // The range buttons compute start and end dates and open the result screen with tag
            // plus SEARCH_TYPE 1, 2 or 3 for week, month or quarter.
            case R.id.tv_week:
                sTime = DateUtils.getFirstDayOfWeek("yyyy-MM-dd");//周的第一天
                eTime = DateUtils.getLastDayOfWeek("yyyy-MM-dd");//周的最后一天
                startActivity(new Intent(this, CommonSearchResultActivity.class).
                        putExtra("SEARCH_RESULT_TAG",tag).putExtra("SEARCH_TYPE",1).
                        putExtra("START_TIME",sTime).putExtra("END_TIME",eTime));
                break;
            case R.id.tv_month:
                sTime = DateUtils.getFirstDayOfMonth("yyyy-MM-dd");//月的第一天
                eTime = DateUtils.getLastDayOfMonth("yyyy-MM-dd");//月的最后一天
                startActivity(new Intent(this, CommonSearchResultActivity.class).
                        putExtra("SEARCH_RESULT_TAG",tag).putExtra("SEARCH_TYPE",2).
                        putExtra("START_TIME",sTime).putExtra("END_TIME",eTime));
                break;
            case R.id.quarter:
                sTime = DateUtils.getFirstDayOfQuater();
                eTime = DateUtils.getLastDayOfQuater();
                startActivity(new Intent(this, CommonSearchResultActivity.class).
                        putExtra("SEARCH_RESULT_TAG",tag).putExtra("SEARCH_TYPE",3).
                        putExtra("START_TIME",sTime).putExtra("END_TIME",eTime));
                break;
            case R.id.tv_more:
                Intent intent = new Intent(mContext, CommonSearchActivity.class);
                intent.putExtra("SEARCH_TAG",tag);
                startActivity(intent);
                break;
            case R.id.tv_recharge:
                // Both the recharge and bind-card buttons read HAS_CARDS, which success case 4
                // writes from the stored bank account number; until it is written the default
                // false sends the user to the bind-card screen.
                boolean hasCards = sp.getBoolean("HAS_CARDS",false);
                if (hasCards){
                    startActivity(new Intent(this,CardBlanceActivity.class));
                }else {
                    startActivity(new Intent(this,BindCardActivity.class));
                }
                break;
            case R.id.tv_bind_card:
                boolean hasCards1 = sp.getBoolean("HAS_CARDS",false);
                if (hasCards1){
                    startActivity(new Intent(this,ElectronicAccountActivity.class).putExtra("EmpInformation",empInformation));
                }else {
                    startActivity(new Intent(this,BindCardActivity.class));
                }
                break;
        }
    }
    //名称：doQuery
    //描述：根据传的正则 选用对应的查询接口请求数据
    //参数
//     QueryDrData：查询刷卡记录接口
//     QueryPKData：查询停车接口
//     QueryXFData：查询消费记录接口
    private void doQuery(String MethodName) {
        // The range is always reset to the current week, which replaces any range left by an
        // earlier range-button click.
        sTime = DateUtils.getFirstDayOfWeek("yyyy-MM-dd");//周的第一天
        eTime = DateUtils.getLastDayOfWeek("yyyy-MM-dd");//周的最后一天
        // RESULT_TAG defaults to 1, so any name other than the two checked below, including
        // QueryDrData, is handled as door data in success.
        int RESULT_TAG = 1;
        if ("QueryXFData".equals(MethodName)) {
            RESULT_TAG = 2;
        }
        if ("QueryPKData".equals(MethodName)) {
            RESULT_TAG = 3;
        }

        // Seconds since the epoch: the 13-digit millisecond count is cut to its first 10 digits,
        // which holds while the count has 13 digits.
        String timeStamp = (System.currentTimeMillis() + "").substring(0, 10);
        String phone = SettingUtils.get(mContext, "phone", "");
        // Both dates get a fixed " 00:00" appended, so BeginTime and EndTime share the same
        // date-and-time form.
        String bTime = sTime + " 00:00";
        String eeTime = eTime + " 00:00";
        String token = Urls.Token;
        // The signed map includes MethodName, but the body in map1 leaves it out and the name
        // travels as httpPost's first argument. The other values and the timestamp must be
        // identical in both maps, since the signature is computed over them.
        Map<String, String> map = new HashMap<>();
        map.put("MethodName", MethodName);
        map.put("PhoneNO", phone);
        map.put("BeginTime", bTime);
        map.put("EndTime", eeTime);
        map.put("TimeStamp", timeStamp);
        String SignString = StringUtil.getSignString(map, token);

        // LinkedHashMap keeps insertion order, so the JSON body lists its fields in this order
        // with SignString last.
        Map<String, String> map1 = new LinkedHashMap<>();
        map1.put("PhoneNO", phone);
        map1.put("BeginTime", bTime);
        map1.put("EndTime", eeTime);
        map1.put("TimeStamp", timeStamp);
        map1.put("SignString", SignString);

        // Each method name selects the class the reply is parsed into; a name that matches none of
        // the three sends no request at all.
        if ("QueryDrData".equals(MethodName)) {
            netRequest.httpPost(MethodName, new JSONObject(map1).toString(), DoorInformationResponse.class, RESULT_TAG);
        }

        if ("QueryXFData".equals(MethodName)) {
            netRequest.httpPost(MethodName, new JSONObject(map1).toString(), ConsumptionResponse.class, RESULT_TAG);
        }

        if ("QueryPKData".equals(MethodName)) {
            netRequest.httpPost(MethodName, new JSONObject(map1).toString(), CarInformationResponse.class, RESULT_TAG);
        }
    }
    //获取员工一卡通信息
    private void doGetEmpInformation() {
        // Uses the same signing steps as doQuery but over only MethodName, PhoneNO and TimeStamp;
        // result tag 4 routes the reply to the profile branch of success.
        String timeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String phone = SettingUtils.get(this, "phone", "");
        String token = Urls.Token;
        Map<String, String> map = new HashMap<>();
        map.put("MethodName", "GetEmpInformation");
        map.put("PhoneNO", phone);
        map.put("TimeStamp", timeStamp);
        String SignString = StringUtil.getSignString(map, token);

        Map<String, String> map1 = new LinkedHashMap<>();
        map1.put("PhoneNO", phone);
        map1.put("TimeStamp", timeStamp);
        map1.put("SignString", SignString);

        netRequest.httpPost("GetEmpInformation", new JSONObject(map1).toString(), EmpInformation.class, false, 4);

    }

    @Override
    public void success(BaseResponse response, int RESULT_TAG) {
        // list2 is built fresh on every call, so records from an earlier reply never mix into the
        // new list.
        super.success(response, RESULT_TAG);
        List<?> list = new ArrayList<>();
        List list2 = new ArrayList<>();

        switch (RESULT_TAG) {
            case 1:
                DoorInformationResponse doorInformationResponse = (DoorInformationResponse) response;
                list = Arrays.asList(doorInformationResponse.data);

                // Copies the array in reverse, so the last record the server sent is shown first;
                // data of [a, b, c] becomes c, b, a.
                for (int i = list.size()-1; i >= 0; i--) {
                    list2.add(list.get(i));
                }

                // An empty reply only shows a toast and leaves the previous adapter on the list,
                // so older records stay visible.
                if (list2.size()>0) {
                    doorAdapter = new CommonSearchDoorAdapter(this,list2);
                    mlv_list.setAdapter(doorAdapter);
                } else {
                    showToast("暂无数据");
                }
                break;
            // Same reverse-and-bind steps as case 1, using the consumption adapter.
            case 2:
                ConsumptionResponse consumptionResponse = (ConsumptionResponse) response;
                list = Arrays.asList(consumptionResponse.data);

                for (int i = list.size()-1; i >= 0; i--) {
                    list2.add(list.get(i));
                }

                if (list2.size()>0) {
                    adapter = new CommonSearchAdapter(this,list2);
                    mlv_list.setAdapter(adapter);
                } else {
                    showToast("暂无数据");
                }
                break;
            // Same reverse-and-bind steps as case 1, using the parking adapter.
            case 3:
                CarInformationResponse carInformationResponse = (CarInformationResponse) response;
                list = Arrays.asList(carInformationResponse.data);

                for (int i = list.size()-1; i >= 0; i--) {
                    list2.add(list.get(i));
                }

                if (list2.size()>0) {
                    carAdapter = new CommonSearchCarAdapter(this,list2);
                    mlv_list.setAdapter(carAdapter);
                } else {
                    showToast("暂无数据");
                }
                break;
            case 4:
                Log.d(TAG,"empInformation");
                // Every value below comes from data[0] alone, so the reply must hold at least one
                // record; any further records are ignored.
                empInformation= (EmpInformation) response;
                // The fields are saved to settings before the HAS_CARDS check further down,
                // because that check reads AccBankNO back from settings rather than from the
                // response.
                SettingUtils.set(this,"EmpName", (empInformation.data[0].getEmpName()));
                SettingUtils.set(this,"EmpSex", (empInformation.data[0].getEmpSex()));
                SettingUtils.set(this,"EmpNO", (empInformation.data[0].getEmpNO()));
                SettingUtils.set(this,"PhoneNO", (empInformation.data[0].getPhoneNO()));
                SettingUtils.set(this,"CarNo", (empInformation.data[0].getCarNo()));
                SettingUtils.set(this,"CityCardNO", (empInformation.data[0].getCityCardNO()));
                SettingUtils.set(this,"CityCardStatus", (empInformation.data[0].getCityCardStatus()));
                SettingUtils.set(this,"CityCardMoney", (empInformation.data[0].getCityCardMoney()));
                SettingUtils.set(this,"MobileCardNO", (empInformation.data[0].getMobileCardNO()));
                SettingUtils.set(this,"MobileCardStatus", (empInformation.data[0].getMobileCardStatus()));
                SettingUtils.set(this,"MobileCardMoney", (empInformation.data[0].getMobileCardMoney()));
                SettingUtils.set(this,"AccBankNO", (empInformation.data[0].getAccBankNO()));
                SettingUtils.set(this,"PhoneNO_Bank", (empInformation.data[0].getPhoneNO_Bank()));
                SettingUtils.set(this,"CarApproveRight", (empInformation.data[0].getCarApproveRight()));
                SettingUtils.set(this,"EmpIDNo", (empInformation.data[0].getEmpIDNo()));

                tv_name.setText("姓名：：" + empInformation.data[0].getEmpName());
                tv_cardNo.setText("一卡通卡号：" + empInformation.data[0].getEmpNO());
                tv_card_status.setText(empInformation.data[0].getCityCardStatus());
                // A null or empty balance is shown as 0 rather than left blank.
                if (TextUtils.isEmpty(empInformation.data[0].getCityCardMoney())) {
                    tv_balance.setText("主卡余额：" + "0");
                }else {
                    tv_balance.setText("主卡余额：" + empInformation.data[0].getCityCardMoney());
                }
                if (TextUtils.isEmpty(empInformation.data[0].getMobileCardMoney())) {
                    tv_balance1.setText("副卡余额：" + "0");
                }else {
                    tv_balance1.setText("副卡余额：" + empInformation.data[0].getMobileCardMoney());
                }
                // The label shows 1 when a bank account number is present and 0 when it is empty.
                if (StrUtils.isEmpty(empInformation.data[0].getAccBankNO())){
                    tv_bind_card.setText("绑定银行卡：0");
                }else {
                    tv_bind_card.setText("绑定银行卡：1");
                }
                if (TextUtils.isEmpty(SettingUtils.get(this, "AccBankNO"))) {
                    // commit writes synchronously, so the flag is stored before the next click
                    // handler reads it.
                    sp.edit().putBoolean("HAS_CARDS",false).commit();
                } else {
                    sp.edit().putBoolean("HAS_CARDS",true).commit();
                }

                ll_car_main.setVisibility(View.VISIBLE);
                // The record list is requested only after the profile has loaded, using the tab
                // last chosen, so each resume leads to two requests in a row.
                doQuery(tag == 3 ? "QueryPKData" : "QueryXFData");
                break;
            default:
                break;
        }
    }

    /**
     * Registers with the service using a fresh token: the token is RSA-encoded for sending, and
     * the stored password is encrypted with ThreeDESUtils.des3EncodeCBC from the token bytes and
     * Urls.keyiv. The sign string uses this new token, not Urls.Token. If either getBytes call
     * fails, that array stays empty and the request is still sent.
     */
    private void login() {
        String Token = EncryptUtils.getToken();
        String rsa_Base64_Token = EncryptUtils.getRSA_Base64_Token(Token);
        String timeStamp = (System.currentTimeMillis() + "").substring(0, 10);
        String phone = SettingUtils.get(mContext, "phone", "");
        byte[] token1 = new byte[0];
        try {
            token1 = Token.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] pwd = new byte[0];
        try {
            pwd = SettingUtils.get(mContext, "pwd", "").trim().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String encode = ThreeDESUtils.des3EncodeCBC(token1, Urls.keyiv, pwd);
        Map<String, String> map = new HashMap<>(16);
        map.put("EmpPWD", encode);
        map.put("MethodName", "RegisterSystem");//请求方法名
        map.put("PhoneNO", phone);
        map.put("TimeStamp", timeStamp);
        map.put("Token", rsa_Base64_Token);
        String signString = StringUtil.getSignString(map, Token);
        //请求网络
        Map<String, String> map1 = new LinkedHashMap<>();
        map1.put("PhoneNO", phone);
        map1.put("EmpPWD", encode);
        map1.put("Token", rsa_Base64_Token);
        map1.put("TimeStamp", timeStamp);
        map1.put("SignString", signString);

        String jsonObject = new JSONObject(map1).toString();
        // Posts directly through xUtils instead of netRequest, with a JSON body and a connect
        // timeout of 1000 * 60 ms, which is 60 seconds.
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=") + "RegisterSystem");
        params.setAsJsonContent(true);
        params.setConnectTimeout(1000 * 60);
        params.setBodyContent(jsonObject);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Logger.t("登录").json(s);
                // A null or empty body is treated as a network failure.
                if (s == null || s.equals("")) {
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    CommonResponse response = gson.fromJson(s, CommonResponse.class);
                    // Only RtnCode 0 installs the new token pair in Urls, where later signed
                    // requests read Urls.Token, and then the profile is fetched. Any other code
                    // shows the server's RtnInfo.
                    if (response.getRtnCode() == 0) {
                        Urls.setToken(Token);
                        Urls.setRsaToken(rsa_Base64_Token);
                        doGetEmpInformation();
                    } else {
                        Toast.makeText(mContext, response.getRtnInfo(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any transport error shows the same toast as an empty reply.
                throwable.printStackTrace();
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG,"onResume");
        // Loading here rather than in onCreate refreshes the profile and the records each time the
        // screen comes back to the front, for example after a recharge or after binding a card.
        doGetEmpInformation();

    }
}
