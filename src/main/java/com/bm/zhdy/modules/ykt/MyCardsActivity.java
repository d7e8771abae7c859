/*
 * Shows the single bank card passed in through the launching Intent and lets the user unbind it. A
 * long press on the row, or a tap on the button while type is 1, opens a yes/no dialog. The
 * BaseActivity dialog callback onDialogTwo then 3DES-encrypts the stored bank phone number and
 * card number, signs the request and posts it as DelAccBankNO. On success the list is emptied, the
 * stored card fields are blanked and the button switches to opening BindCardActivity.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.EmpInformation;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCardsActivity extends BaseActivity {


    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.lv_my_cards)
    ListView lvMyCards;
    @BindView(R.id.bind_state_card)
    Button bindState;
    /**
     * Wraps the same list instance as mData, so clearing mData and calling notifyDataSetChanged is
     * how the card row disappears.
     */
    MyCardsAdapter mAdapter;
    List<EmpInformation> mData = null;
    /**
     * Set to 0 only in success; after that the button opens BindCardActivity instead of the
     * dialog.
     */
    int type = 1;//1 解绑银行卡  0 绑定银行卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_mycards);
        ButterKnife.bind(this);
        searchTitleText.setText("我的银行卡");
        initList();
    }

    private void initList() {
        mData = new ArrayList<>();
        // The list holds exactly one entry, the EmpInformation extra; getSerializableExtra gives
        // null if the caller did not put one.
        mData.add((EmpInformation) getIntent().getSerializableExtra("EmpInformation"));
        mAdapter = new MyCardsAdapter(MyCardsActivity.this, mData);
        lvMyCards.setAdapter(mAdapter);

        // Any row's long press opens the same unbind prompt as the button, whatever its position;
        // returning false leaves the event unconsumed.
        lvMyCards.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showTwoDialog("是否解绑银行卡？", "是", "否", "提示");
                return false;
            }
        });
    }

    @Override
    protected void onDialogTwo() {
        super.onDialogTwo();
        doDelAccBankNO();
    }

    private void doDelAccBankNO() {
        // Whole seconds: keeping the first 10 digits of a 13-digit millisecond value drops its
        // last three.
        String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String PhoneNO = SettingUtils.get(MyCardsActivity.this, "PhoneNO");
        String PhoneNO_Bank = SettingUtils.get(MyCardsActivity.this, "PhoneNO_Bank");
        String AccBankNO = SettingUtils.get(MyCardsActivity.this, "AccBankNO");
        // The same Urls.Token value serves both as the 3DES key here and as the signing key passed
        // to StringUtil.getSignString below.
        String key = Urls.Token;

        // Java guarantees UTF-8 support, so this catch is not reached in practice.
        try {
            PhoneNO_Bank = ThreeDESUtils.des3EncodeCBC(key.getBytes("utf-8"), Urls.keyiv,
                    PhoneNO_Bank.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            AccBankNO = ThreeDESUtils.des3EncodeCBC(key.getBytes("utf-8"), Urls.keyiv,
                    AccBankNO.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The signature covers MethodName, PhoneNO, TimeStamp and the encrypted AccBankNO, but not
        // BankPhoneNO; how the map is ordered and joined is left to StringUtil.getSignString.
        Map<String, String> SignStringMap = new HashMap<>();
        SignStringMap.put("MethodName", "DelAccBankNO");
        SignStringMap.put("PhoneNO", PhoneNO);
        SignStringMap.put("TimeStamp", TimeStamp);
        SignStringMap.put("AccBankNO", AccBankNO);
        String SignString = StringUtil.getSignString(SignStringMap, key);


        // The body repeats the signed values, adds the encrypted BankPhoneNO and carries
        // SignString so the server can check it.
        Map params = new LinkedHashMap();
        params.put("PhoneNO", PhoneNO);
        params.put("BankPhoneNO", PhoneNO_Bank);
        params.put("AccBankNO", AccBankNO);
        params.put("TimeStamp", TimeStamp);
        params.put("SignString", SignString);
        String PostData = new JSONObject(params).toString();
        // The reply is parsed as BaseResponse and arrives later through success.
        netRequest.httpPost("DelAccBankNO", PostData, BaseResponse.class);
    }

    @Override
    public void success(BaseResponse response, int requestCode) {
        super.success(response, requestCode);
        mData.clear();
        mAdapter.notifyDataSetChanged();

        // Blanking these keeps MyCardsAdapter and a later unbind request from reusing the removed
        // card's values.
        SettingUtils.set(mContext, "PhoneNO_Bank", "");
        SettingUtils.set(mContext, "AccBankNO", "");

        bindState.setText("添加银行卡");
        type = 0;
    }

    @OnClick({R.id.search_leftImg, R.id.bind_state_card})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_state_card:
                if (type == 1) {
                    showTwoDialog("是否解绑银行卡？", "是", "否", "提示");
                } else {
                    startActivity(new Intent(this, BindCardActivity.class));
                    finish();
                }
                break;
            case R.id.search_leftImg:
                onBackPressed();
                break;

        }
    }
}
