/*
 * Shows the user's bound bank card from stored settings and lets them refresh its balance, top it
 * up, open the transfer page or unbind the card. init masks the stored account number and picks a
 * card style, and onResume re-queries the balance over xUtils HTTP for accounts containing 623050.
 * A top-up goes from the TopUpDialog through doPutMoney. An unbind goes from the confirm dialog
 * through onDialogTwo and doDelAccBankNO. Both post signed JSON through netRequest, and success or
 * faild react by request code. The static AccBankNO and the PutValue field carry the account and
 * the last top-up amount into the result screen.
 */
package com.bm.zhdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.PayOrderBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.XToast;
import com.bm.zhdy.modules.ykt.CardRechargeResultActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.TopUpDialog;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ElectronicAccountActivity extends BaseActivity {

    @BindView(R.id.search_left_text)
    TextView searchLeftText;
    @BindView(R.id.search_right_txtView)
    TextView searchRightTxtView;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.iv_bank_type)
    ImageView ivBankType;
    @BindView(R.id.tv_bank_left)
    TextView tvBankLeft;
    @BindView(R.id.tv_bank_right)
    TextView tvBankRight;
    @BindView(R.id.tv_bank_balance)
    TextView tvBankBalance;
    @BindView(R.id.ll_transfer_into)
    LinearLayout llTransferInto;
    @BindView(R.id.ll_roll_out)
    LinearLayout llRollOut;
    @BindView(R.id.ll_top_up)
    LinearLayout llTopUp;
    @BindView(R.id.bind_state_card)
    Button bindStateCard;
    @BindView(R.id.tv_bank_balance_text)
    TextView tvBankBalanceText;
    /**
     * Amount of the last top-up request; doPutMoney sets it and success reads it to show on the
     * result screen.
     */
    String PutValue = "";//充值
    /**
     * Static, so every instance of this activity shares it; init reloads it from settings and
     * success reads it for the card name.
     */
    public static String AccBankNO = "";//账号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_account);
        ButterKnife.bind(this);
        init();

    }

    /**
     * Both transfer rows start hidden and stay hidden in every branch below; only the balance row
     * and the card icon change with the card type.
     */
    private void init() {
        searchTitleText.setText("我的银行卡");
        searchRightTxtView.setVisibility(View.VISIBLE);
        llTransferInto.setVisibility(View.GONE);
        llRollOut.setVisibility(View.GONE);
        ivBankType.setImageResource(R.mipmap.ic_one_text);
        AccBankNO = SettingUtils.get(this, "AccBankNO", "");
        if (!StrUtils.isEmpty(AccBankNO)) {
            try {
                // Account numbers containing 623050 anywhere get the second card icon and a
                // balance filled from the cached CityCardMoney setting; onResume then replaces
                // that with a fresh balance.
                if (AccBankNO.contains("623050")) {
                    // The masked display keeps the first and last four characters:
                    // 6230501234567890 shows 6230 and 7890.
                    tvBankLeft.setText(AccBankNO.substring(0, 4));
                    tvBankRight.setText(AccBankNO.substring(AccBankNO.length() - 4, AccBankNO.length()));
                    tvBankBalance.setText(SettingUtils.get(this, "CityCardMoney"));

                    llTransferInto.setVisibility(View.GONE);
                    llRollOut.setVisibility(View.GONE);
                    ivBankType.setImageResource(R.mipmap.ic_two_text);

                } else {
                    // Other accounts show only the masked number; the balance row and the card
                    // icon are hidden.
                    tvBankLeft.setText(AccBankNO.substring(0, 4));
                    tvBankRight.setText(AccBankNO.substring(AccBankNO.length() - 4, AccBankNO.length()));
                    tvBankBalance.setVisibility(View.GONE);
                    tvBankBalanceText.setVisibility(View.GONE);
                    ivBankType.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                // Numbers shorter than four characters make substring throw and land here, showing
                // placeholder digits and a zero balance.
                tvBankLeft.setText("XXXX");
                tvBankRight.setText("XXXX");
                tvBankBalance.setText("0");
            }

        } else {
            // With no stored account, a toast says no card is bound and the balance shows 0.
            XToast.makeText(this, "未绑定农行卡");
            tvBankBalance.setText("0");
        }
    }

    /**
     * Every bound view routes here by id. The title-bar text and the bind-state button both ask
     * for unbind confirmation, which continues in onDialogTwo.
     */
    @OnClick({R.id.search_right_txtView, R.id.ll_transfer_into_and_out, R.id.ll_transfer_into, R.id.ll_roll_out, R.id.ll_top_up, R.id.bind_state_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_right_txtView:
                showTwoDialog("是否解绑银行卡？", "是", "否", "提示");
                break;
            case R.id.ll_transfer_into_and_out:
                // The transfer page opens only when an account number is stored, because that page
                // builds its URL from the same setting.
                if (!TextUtils.isEmpty(SettingUtils.get(ElectronicAccountActivity.this, "AccBankNO")))
                    startActivity(new Intent(this, IcTransferIntoAndOutWebActivity.class));
                break;
            case R.id.ll_transfer_into:
                break;
            case R.id.ll_roll_out:
                break;
            case R.id.ll_top_up:
                initDialog();
                break;
            case R.id.bind_state_card:
                showTwoDialog("是否解绑银行卡？", "是", "否", "提示");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the screen, so accounts containing 623050 get
        // their balance re-fetched each time.
        if (SettingUtils.get(ElectronicAccountActivity.this, "AccBankNO", "").contains("623050"))
            selectMoney();
    }

    /**
     * Posts the card number, name and ID number as form fields. The reply is parsed as
     * PayOrderBean, where status 1 means success and data holds the balance.
     */
    private void selectMoney() {
        final Gson gson = new Gson();
        String cardNumber = SettingUtils.get(this, "AccBankNO");
        String userName = SettingUtils.get(this, "EmpName");
        String idNo = SettingUtils.get(this, "EmpIDNo");
        RequestParams params = new RequestParams(Urls.getBalance);
        params.addBodyParameter("cardNumber", cardNumber);
        params.addBodyParameter("userName", userName);//用户姓名
        params.addBodyParameter("bankNumber", idNo);//身份证号
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                PayOrderBean resultUserInfo = gson.fromJson(result, PayOrderBean.class);
                if (resultUserInfo.getStatus() != 1) {
                    showToast(resultUserInfo.getMsg());
                } else {
                    // Appends the yuan unit, so data 12.5 displays as 12.5元.
                    tvBankBalance.setText(resultUserInfo.getData() + "元");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only shows the exception message; the balance text is left as
                // it was.
                showToast(ex.getMessage());
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onDialogTwo() {
        super.onDialogTwo();
        doDelAccBankNO();
    }

    private void doDelAccBankNO() {
        // The first ten digits of the millisecond clock give seconds: 1234567890123 becomes
        // 1234567890.
        String TimeStamp1 = System.currentTimeMillis() + "";
        String TimeStamp = TimeStamp1.substring(0, 10);
        String PhoneNO = SettingUtils.get(ElectronicAccountActivity.this, "PhoneNO");
        String PhoneNO_Bank = SettingUtils.get(ElectronicAccountActivity.this, "PhoneNO_Bank");
        // This local shadows the static field and is read fresh from settings.
        String AccBankNO = SettingUtils.get(ElectronicAccountActivity.this, "AccBankNO");

        String Token = Urls.Token;

        String Bank = PhoneNO_Bank;
        try {
            // The bank phone number and account number are 3DES-CBC encrypted with Token as the
            // key and Urls.keyiv as the IV. If UTF-8 were unsupported, the plain value would be
            // sent instead.
            Bank = ThreeDESUtils.des3EncodeCBC(Token.getBytes("utf-8"), Urls.keyiv, PhoneNO_Bank.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String BANK = AccBankNO;
        try {
            BANK = ThreeDESUtils.des3EncodeCBC(Token.getBytes("utf-8"), Urls.keyiv, AccBankNO.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The signature input includes MethodName and the encrypted account but not the bank phone
        // number; getSignString combines these entries with Token.
        Map treeMap = new HashMap<String, String>();
        treeMap.put("MethodName", "DelAccBankNO");
        treeMap.put("PhoneNO", PhoneNO);
        treeMap.put("TimeStamp", TimeStamp);
        treeMap.put("AccBankNO", BANK);
        String SignString = StringUtil.getSignString(treeMap, Token);


        // LinkedHashMap keeps insertion order for the request body. MethodName is not in the body;
        // it goes to httpPost as its first argument.
        Map TreeMap = new LinkedHashMap();
        TreeMap.put("PhoneNO", PhoneNO);
        TreeMap.put("BankPhoneNO", Bank);
        TreeMap.put("AccBankNO", BANK);
        TreeMap.put("TimeStamp", TimeStamp);
        TreeMap.put("SignString", SignString);
        String json = new JSONObject(TreeMap).toString();
        netRequest.httpPost("DelAccBankNO", json, BaseResponse.class);
    }

    @Override
    public void success(BaseResponse response, int requestCode) {
        super.success(response, requestCode);
        // Code 1 clears the stored bank phone number and account, so the next visit shows the
        // unbound state, then closes the screen.
        if (requestCode == 1) {
            SettingUtils.set(mContext, "PhoneNO_Bank", "");
            SettingUtils.set(mContext, "AccBankNO", "");
            finish();
        }
        // Code 2 is what doPutMoney passes. The result screen gets a card name built from the
        // static AccBankNO and the amount held in PutValue.
        if (requestCode == 2) {
            finish();
            startActivity(new Intent(ElectronicAccountActivity.this, CardRechargeResultActivity.class).putExtra("CardName", "农行储蓄卡（" + AccBankNO + "）").putExtra("Money", PutValue));

        }
    }

    private void initDialog() {
        final TopUpDialog dialog = new TopUpDialog(this);
        dialog.setOnClickBottomListener(new TopUpDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick(EditText money) {
                // Empty input keeps the dialog open and shows a toast; any non-empty text is sent
                // as the amount with no further checks.
                if (StringUtil.isNotEmpty(money.getText().toString())) {
                    dialog.dismiss();
                    doPutMoney(money.getText().toString());
                } else {
                    showToast("金额不能为空!");
                }
            }
        }).show();
    }

    private void doPutMoney(String money) {
        String Token = Urls.Token;
        String RSAToken = Urls.rsaToken;
        // The phone number here comes from the phone setting, not from PhoneNO as in unbinding.
        String phoneNO = SettingUtils.get(this, "phone");
        String TimeStamp1 = System.currentTimeMillis() + "";
        String TimeStamp = TimeStamp1.substring(0, 10);
        PutValue = money;
        Map TreeMap = new HashMap<String, String>();
        TreeMap.put("MethodName", "PutMoney");
        TreeMap.put("PhoneNO", phoneNO);
        TreeMap.put("TimeStamp", TimeStamp);
        TreeMap.put("PutValue", PutValue);
        // The request is signed with Token while the body carries rsaToken; PutValue is sent
        // unencrypted.
        String SignString = StringUtil.getSignString(TreeMap, Token);
        Map treeMap = new LinkedHashMap();
        treeMap.put("PhoneNO", phoneNO);
        treeMap.put("PutValue", PutValue);
        treeMap.put("Token", RSAToken);
        treeMap.put("TimeStamp", TimeStamp);
        treeMap.put("SignString", SignString);
        String json = new JSONObject(treeMap).toString();
        // Request code 2 makes success and faild treat the reply as a top-up.
        netRequest.httpPost("PutMoney", json, BaseResponse.class, 2);
    }

    @Override
    public void faild(int requestCode, BaseResponse response) {
        // Any code other than 2 is reported as an unbind failure; the progress dialog is dismissed
        // in both cases.
        if (requestCode == 2) {
            showToast("充值失败，请重试!");
        } else {
            showToast("解绑失败，请重试!");
        }
        dismissDialog();
    }
}
