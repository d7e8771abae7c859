/*
 * Collects a personal-loan appointment, shows a loan contact who can be called, and posts the form
 * to the server. An existing appointment passed as the "bean" extra fills the form through
 * getInfo. onResume refreshes the contact name, office phone and mobile each time the page comes
 * back, and tapping either number line calls it once CALL_PHONE is granted. Submitting runs
 * validation and a phone-length check before getURL sends the form with a fixed theNo and no
 * branch pick; a reply whose data starts with "0" closes the page.
 */
package com.bm.zhdy.activity.finance.yuyue_ldd;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.yuyue.MoneyOrderListActivity;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.bean.LoanContactPerson;
import com.bm.zhdy.dao.BankTree;
import com.bm.zhdy.entity.MyOrderListBean;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.BankUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 功能：个人贷款
 */

public class PersonalLoansActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "PersonalLoansActivity";

    private TextView search_right_txtView;
    private LinearLayout ll_xinyong;
    private EditText et_personorder_name,et_personorder_phone;



    private EditText et_personinfo_money, et_personinfo_message, et_personinfo_address;
    private LinearLayout ll_personorder;
    private TextView tv_personorder_earth, tv_personorder_shop;
    private LinearLayout ll_dian;
    private Button bt_personalorder;
    /**
     * Tap targets that dial the numbers shown in tv_mobie and tv_phone.
     */
    private LinearLayout btn_mobie,btn_phone;

    private FinalHttp fh;
    private Gson gson = new Gson();

    private TextView search_titleText,tv_mobie,tv_phone,tv_name;
    private MyOrderListBean bean;
    /**
     * Branch matched from bean's bank number; only its area and name are shown.
     */
    private BankTree tree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_personal_loans);
        fh = new FinalHttp();
        // 15000 ms timeout for the submission request.
        fh.configTimeout(15000);
        init();
        setData();
    }

    private void init() {
        ll_xinyong = (LinearLayout) findViewById(R.id.ll_personal_loans_xinyong);
        search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
        // The appointment-list entry starts hidden, and it is hidden again when bean is set.
        search_right_txtView.setVisibility(View.GONE);
        search_right_txtView.setOnClickListener(this);
        search_right_txtView.setText("我的预约");

        et_personorder_name = (EditText) findViewById(R.id.et_personorder_name);
        et_personorder_phone = (EditText) findViewById(R.id.et_personorder_phone);
        et_personinfo_money = (EditText) findViewById(R.id.et_personinfo_money);
        et_personinfo_message = (EditText) findViewById(R.id.et_personinfo_message);
        et_personinfo_address = (EditText) findViewById(R.id.et_personinfo_address);
        ll_personorder = (LinearLayout) findViewById(R.id.ll_personorder);
        tv_personorder_earth = (TextView) findViewById(R.id.tv_personorder_earth);
        tv_personorder_shop = (TextView) findViewById(R.id.tv_personorder_shop);
        bt_personalorder = (Button) findViewById(R.id.bt_personalorder);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        btn_mobie = (LinearLayout) findViewById(R.id.btn_mobie);
        btn_phone = (LinearLayout) findViewById(R.id.btn_phone);
        tv_mobie = (TextView) findViewById(R.id.tv_mobie);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);

        btn_mobie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials whatever text the label holds at tap time; until getLoanContactPerson
                // answers, that is the layout's own text.
                requestcallphone(tv_mobie.getText().toString());
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestcallphone(tv_phone.getText().toString());
            }
        });
        // When the caller passes an appointment as "bean", the form is prefilled and getURL later
        // sends opType 2 with its id; without it the form starts empty.
        bean = (MyOrderListBean) getIntent().getSerializableExtra("bean");
        if(bean!=null){
            search_right_txtView.setVisibility(View.GONE);
            List<BankTree> beans = new ArrayList<BankTree>();
            beans = BankUtil.readExcelToDB(mContext);
            // Picks the branch whose LargeBookId equals the appointment's bank number; without a
            // match tree stays null and getInfo leaves the branch lines empty.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getLargeBookId().equals(bean.getBankNo())) {
                    tree = beans.get(i);
                    break;
                }
            }
            getInfo();
        }

    }

    //    回填已有预约的信息
    private void getInfo() {

        et_personorder_name.setText(bean.getName());
        et_personorder_phone.setText(bean.getPhone());
        if (tree != null) {
            tv_personorder_earth.setText(tree.getNetworkArea());
            tv_personorder_shop.setText(tree.getNetworkName());
        }

        Log.i("ldd","个人贷款======="+bean.getRemark());
        // Reads "amount&purpose&address", either alone or after two leading comma parts. For
        // example, "a,b,5&c&d" fills amount 5, purpose c and address d; the first two parts are
        // not used here.
        String remark = bean.getRemark();
        String[] remarks = remark.split(",", 3);
        // The comma prefix is used only when there are three comma parts and neither of the first
        // two holds "&"; otherwise the whole remark is read. For "5&a,b&c" the comma split gives
        // two parts, so the amount is 5, the purpose is "a,b" and the address is c.
        boolean prefixed = remarks.length == 3 && !remarks[0].contains("&") && !remarks[1].contains("&");
        // The limit of 3 keeps any further "&" inside the address: "5&p&x&y" gives address "x&y".
        String[] remarksTwo = (prefixed ? remarks[2] : remark).split("&", 3);

        et_personinfo_money.setText(remarksTwo[0]);
        // Missing parts leave the purpose or address empty.
        et_personinfo_message.setText(remarksTwo.length > 1 ? remarksTwo[1] : "");
        et_personinfo_address.setText(remarksTwo.length > 2 ? remarksTwo[2] : "");

    }


    private void setData() {
        bt_personalorder.setOnClickListener(this);
        ll_personorder.setOnClickListener(this);
        ll_xinyong.setOnClickListener(this);
        search_titleText.setText("我要贷款");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the contact lines are
        // fetched again whenever the page returns to the front.
        getLoanContactPerson();
    }

    public void getLoanContactPerson(){

        networkRequest.setURL(Urls.getLoanContactPerson);
        // On success the reply is parsed as LoanContactPerson, and its name, office phone and
        // mobile fill the three labels. onError only defers to the base handler, so the labels
        // stay as they were.
        networkRequest.post("getLoanContactPerson", null, true, new NetworkRequest.OnCallback(){

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LoanContactPerson bean = new Gson().fromJson(s,LoanContactPerson.class);
                tv_name.setText(bean.getData().getName());
                tv_phone.setText(bean.getData().getOfficePhone());    //电话
                tv_mobie.setText(bean.getData().getMobile());     //手机号
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_right_txtView:
                // mIntent is reused by changing only its target class, so any extras already on it
                // go along too.
                mIntent.setClass(mContext, MoneyOrderListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.bt_personalorder:
                submit();
                break;
            case R.id.ll_personal_loans_xinyong:
                mIntent.setClass(mContext, XinYongLoansActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Stops at the first failed check: empty fields, then a phone that is not exactly 11
     * characters. No branch is required.
     */
    private void submit() {
        if(validation()){
            if(et_personorder_phone.length()!=11){
                Toast.makeText(mContext,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
                return;
            }
            getURL();
        }
    }

    /**
     * Sends opType 2 with the appointment's id when bean is set, otherwise 1 with an empty number.
     * theNo is fixed to "2999" and the referee fields are sent empty. The remark joins amount,
     * purpose and address with "&", the layout getInfo reads back, for example "50000&p&addr".
     */
    private void getURL() {
        AjaxParams params = new AjaxParams();
        if(bean!=null){
            params.put("opType","2");
            params.put("number",bean.getId());
        }else{
            params.put("opType","1");
            params.put("number","");
        }
        params.put("idNumber", SettingUtils.get(mContext,"EmpIDNo"));
        params.put("logo","GRDK");
        params.put("theNo","2999");
        params.put("name", et_personorder_name.getText().toString());
        params.put("phone", et_personorder_phone.getText().toString());
        params.put("remark",et_personinfo_money.getText().toString().trim()+"&"+
                et_personinfo_message.getText().toString().trim()+"&"+
                et_personinfo_address.getText().toString().trim());
        params.put("referees","");
        params.put("refereesPhone","");


        fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"), params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.t("预约").json(s);
                BankBean bean = gson.fromJson(s, BankBean.class);
                if (bean.getStatus()==1){
                    // A status of 1 with data starting "0" is handled as accepted: a toast shows
                    // and the page closes.
                    if(bean.getData().substring(0,1).equals("0")){
                        showToast("您的申请已提交，我行将于两个工作日内与您联系。");
                        finish();
                    }else{
                        // Drops the code and its separator, and the last character, as below.
                        Toast.makeText(mContext,bean.getData().substring(2,bean.getData().length()-1),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Shows data without its first two characters and its last one; for "9xabcz"
                    // the toast reads "abc".
                    Toast.makeText(mContext,bean.getData().substring(2,bean.getData().length()-1),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false at the first empty field, after a toast naming it, in the order name, phone,
     * amount, purpose, address.
     */
    private boolean validation() {
        if (et_personorder_name.getText().toString() == null|| et_personorder_name.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入本人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_personorder_phone.getText().toString() == null|| et_personorder_phone.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入本人电话", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_personinfo_money.getText().toString() == null|| et_personinfo_money.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入贷款金额", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_personinfo_message.getText().toString() == null|| et_personinfo_message.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入贷款用途", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_personinfo_address.getText().toString() == null|| et_personinfo_address.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入家庭住址", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }



    /**
     * Request code passed with the CALL_PHONE permission request; 01 is an octal literal equal to
     * 1.
     */
    private final static int MY_PERMISSIONS_REQUEST_CALL_PHONE = 01;

    /**
     * Places the call only when CALL_PHONE is already granted; otherwise it asks for the
     * permission and does not call on this tap. When the system says a rationale should be shown,
     * a toast asks the user to grant it before the same request is made.
     */
    private void requestcallphone(String phoneNumber) {
        if (ContextCompat.checkSelfPermission(PersonalLoansActivity.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(PersonalLoansActivity.this,
                    Manifest.permission.CALL_PHONE)) {

                Toast.makeText(this, "请授权拨打电话权限", Toast.LENGTH_LONG).show();

                ActivityCompat.requestPermissions(PersonalLoansActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {

                ActivityCompat.requestPermissions(PersonalLoansActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            }
        } else {

            CallPhone(phoneNumber);
        }
    }

    /**
     * ACTION_CALL places the call directly rather than opening the dialer. phoneNumber is appended to "tel:"
     * unchanged, so an empty label gives "tel:".
     */
    private void CallPhone(String phoneNumber) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
}
