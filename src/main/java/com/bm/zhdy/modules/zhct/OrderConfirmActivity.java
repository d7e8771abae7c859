/*
 * Drives the confirmation step of a restaurant booking: it prefills the contact fields, shows the
 * cart and the selectable time slots, then submits the order and hands off to payment. initValues
 * reads saved settings and intent extras, then fires three requests one after another on the
 * shared networkRequest: a capacity tip, the time-slot list for the booked meal, and the cart
 * contents. The time-slot callback fills timeItems1/timeItems2 and only then builds timePV. The OK
 * button validates and saves the fields, then getTipTime fetches an optional hint and posts the
 * order with xUtils. On success it broadcasts a cart-clear action, opens PayActivity and finishes,
 * while orderSaving blocks overlapping submissions.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.zhct.GoodsAdapter;
import com.bm.zhdy.bean.CartDishBean;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.CartInfo;
import com.bm.zhdy.modules.bean.FWCTOrderResultBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;
import com.bm.zhdy.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Clicks on tvTime and btnOk are routed to onClick, because onCreate registers the activity itself
 * as their listener.
 */
public class OrderConfirmActivity extends BaseActivity {


	private EditText tvName;
	private EditText tvPhone;
	private EditText et_note;
	private EditText etUnit;
	private TextView tvCanci;
	private TextView tv_wxts;
	private TextView tvTime;
	private MyListView lvGoods;
	private TextView tvTotal;
	private Button btnOk;

	/**
	 * Starts empty and is shared with the GoodsAdapter created in initGoodsList; the cart callback
	 * appends to it and then notifies the adapter.
	 */
	List<CartDishBean> list = new ArrayList<>();

	/**
	 * These four values come from the launching intent; goodsIds and goodsNumbers are sent
	 * unchanged with the order.
	 */
	String goodsIds;
	String goodsNumbers;
	String reserveTime;
	String reserveDate;

	/**
	 * Index-aligned picker data: timeItems1 holds meal labels, and timeItems2 holds one list of
	 * time strings per label at the same index.
	 */
	private ArrayList<String> timeItems1 = new ArrayList<>();
	private ArrayList<ArrayList<String>> timeItems2 = new ArrayList<>();
	/**
	 * Stays null until getRestTimeList succeeds; it is rebuilt each time that callback runs.
	 */
	OptionsPickerView timePV;

