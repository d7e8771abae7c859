/*
 * Shows a recharge screen where the user enters an amount, sends it as a signed "PutMoney" POST
 * request, and opens the result screen once the request with id 2 succeeds. onCreate binds the
 * views and labels the card line from the bank card number stored under "AccBankNO" in settings.
 * It shows a toast when no number is stored. A click on next calls doRecharge, which builds the
 * JSON body from the Urls tokens, the stored phone and the entered amount. success is called with
 * the id given to each request: id 1 runs doRecharge again, and id 2 passes the card label and
 * amount on to CardRechargeResultActivity.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.utils.XToast;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardRechargeActivity extends BaseActivity {
    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.next)
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_ac_card_recharge);
        ButterKnife.bind(this);

        searchLeftImg = (ImageView) findViewById(R.id.search_leftImg);
        searchTitleText.setText("充值");
        // The "" default means an unset number takes the toast branch instead of the label branch.
        String cardNo = SettingUtils.get(CardRechargeActivity.this, "AccBankNO", "");
        if(!StrUtils.isEmpty(cardNo)){
            try{
                // Keeps the last four characters, e.g. "123456789" gives "6789"; a number shorter
                // than four characters makes substring throw, and the catch then shows the whole
                // number.
                tvCardName.setText("农业银行储蓄卡（"+cardNo.substring(cardNo.length()-4,cardNo.length())+"）");
            }catch(Exception e){
                tvCardName.setText("农业银行储蓄卡（"+cardNo+"）");
            }
        }else{
            XToast.makeText(this,"未绑定农行卡");
        }
    }

    @OnClick({R.id.search_leftImg, R.id.next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.next:
                doRecharge();
                break;
        }
    }

   String rsaToken;
   String Token;
    private void doRecharge(){
        String Token = Urls.Token;
        String rsaToken = Urls.rsaToken;
        // Newlines and backslashes are removed from the RSA token before it goes into the JSON
        // body.
        if(rsaToken.contains("\n")){
            rsaToken =  rsaToken.replace("\n","");
        }
        if(rsaToken.contains("\\")){
            rsaToken =  rsaToken.replace("\\","");
        }
        long timemillis = System.currentTimeMillis();
        // Keeps the first ten digits of the millisecond clock, which for a 13-digit value is whole
        // seconds, e.g. 1600000000123 becomes "1600000000".
        String timeStamp = (timemillis +"").substring(0,10);
        String money = etMoney.getText().toString();
        String phone = SettingUtils.get(CardRechargeActivity.this, "phone");

        // The signature is computed from these four entries plus Token; the body below sends
        // rsaToken in its "Token" key, not Token itself.
        Map<String, String> map = new HashMap<>();
        map.put("MethodName", "PutMoney");
        map.put("PhoneNO", phone);
        map.put("TimeStamp", timeStamp);
        map.put("PutValue", money);

        String SignString = StringUtil.getSignString(map, Token);
        // LinkedHashMap keeps insertion order, so the JSON keys are written in the order put here.
        Map jsontoken = new LinkedHashMap();
        jsontoken.put("PhoneNO", phone);
        jsontoken.put("PutValue", money);
        jsontoken.put("Token", rsaToken);
        jsontoken.put("TimeStamp", timeStamp);
        jsontoken.put("SignString", SignString);
        JSONObject parm = new JSONObject(jsontoken);
        String bjparm = parm.toString();
        // Request id 2 routes the reply to the case 2 branch of success.
        netRequest.httpPost("PutMoney", bjparm, BaseResponse.class, 2);
    }

    /**
     * Runs after the base class's own handling and switches on the id the finished request was
     * sent with.
     */
    public void success(BaseResponse baseResponse, int achieveId) {
        super.success(baseResponse, achieveId);
        switch (achieveId){
            case 1:
                doRecharge();
                break;
            case 2:
                // Finishing first keeps this screen out of the back stack; the label and amount
                // are read from the views at reply time, so edits made while waiting are what get
                // passed on.
                finish();
                startActivity(new Intent(CardRechargeActivity.this,CardRechargeResultActivity.class)
                        .putExtra("CardName",tvCardName.getText().toString())
                        .putExtra("Money",etMoney.getText().toString()));
                break;
        }

    }
}
