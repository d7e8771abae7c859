/*
 * Shows an order total, lets the user pick a payment method, and submits the order for payment.
 * The radio group only records a code in payType, and the pay button does nothing until one is
 * checked. goToPay posts to one of two endpoints chosen by apiType and reads the reply in one of
 * three ways: a card-payment success opens PaySuccessActivity, payType "0" passes a token to the
 * bank app, and any other type opens the returned URL in WebActivity. A separate confirm dialog
 * path first fetches employee data with FinalHttp. If no bank account is on file it opens card
 * binding, otherwise it runs no-password payment.
 */
package com.bm.zhdy.modules.zhct;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.PersonalBean;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.PersonInfo;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.PayResultInfo;
import com.bm.zhdy.modules.bean.PayResultInfoNew;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.network.response.base.BaseResponse;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.CustomDialog;
import com.example.caller.BankABCCaller;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class PayActivity extends BaseActivity{
	private LinearLayout searchLeftLayout;
	private RelativeLayout rlTop;
	private TextView tvTotal;
	private RadioGroup rgPay;
	private RadioButton rbNonghang;
	private RadioButton rbUnion;
	private RadioButton rbEpay;
	private Button btnPay;
	/**
	 * Display string from the intent, possibly prefixed with "¥"; callers strip that symbol before
	 * sending it as an amount.
	 */
	String total;
	String orderId;
	String orderCode;
	/**
	 * Null until a radio button is checked; goToPay can rewrite it, so it keeps the value last
	 * submitted.
	 */
	String payType;
	/**
	 * 0 selects the rest endpoints; any other value selects the food endpoints.
	 */
	int apiType = 0;
	String url;
	private FinalHttp fh;
	/**
	 * Starts empty and keeps its last value when Bizorgid matches neither known id.
	 */
	String orderType="";
	String infoId="";
	private Gson gson= new Gson();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared client with a 15 second timeout, used by getInfo and noPasswordPay.
		fh = new FinalHttp();
		fh.configTimeout(15 * 1000);
		setContentView(R.layout.zhct_pay);

		total = getIntent().getStringExtra("totalAmount");
		orderId = getIntent().getStringExtra("orderId");
		orderCode = getIntent().getStringExtra("orderCode");
		apiType = getIntent().getIntExtra("apiType", 0);
		rlTop = (RelativeLayout) findViewById(R.id.rl_top);
		searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		rgPay = (RadioGroup) findViewById(R.id.rg_pay);
		rbNonghang = (RadioButton) findViewById(R.id.rb_nonghang);
		rbUnion = (RadioButton) findViewById(R.id.rb_union);
		rbEpay = (RadioButton) findViewById(R.id.rb_epay);
		btnPay = (Button) findViewById(R.id.btn_pay);
		tvTotal.setText(total);
		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trace: rb_nonghang stores "0", which becomes "2" here and is turned back into
				// "0" in goToPay. rb_epay ("2") also goes out as "0", so both take the bank-app
				// branch. After a call payType is "0", so a second click repeats the same path.
				if("0".equals(payType)) {
					payType = "2";
					goToPay();
				} else if("1".equals(payType)) {
					goToPay();
				}else if("2".equals(payType)) {
					goToPay();
				}else if("3".equals(payType)){
					goToPay();
				}
			}
		});
		rgPay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_nonghang:
						payType = "0";
						break;
					case R.id.rb_union:
						payType = "1";
						break;
					case R.id.rb_epay:
						payType = "2";
						break;
					case R.id.rb_ykt_pay:
						payType="3";
						break;
					default:
						break;
				}
			}
		});
	}

	  /**
	   * Builds a signed XFMoney request from the intent's Bizorgid, the stored phone, the amount
	   * and the order id.
	   */
	  private void goToYKTpay() {
		  if(getIntent() != null) {
			  String Bizorgid = getIntent().getStringExtra("Bizorgid");
			  // Removes the currency symbol, e.g. "¥12.50" becomes "12.50".
			  String XFPosMoney = total.replaceAll("¥", "");
			  String PhoneNO = SettingUtils.get(PayActivity.this, "phone");
			  long l = System.currentTimeMillis();
			  // The first 10 digits of a 13-digit millisecond clock give whole seconds.
			  String TimeStamp = (l+"").substring(0, 10);

			  String tokenKey = Urls.Token;
			  Map<String,String> signMap=new HashMap<String,String>();
			  signMap.put("PhoneNO",PhoneNO);
			  signMap.put("XFPosMoney",XFPosMoney);
			  signMap.put("Bizorgid",Bizorgid);
			  signMap.put("TradeNo",orderId);
			  signMap.put("TimeStamp",TimeStamp);
			  // MethodName goes into the signature but not into the body; the method name is
			  // passed to httpPost instead.
			  signMap.put("MethodName","XFMoney");

			  String SignString=StringUtil.getSignString(signMap,tokenKey);
			  Map map=new LinkedHashMap();
			  map.put("PhoneNO",PhoneNO);
			  map.put("XFPosMoney",XFPosMoney);
			  map.put("Bizorgid",Bizorgid);
			  map.put("TradeNo",orderId);
			  map.put("TimeStamp",TimeStamp);
			  map.put("SignString",SignString);
			  JSONObject jsonObject = new JSONObject(map);
			  netRequest.httpPost("XFMoney",jsonObject.toString(),PayResultInfo.class);
		  } else {
			  showToast("商户id为空!");
		  }
	  }

	@Override
	public void success(BaseResponse data, int method) {
		super.success(data, method);
		if(data.RtnCode.equals("0")){
			PayResultInfo payResultInfo= (PayResultInfo) data;
			String phone = SettingUtils.get(PayActivity.this, "phone");
			String XFPosMoney = total.replaceAll("¥", "");
			String Bizorgid = getIntent().getStringExtra("Bizorgid");
			if(Bizorgid.equals("214")){
			}else if(Bizorgid.equals("216")){
			}
		}
	}

	/**
	 * Sends the order fields as query parameters of a POST. Status 1 opens PaySuccessActivity with
	 * the total and the card balance, any other status shows the server message, and network
	 * errors are only printed.
	 */
	private void svaeBusiOrder(final String mobile, String orderCode, String orderAmount, final PayResultInfoNew payResultInfo, String orderType, String infoId){
		String url=Urls.server("https://203.0.113.10/zhdy/app/busiManager/saveBusiOrder")
				+String.format("?mobile=%s&&orderCode=%s&&orderAmount=%s&&orderType=%s&&infoId=%s",mobile,orderCode,orderAmount,orderType,infoId);
		System.out.println("-----------order-url : " + url);
		org.xutils.http.RequestParams params=new org.xutils.http.RequestParams(url);
		params.setConnectTimeout(15*1000);
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess(final String result) {
				Logger.json(result);
				final CommonResponse commonResponse=new Gson().fromJson(result,CommonResponse.class);
				if(commonResponse.getStatus()==1){
					Intent intent=new Intent(PayActivity.this,PaySuccessActivity.class);
					intent.putExtra("total", total);
					intent.putExtra("cardMoney", getCardMoney(payResultInfo));
					startActivity(intent);
				}else{
					Toast.makeText(PayActivity.this, commonResponse.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ex.printStackTrace();
			}

			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}


	/**
	 * Returns the response's card balance, or null when the response has none.
	 */
	private String getCardMoney(PayResultInfoNew responseInfo) {
		String remain_amount=null;
		if(responseInfo.getCardMoney()!=null){
			remain_amount=responseInfo.getCardMoney();
		}
		return remain_amount;
	}

	/**
	 * The dialog can't be cancelled by back or an outside touch, so the user must press a button.
	 * Only the button labelled 确定, set as the negative button, goes on to getInfo.
	 */
	private void setTwoDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("使用签约农行卡支付后，订单不能取消");
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						getInfo();

					}
				});

		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setCancelable(false);
		mDialog.show();
	}

	private void goToPay() {
		// "2" is submitted to the server as "0"
		if(payType.equals("2")){
			payType="0";
		}
		// The same params are sent to whichever endpoint is chosen.
		if(apiType == 0) {
			networkRequest.setURL(Urls.payOrderRest);
		} else {
			networkRequest.setURL(Urls.payOrderFood);
		}

		// "214" maps to rest and "216" to food, each using the same id as infoId.
		String Bizorgid = getIntent().getStringExtra("Bizorgid");
		if(Bizorgid.equals("214")){
			infoId="214";
			orderType="rest";
		}else if(Bizorgid.equals("216")){
			infoId="216";
			orderType="food";
		}

		networkRequest.putParams("infoId", infoId);
		networkRequest.putParams("phoneNo", SettingUtils.get(mContext, "phone"));
		// Sends the stored credentials along with the order id and the mapped payType.
		networkRequest.putParams("password", SettingUtils.get(mContext, "pwd"));
		networkRequest.putParams("orderId", orderId);
		networkRequest.putParams("payType", payType);
		networkRequest.post("goToPay", null, true, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				try {
					PayResultInfoNew payResultInfo= new Gson().fromJson(data, PayResultInfoNew.class);
					JSONObject res = new JSONObject(data);
					String XFPosMoney = total.replaceAll("¥", "");
					// Status 0 shows a failure toast and nothing else.
					if(payResultInfo.getStatus() == 0){
						showToast("支付失败");
					}else{
						// A reply whose message contains this card-payment success text skips any
						// redirect. The "pay" extra makes PaySuccessActivity show its
						// payment-amount layout.
						if(payResultInfo.getMsg().contains("一卡通支付订单支付成功")) {
							Intent intent = new Intent(PayActivity.this,
									PaySuccessActivity.class);
							intent.putExtra("pay", "收款");
							intent.putExtra("total", total);
							intent.putExtra("cardMoney", getCardMoney(payResultInfo));
							startActivity(intent);
						} else {
							// In any other success case, "data" holds a payment URL.
							url = res.getString("data");
							if("0".equals(payType)) {
								// the part after "=" is handed to the bank app
								String[] str = url.split("=");
								if(str.length > 1) {
									String epayUrl =str[1];
									goToEpay(epayUrl);
								}
							} else {
							// Only the scheme is swapped before WebActivity loads the page.
							// finish() removes this screen so back doesn't return to it.
							if(url.startsWith("http:")){
								url=url.replace("http:","https:");
							}
							Uri uri = Uri
									.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW);
							it.setData(uri);
							startActivity(new Intent(mContext, WebActivity.class).putExtra("url",url));
							finish();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Passes this app's package, this activity's class name, "pay" and the token, so the bank app
	 * can return here. If the bank app can't be used, a long toast is shown instead.
	 */
	private void goToEpay(String payToken) {
		if(BankABCCaller.isBankABCAvaiable(this)){
			BankABCCaller.startBankABC(this, "com.bm.zhdy", "com.bm.zhdy.modules.zhct.PayActivity", "pay", payToken);
		}else{
			Toast.makeText(this,"没安装农行掌银，或已安装农行掌银版本不支持",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtil.isNotEmpty(getIntent().getStringExtra("from_bankabc_param"))) {
		}
	}

	/**
	 * The stored "zhct_user_id" is posted as phoneNo. On success the employee fields are cached in
	 * SettingUtils and isGetEmpINFO is set to true before branching on the bank account.
	 */
	private void getInfo() {
		AjaxParams params = new AjaxParams();
		params.put("phoneNo", SettingUtils.get(mContext, "zhct_user_id"));
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/getEmpInfo"), params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.t("获取人员信息").json(t);
				final CommonResponse commonResponse = gson.fromJson(t, CommonResponse.class);
				if(commonResponse.getStatus()==0){
					Toast.makeText(PayActivity.this,commonResponse.getMsg(),Toast.LENGTH_SHORT).show();
				}else{
					final PersonalBean personalBean = gson.fromJson(t, PersonalBean.class);
					final PersonInfo personInfo = personalBean.getData();
					SettingUtils.set(PayActivity.this, "EmpName", personInfo.getEmpName());
					SettingUtils.set(PayActivity.this, "DptName", personInfo.getDptName());
					SettingUtils.set(PayActivity.this, "EmpNO", personInfo.getEmpNo());
					SettingUtils.set(PayActivity.this, "PhoneNO", personInfo.getPhoneNo());
					SettingUtils.set(PayActivity.this, "isGetEmpINFO", true);
					SettingUtils.set(PayActivity.this, "jgswMark", personInfo.getJgswMark());

					try {
						// An empty account number opens BindCardActivity. A null one throws, and
						// the catch shows the contact-info failure toast.
						if(personInfo.getAccBankNo().equals("")){
							startActivity(new Intent(PayActivity.this, BindCardActivity.class));
						}else {
							noPasswordPay(personalBean);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						showToast("获取人员通讯录信息失败!");
					}
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	/**
	 * apiType 0 picks the rest no-password endpoint, as in goToPay. The employee's name, account
	 * number and empId are posted with the order.
	 */
	private void noPasswordPay(PersonalBean personalBean) {
		String url=apiType==0?Urls.orderRestNoPasswordPay:Urls.noPasswordPay;
		AjaxParams params = new AjaxParams();
		params.put("orderId", orderId);
		params.put("userName", personalBean.getData().getEmpName());
		params.put("bankNumber",personalBean.getData().getAccBankNo());
		params.put("cardNumber",personalBean.getData().empId);
		fh.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.t("免密支付").json(t);
				try {
					JSONObject object =new JSONObject(t);
					// The server message is always shown, but the screen closes only when status
					// is "1". Malformed JSON is just printed.
					showToast(object.getString("msg"));
					if("1".equals(object.getString("status"))){
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

}