	/**
	 * Passed to PayActivity as the Bizorgid extra with every successful order.
	 */
	public static final String Bizorgid = "214";
	/**
	 * Set just before an order POST and cleared in onFinished, so a second tap while a request is
	 * in flight does nothing.
	 */
	boolean orderSaving = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhct_order_confirm2);

		tvName = (EditText) findViewById(R.id.et_name);
		tvPhone = (EditText) findViewById(R.id.et_phone);
		et_note = (EditText) findViewById(R.id.et_note);
		etUnit = (EditText) findViewById(R.id.et_unit);
		tvCanci = (TextView) findViewById(R.id.tv_canci);
		tvTime = (TextView) findViewById(R.id.tv_time);
		lvGoods = (MyListView) findViewById(R.id.lv_goods);
		tvTotal = (TextView) findViewById(R.id.tv_total);
		tv_wxts = (TextView) findViewById(R.id.tv_wxts);
		btnOk = (Button) findViewById(R.id.btn_ok);

		tvTime.setOnClickListener(this);
		btnOk.setOnClickListener(this);

		initValues();

	}




	private void initValues() {
		// Saved fwct_ values from an earlier submission take priority; the zhct_ values are used
		// only when the fwct_ value is empty.
		if(StrUtils.isEmpty(SettingUtils.get(mContext,"fwct_person"))){
			tvName.setText(SettingUtils.get(this, "zhct_name"));
		}else{
			tvName.setText(SettingUtils.get(this, "fwct_person"));
		}
		if(StrUtils.isEmpty(SettingUtils.get(mContext,"fwct_phone"))){
			tvPhone.setText(SettingUtils.get(this, "zhct_user_id"));
		}else{
			tvPhone.setText(SettingUtils.get(this, "fwct_phone"));
		}
		if(StrUtils.isEmpty(SettingUtils.get(mContext,"fwct_unit"))){
			etUnit.setText(SettingUtils.get(this, "office"));
		}else{
			etUnit.setText(SettingUtils.get(this, "fwct_unit"));
		}
		et_note.setText(SettingUtils.get(this, "fwct_note"));
		goodsIds = getIntent().getStringExtra("goodsIds");
		goodsNumbers = getIntent().getStringExtra("goodsNumbers");
		reserveDate = getIntent().getStringExtra("reserveDate");// 日期
		reserveTime = getIntent().getStringExtra("reserveTime");// 中餐还是晚餐

		// Only the displayed copy is trimmed; the raw reserveTime is what getRestTimeList compares
		// with 中餐/晚餐 and what the order params prepend to the time.
		tvCanci.setText(reserveTime.trim());

		// The three requests share one networkRequest object, and each one sets its URL and params
		// before posting.
		getRestPersonPromt();
		getRestTimeList();
		initGoodsList();
	}

	private void initGoodsList() {
		// The adapter is attached while the list is still empty, so rows appear only after the
		// callback adds items and calls notifyDataSetChanged.
		final GoodsAdapter adapter = new GoodsAdapter(OrderConfirmActivity.this, list);
		lvGoods.setAdapter(adapter);

		networkRequest.setURL(Urls.getCartList);
		networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
		networkRequest.putParams("cartType", "0");// 餐车类型
		networkRequest.post("获得购物车信息", null, true, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				CartInfo cartInfo = gson.fromJson(t, CartInfo.class);
				// An empty or missing cart list returns early, leaving the list empty and tvTotal
				// unchanged.
				if (cartInfo.data.shoppingCartList == null || cartInfo.data.shoppingCartList.size() <= 0) {
					return;
				}
				for (int i = 0; i < cartInfo.data.shoppingCartList.size(); i++) {
					list.add(new CartDishBean(cartInfo.data.shoppingCartList.get(i).cartId, cartInfo.data.shoppingCartList.get(i).goodsId, cartInfo.data.shoppingCartList.get(i).goodsName,
							cartInfo.data.shoppingCartList.get(i).goodsPrice, cartInfo.data.shoppingCartList.get(i).goodsNumber));
				}
				adapter.notifyDataSetChanged();
				// The ¥ prefix stays in this text, and it is forwarded as-is as the totalAmount
				// extra to PayActivity.
				tvTotal.setText("¥" + cartInfo.data.cartAmount + "");

			}

		});
	}

	/**
	 * 获得时间提示，然后提交订单
	 */
	private void getTipTime() {
		networkRequest.setURL(Urls.getRestTimePromt);
		networkRequest.putParams("reserveDate", reserveDate);// 日期
		// tvTime holds reserveDate.trim()+" "+time+"左右", so with a ten-character date,
		// substring(10,16) takes the space and the first five characters of the time. For time
		// 11:30 this gives " 11:30", and reserveTime becomes "中餐 11:30". tvTime must therefore
		// hold at least 16 characters.
		networkRequest.putParams("reserveTime", reserveTime+tvTime.getText().toString().substring(10, 16));// 餐次+时间

		networkRequest.post("获得订单取消提示时间", null, false, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String date = "";
				try {
					JSONObject jsonObject = new JSONObject(t);
					date = jsonObject.getString("data");
					// An empty hint means there is nothing to confirm, so the order is posted at
					// once. This block, the dialog's onConfirm, and the catch below build
					// identical params.
					if(StrUtils.isEmpty(date)){ //无提示时间
						RequestParams params = new RequestParams(Urls.saveOrderRest);
						params.addBodyParameter("userId", SettingUtils.get(mContext, "zhct_user_id"));
						params.addBodyParameter("deptId", "");
						params.addBodyParameter("deptName", "");
						params.addBodyParameter("reserveDate", reserveDate);
						params.addBodyParameter("reserveTime", reserveTime+tvTime.getText().toString().substring(10, 16));// 餐次+时间
						params.addBodyParameter("personName", tvName.getText().toString());
						params.addBodyParameter("personNumber", "0");// 用餐人数
						params.addBodyParameter("flavor", et_note.getText().toString());// 口味
						params.addBodyParameter("personPhone", tvPhone.getText().toString());
						params.addBodyParameter("isInvoice", "1");// 是否是发票（1：是；0：否）
						params.addBodyParameter("goodsIds", goodsIds);
						params.addBodyParameter("goodsNumbers", goodsNumbers);

						// The guard runs after the params are built, so a duplicate tap only
						// wastes that work and never sends a second POST.
						if (orderSaving) {
							return;
						}
						orderSaving = true;
						x.http().post(params, new Callback.CommonCallback<String>() {

							@Override
							public void onSuccess(String t) {
								FWCTOrderResultBean retDataBean = gson.fromJson(t, FWCTOrderResultBean.class);
								// Status 1 means the order was saved. The orderId comes from the
								// first entry of orderDetailList, and the clear-cart broadcast is
								// sent before switching screens.
								if (retDataBean.status == 1) {
									LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().setAction("com.zhct.clear.cart"));// 清空餐车
									startActivity(new Intent(mContext, PayActivity.class).putExtra("totalAmount", tvTotal.getText().toString()).putExtra("orderId", retDataBean.data.orderDetailList.get(0).orderId)
											.putExtra("apiType", 0).putExtra("Bizorgid",Bizorgid));
									finish();
								} else {
									showToast(retDataBean.msg);
								}
							}

							@Override
							public void onError(Throwable ex, boolean isOnCallback) {
								showToast("提交订单失败，请检查网络");

							}

							@Override
							public void onCancelled(Callback.CancelledException cex) {

							}

							@Override
							public void onFinished() {
								// onFinished runs after success, error or cancel alike, so the
								// flag is released on every outcome.
								orderSaving = false;
							}
						});
						// Without this return, the hint dialog below would also be built and shown
						// even though no hint was given.
						return;
					}
					/**
					 * 提示对话框
					 */
					final HintDialog mDialog = new HintDialog(mContext);
					mDialog.tvTitle.setText("温馨提示");
					mDialog.tvMessage.setText(date);
					mDialog.showMessageTextView();
					mDialog.setConfirmDismiss(true);
					mDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
						@Override
						public void onConfirm() {
							super.onConfirm();
							RequestParams params = new RequestParams(Urls.saveOrderRest);
							params.addBodyParameter("userId", SettingUtils.get(mContext, "zhct_user_id"));
							params.addBodyParameter("deptId", "");
							params.addBodyParameter("deptName", "");
							params.addBodyParameter("reserveDate", reserveDate);
							params.addBodyParameter("reserveTime", reserveTime+tvTime.getText().toString().substring(10, 16));// 餐次+时间
							params.addBodyParameter("personName", tvName.getText().toString());
							params.addBodyParameter("personNumber", "0");// 用餐人数
							params.addBodyParameter("flavor", et_note.getText().toString());// 口味
							params.addBodyParameter("personPhone", tvPhone.getText().toString());
							params.addBodyParameter("isInvoice", "1");// 是否是发票（1：是；0：否）
							params.addBodyParameter("goodsIds", goodsIds);
							params.addBodyParameter("goodsNumbers", goodsNumbers);

							if (orderSaving) {
								return;
							}
							orderSaving = true;
							x.http().post(params, new Callback.CommonCallback<String>() {

								@Override
								public void onSuccess(String t) {
									FWCTOrderResultBean retDataBean = gson.fromJson(t, FWCTOrderResultBean.class);
									if (retDataBean.status == 1) {
										LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().setAction("com.zhct.clear.cart"));// 清空餐车
										startActivity(new Intent(mContext, PayActivity.class).putExtra("totalAmount", tvTotal.getText().toString()).putExtra("orderId", retDataBean.data.orderDetailList.get(0).orderId)
												.putExtra("apiType", 0).putExtra("Bizorgid",Bizorgid));
										finish();
									} else {
										showToast(retDataBean.msg);
									}
								}

								@Override
								public void onError(Throwable ex, boolean isOnCallback) {
									showToast("提交订单失败，请检查网络");

								}

								@Override
								public void onCancelled(Callback.CancelledException cex) {

								}

								@Override
								public void onFinished() {
									orderSaving = false;
								}
							});
						}
					});
					mDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception in the try block, such as an unparsable response or a missing
					// "data" key, falls back to submitting the order without a hint.
					RequestParams params = new RequestParams(Urls.saveOrderRest);
					params.addBodyParameter("userId", SettingUtils.get(mContext, "zhct_user_id"));
					params.addBodyParameter("deptId", "");
					params.addBodyParameter("deptName", "");
					params.addBodyParameter("reserveDate", reserveDate);
					params.addBodyParameter("reserveTime", reserveTime+tvTime.getText().toString().substring(10, 16));// 餐次+时间
					params.addBodyParameter("personName", tvName.getText().toString());
					params.addBodyParameter("personNumber", "0");// 用餐人数
					params.addBodyParameter("flavor", et_note.getText().toString());// 口味
					params.addBodyParameter("personPhone", tvPhone.getText().toString());
					params.addBodyParameter("isInvoice", "1");// 是否是发票（1：是；0：否）
					params.addBodyParameter("goodsIds", goodsIds);
					params.addBodyParameter("goodsNumbers", goodsNumbers);

					if (orderSaving) {
						return;
					}
					orderSaving = true;
					x.http().post(params, new Callback.CommonCallback<String>() {

						@Override
						public void onSuccess(String t) {
							FWCTOrderResultBean retDataBean = gson.fromJson(t, FWCTOrderResultBean.class);
							if (retDataBean.status == 1) {
								LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent().setAction("com.zhct.clear.cart"));// 清空餐车
								startActivity(new Intent(mContext, PayActivity.class).putExtra("totalAmount", tvTotal.getText().toString()).putExtra("orderId", retDataBean.data.orderDetailList.get(0).orderId)
										.putExtra("apiType", 0).putExtra("Bizorgid",Bizorgid));
								finish();
							} else {
								showToast(retDataBean.msg);
							}
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							showToast("提交订单失败，请检查网络");

						}

						@Override
						public void onCancelled(Callback.CancelledException cex) {

						}

						@Override
						public void onFinished() {
							orderSaving = false;
						}
					});
				}
			}

		});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The checks run in order and stop at the first failure. An empty timeItems1 means no time
		// slot was loaded for the booked meal, so no valid time can be sent.
		switch (v.getId()) {
		case R.id.btn_ok:
			if (StrUtils.isEmpty(tvName.getText().toString())) {
				showToast("姓名不能为空");
				return;
			}
			if (StrUtils.isEmpty(tvPhone.getText().toString())) {
				showToast("电话不能为空");
				return;
			}
			if (StrUtils.isEmpty(etUnit.getText().toString())) {
				showToast("请输入用餐单位");
				return;
			}
			if (timeItems1.size() == 0) {
				showToast("请调整用餐日期");
				return;
			}
			// These saves make initValues prefer what the user typed this time on the next visit.
			SettingUtils.set(mContext,"fwct_unit",etUnit.getText().toString());
			SettingUtils.set(mContext,"fwct_person",tvName.getText().toString());
			SettingUtils.set(mContext,"fwct_phone",tvPhone.getText().toString());
			SettingUtils.set(mContext,"fwct_note",et_note.getText().toString());
			
			getTipTime(); //获取提示时间后提交订单
			break;
		case R.id.tv_time: // 选择时间
			// The picker is built in the same callback that fills these lists, so non-empty lists
			// imply timePV is set.
			if(timeItems1.size() == 0 && timeItems2.size() == 0){
				showToast("请调整用餐日期");
				return;
			}
			timePV.show();
			break;
		}
	}

	/**
	 * 获得人数温馨提示
	 */
	private void getRestPersonPromt() {
		networkRequest.setURL(Urls.getRestPersonPromt);
		networkRequest.post("获得人数温馨提示语", null, false, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				String tipData = "";
				try {
					JSONObject jsonObject = new JSONObject(t);
					try {
						// A missing "data" key leaves tipData as "", which selects the built-in
						// default text below.
						tipData = jsonObject.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// If the response itself cannot be parsed, the outer catch is reached and
					// tv_wxts keeps its layout text.
					tv_wxts.setText("".equals(tipData) ? "温馨提示：风味餐厅一桌可容纳六人！" : tipData);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获得风味餐厅预定时间列表
	 */
	private void getRestTimeList() {
		networkRequest.setURL(Urls.getRestTimeList);// 获得风味餐厅预定时间列表
		networkRequest.putParams("reserveDate", reserveDate);// 日期
		networkRequest.post("获得风味餐厅预定时间列表", null, false, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jsonObject = new JSONObject(t);
					// Each lookup is caught on its own so one missing array does not hide the
					// other. If "data" is absent, dataObj stays null and the next call throws a
					// NullPointerException; only the outer catch handles it, so the lists and
					// picker are left untouched.
					JSONObject dataObj = null;
					try {
						dataObj = jsonObject.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					JSONArray middleTimeListObj = null;
					try {
						middleTimeListObj = dataObj.getJSONArray("middleTimeList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					JSONArray dinnerTimeListObj = null;
					try {
						dinnerTimeListObj = dataObj.getJSONArray("nightTimeList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Clearing first keeps entries from an earlier response from piling up if the
					// callback runs again.
					timeItems1.clear();
					timeItems2.clear();
					// Only the array matching reserveTime is used, so timeItems1 ends with at most
					// one label and the picker's first column has at most one row.
					if (middleTimeListObj != null && middleTimeListObj.length() > 0) { // 中餐
						if("中餐".equals(reserveTime)){
							timeItems1.add("中餐");
							ArrayList<String> mids = new ArrayList<String>(middleTimeListObj.length());
							for (int i = 0; i < middleTimeListObj.length(); i++) {
								String mid = middleTimeListObj.getJSONObject(i).getString("paramValue");
								mids.add(mid);
							}
							// The first slot is shown by default in the exact format that
							// getTipTime's substring(10,16) depends on.
							tvTime.setText(reserveDate.trim()+" "+mids.get(0)+"左右");
							timeItems2.add(mids);
						}
					}
					if (dinnerTimeListObj != null && dinnerTimeListObj.length() > 0) { // 晚餐
						if("晚餐".equals(reserveTime)){
							timeItems1.add("晚餐");
							ArrayList<String> nights = new ArrayList<String>(dinnerTimeListObj.length());
							for (int i = 0; i < dinnerTimeListObj.length(); i++) {
								String night = dinnerTimeListObj.getJSONObject(i).getString("paramValue");
								nights.add(night);
							}
							tvTime.setText(reserveDate.trim()+" "+nights.get(0)+"左右");
							timeItems2.add(nights);
						}
					}
					// The picker is built only after both lists are filled, because setPicker
					// reads them at that point.
					initTimePickerView();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * options1 picks the meal row in timeItems1 and timeItems2; option2 picks the time within that
	 * meal's list, and options3 is unused with two levels.
	 */
	private void initTimePickerView() {
		timePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				//返回的分别是三个级别的选中位置
				String tx = reserveDate.trim()+" "+timeItems2.get(options1).get(option2)+"左右";
				// The chosen time is written back in the same date-space-time-左右 format, so later
				// substring calls still extract the time correctly.
				tvTime.setText(tx);
			}
		}).setTitleText("").setSubmitColor(Color.BLACK).setCancelColor(Color.BLACK).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(18).build();
		// Two-level setup: the second column shows timeItems2.get(i) for whichever row i is
		// selected in timeItems1.
		timePV.setPicker(timeItems1,timeItems2);
	}

}
