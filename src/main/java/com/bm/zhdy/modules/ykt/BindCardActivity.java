/*
 * Screen for binding a bank card: the user enters the cardholder name, card number and bank phone
 * number. doBindCard validates the fields and passes the phone and card number through
 * ThreeDESUtils.des3EncodeCBC, using Urls.Token as key and Urls.keyiv as IV. It then signs the
 * fields with StringUtil.getSignString and posts them as JSON through the base class's netRequest.
 * The base class replies through success or faild. On success the entered values are stored, a
 * popup shows for two seconds, then HAS_CARDS is set and ElectronicAccountActivity opens. A
 * separate link opens a web page in LightWeb1Activity.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.ElectronicAccountActivity;
import com.bm.zhdy.activity.LightWeb1Activity;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.ViewUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.network.response.base.ObjResponse;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 银行卡绑定
 */
public class BindCardActivity extends BaseActivity {
    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;

    @BindView(R.id.et_card_no)
    EditText etCardNo;

    @BindView(R.id.next)
    Button next;

    @BindView(R.id.et_user)
    EditText etUser;

    @BindView(R.id.et_tel)
    EditText etTel;

    /**
     * The null initialisers are overwritten when ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.textView2)
    TextView tv_name = null;
    @BindView(R.id.textView4)
    TextView tv_carNo = null;
    @BindView(R.id.iv_bank_add)
    ImageView ivBankAdd;
    @BindView(R.id.tv_bank_add)
    TextView tvBankAdd;

    /**
     * Page opened in LightWeb1Activity by the tv_bank_add link.
     */
    private String url = "http://203.0.113.10:8888/openbank_api/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_bind_card);
        ButterKnife.bind(this);

        searchTitleText.setText("绑定银行卡");
        next = (Button) findViewById(R.id.next);

        // A size-0 UNSPECIFIED spec lets tv_name report its natural width before layout. tv_carNo
        // is then given that same width and the parent's full height.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        tv_name.measure(w, h);
        tv_carNo.setLayoutParams(new LinearLayout.LayoutParams(tv_name
                .getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

        // Pre-fills the cardholder name with the stored EmpName setting.
        etUser.setText(SettingUtils.get(this,"EmpName"));
    }

    /**
     * Clicks reach this through the debounced listeners set up in BindCardActivity_ViewBinding.
     */
    @OnClick({R.id.next, R.id.search_leftImg,R.id.tv_bank_add})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.next:
                doBindCard();
                break;
            case R.id.tv_bank_add:

                startActivity(new Intent(mContext,LightWeb1Activity.class)
                        .putExtra("url",url)
                        .putExtra("title","电子账户申请")
                );
                break;
            default:
                break;
        }
    }

    private void doBindCard() {
        // Keeps the first 10 digits of the millisecond time, which is whole seconds while millis
        // have 13 digits: 1234567890123 becomes 1234567890.
        String TimeStamp = System.currentTimeMillis() + "";
        TimeStamp = TimeStamp.substring(0,10);

        String PhoneNO = SettingUtils.get(this,"PhoneNO");
        String EmployeeName = etUser.getText().toString().trim();
        String ICCardNO = etCardNo.getText().toString().trim();
        String BankPhoneNO = etTel.getText().toString().trim();

        // Checks run in order on trimmed text, and the first empty field stops the request with
        // its own toast.
        if (TextUtils.isEmpty(EmployeeName)) {
            showToast(BindCardActivity.this,"持卡人姓名不能为空！");
            return;
        }
        if (TextUtils.isEmpty(ICCardNO)) {
            showToast(BindCardActivity.this,"银行卡号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(BankPhoneNO)) {
            showToast(BindCardActivity.this,"手机号码不能为空！");
            return;
        }

        // validatePhone returns true when the number is invalid. 13812345678 matches the pattern
        // (11 digits starting 13 to 19), gives false and continues; 12812345678 gives true and
        // shows the toast.
        if (validatePhone(BankPhoneNO)) {
            showToast(BindCardActivity.this,"请输入正确的手机号码");
            return;
        }

        // These blocks run before signing, so both the signature and the posted JSON carry the
        // encrypted phone and card values. UTF-8 is always supported, so the catch never leaves
        // plaintext behind in practice.
        try {
            byte[] encode = Urls.Token.getBytes("utf-8");
            byte[] iv = Urls.keyiv;

            byte[] encodeText = BankPhoneNO.getBytes("utf-8");
            String encode64str = ThreeDESUtils.des3EncodeCBC(encode, iv,
                    encodeText);
            BankPhoneNO = encode64str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            byte[] encode = Urls.Token.getBytes("utf-8");
            byte[] iv = Urls.keyiv;

            byte[] encodeText = ICCardNO.getBytes("utf-8");
            String encode64str = ThreeDESUtils.des3EncodeCBC(encode, iv,
                    encodeText);
            ICCardNO = encode64str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String token = Urls.Token;
        String key = "MethodName";
        String value = "AddAccBankNO";
        // The signed map holds MethodName=AddAccBankNO in addition to the posted fields. The
        // posted map omits MethodName and adds SignString.
        Map<String, String> signmap = new HashMap();
        signmap.put(key, value);
        signmap.put("EmpName", EmployeeName);
        signmap.put("PhoneNO", PhoneNO);
        signmap.put("BankPhoneNO", BankPhoneNO);
        signmap.put("TimeStamp", TimeStamp);
        signmap.put("AccBankNO", ICCardNO);

        String signString = StringUtil.getSignString(signmap, token);

        // LinkedHashMap keeps insertion order, so the JSON fields appear in the order listed.
        Map parames = new LinkedHashMap();
        parames.put("EmpName", EmployeeName);
        parames.put("PhoneNO", PhoneNO);
        parames.put("BankPhoneNO", BankPhoneNO);
        parames.put("AccBankNO", ICCardNO);
        parames.put("TimeStamp", TimeStamp);
        parames.put("SignString", signString);

        JSONObject jsonObject = new JSONObject(parames);
        String content = jsonObject.toString();
        // The response comes back through success or faild below.
        netRequest.httpPost("AddAccBankNO",content,ObjResponse.class);
    }

    public static boolean validatePhone(String phone) {
        String regex_phone = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";
        return !phone.matches(regex_phone);
    }

    /**
     * Stores the trimmed card number and bank phone as read again from the input fields, not the
     * encrypted values that were sent.
     */
    private void popResult(){

        // 传入银行卡号手机号
        SettingUtils.set(mContext,"PhoneNO_Bank",etTel.getText().toString().trim());
        SettingUtils.set(mContext,"AccBankNO",etCardNo.getText().toString().trim());

        View channePopwindow = LayoutInflater.from(this).inflate(
                R.layout.ykt_ac_bind_card_result,
                null);
        // 150dp square popup centred in the window that holds the next button.
        final PopupWindow pop = new PopupWindow(channePopwindow,
                (int) ViewUtils.dip2px(this, 150),
                (int) ViewUtils.dip2px(this, 150));
        pop.setBackgroundDrawable(new BitmapDrawable(null, ""));
        pop.showAtLocation(next, Gravity.CENTER, 0, 0);

        // The timer fires once after 2000 ms on a background thread. It cancels itself, then posts
        // the dismissal, preference write and navigation to the UI thread, because views and
        // Activity calls must run there.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                BindCardActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        pop.dismiss();
                        // commit() writes synchronously, so HAS_CARDS is saved before the next
                        // screen starts.
                        sp.edit().putBoolean("HAS_CARDS",true).commit();
                        // 跳转
                        startActivity(new Intent(BindCardActivity.this, ElectronicAccountActivity.class)
                                .putExtra("", 1));
                        // Finishing removes this screen, so going back from the account screen
                        // does not return to the bind form.
                        finish();
                    }
                });
            }
        }, 2000);
    }

    /**
     * Ignores reqCode and runs popResult after the base handling; doBindCard makes the only
     * request in this class.
     */
    @Override
    public void success(BaseResponse baseResponse, int reqCode) {
        super.success(baseResponse, reqCode);

        popResult();
    }

    /**
     * Every failure shows the same message, whatever the code or response, and the base class
     * handler is not called.
     */
    @Override
    public void faild(int code, BaseResponse response) {
        showToast("请绑定持卡人本人的银行卡");
    }
}
