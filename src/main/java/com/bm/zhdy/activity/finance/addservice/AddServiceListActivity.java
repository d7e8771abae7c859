/*
 * Lists the value-added services tied to a card. onCreate binds an adapter to the shared order
 * list, then getMerchantCount posts to an HTTP endpoint and fills map from the reply. Only after
 * that does getDataSource make a SOAP call on a worker thread, turning the returned JSON array
 * into BankOrder rows that handler appends on the UI thread. The intent extras type, num and
 * cardNo are read as CardSelect2Activity builds them, and the nth entry of num is paired with the
 * nth JSON object.
 */
package com.bm.zhdy.activity.finance.addservice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.OrderListAdapter;
import com.bm.zhdy.entity.BankOrder;
import com.bm.zhdy.entity.BaseEntity;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * @describe： 增值服务申请
 */
public class AddServiceListActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView lv_orderlist;
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	
	private CommonProgressDialog dialog;


	// /////////////////////////适配器

	private OrderListAdapter adapter;

	private FinalHttp fh;
	
	/**
	 * SOAP settings used by getDataSource. soapAction is passed to the transport call, and
	 * methodName names the request element under an empty namespace.
	 */
	final String serviceUrl = Urls.server("http://abc.example/wxbank/services/BankWebService/");
	final String nameSpace = "";
	final String methodName = "getValueAddedConfig";
	final String soapAction = "getValueAddedConfig";
	
	/**
	 * Backing list shared with the adapter. It is only appended to, and only on the UI thread
	 * inside handler, so the adapter sees the change once notifyDataSetChanged runs.
	 */
	private List<BankOrder> list = new ArrayList<BankOrder>();
	
	/**
	 * Created while the activity is constructed on the UI thread, so handleMessage runs there.
	 * Message what 0 carries the List<BankOrder> that getDataSource's worker thread built, because
	 * that thread must not touch the adapter.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				list.addAll((List<BankOrder>) msg.obj);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * Maps each value_no to a count from the getMerchantCount reply. It is written on the UI
	 * thread before getDataSource starts its worker thread, which only reads it.
	 */
	private Map<String, String> map = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_orderlist);

		// init must come first: setData uses the views it looks up, and getMerchantCount shows the
		// dialog it prepares.
		init();
		setData();
		
		fh=new FinalHttp();
		fh.configTimeout(15000);
		
		// Relies on fh from the two lines above and starts the two-step load, first the counts and
		// then the SOAP list.
		getMerchantCount();

	}

	private void init() {
		search_leftLayout = (LinearLayout) this
				.findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) this.findViewById(R.id.search_titleText);

		lv_orderlist = (ListView) this.findViewById(R.id.lv_orderlist);
		
		dialog = CommonProgressDialog.getIntence();
		dialog.initWithText(this, "加载中...");

	}

	private void setData() {

		search_leftLayout.setOnClickListener(this);
		adapter = new OrderListAdapter(this, list, getIntent().getStringExtra("cardNo"));
		lv_orderlist.setAdapter(adapter);
		search_titleText.setText("增值服务");

	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.search_leftLayout) {
			finish();

		}

	}
	
	private void getMerchantCount(){
		dialog.show();
		
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/zzfe"),
				new AjaxCallBack<String>() {
					
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("ldd", "商户数量："+t);
						try {
							// Status 1 means the call worked, and the first character of data then
							// picks the branch. For 0, the first two characters and the last one
							// are cut off and the rest is split into pairs: "0[X1,5~X2,7]" gives
							// {X1=5, X2=7}.
							BaseEntity entity=gson.fromJson(t, BaseEntity.class);
							if(1==entity.getStatus()){
								if(entity.getData().substring(0, 1).equals("0")){
									String str = entity.getData().substring(2, entity.getData().length()-1);
									String[] array = str.split("~");
									for(int i=0;i<array.length;i++){
										Log.i("ldd", "array[i]=="+array[i]);
										String[] ss=array[i].split(",");
										// A piece without a comma throws here and lands in the
										// catch, so getDataSource is not called for that reply.
										map.put(ss[0], ss[1]);
									}
									
									getDataSource();
								}else if(entity.getData().substring(0, 1).equals("3")){
									// 3 表示无记录，不提示
									getDataSource();
								}else{
									showToast(AddServiceListActivity.this, "请求失败");
								}
							}else{
								showToast(AddServiceListActivity.this, "请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(AddServiceListActivity.this, "请求失败");
						}
						
						dialog.dismiss();
					}
					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						dialog.dismiss();
					}


				});
	}

	private void getDataSource() {
		
		dialog.show();
		
		
		// The type extra is the comma-joined id list from CardSelect2Activity, sent as the ids
		// property.
		String valueStr = getIntent().getStringExtra("type");
		SoapObject request = new SoapObject(nameSpace, methodName);
		request.addProperty("ids", valueStr);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.bodyOut = request;
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl);

		// 在子线程中通过HttpTransportSE调用WebService
		new Thread(new Runnable() {
			public void run() {

				try {
					// A failed call is only logged. The bodyIn check below then ends the thread,
					// so no message is sent and the list stays empty.
					httpTransportSE.call(soapAction, envelope);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!(envelope.bodyIn instanceof SoapObject)) {
					return;
				}
				SoapObject result = (SoapObject) envelope.bodyIn;
				Log.i("ldd", "Json=" + result);
				// Property 0 of the response is read as a JSON array string, one object per
				// service.
				String ss = result.getProperty(0).toString();
				String numStr=getIntent().getStringExtra("num");
				// num uses the same comma joining as type, and index i pairs its entries with the
				// JSON objects. A shorter num list throws inside the try and drops the whole
				// batch.
				String[] numArray=numStr.split(",");
				final List<BankOrder> orders = new ArrayList<BankOrder>();
				try {
					JSONArray jsonArr = new JSONArray(ss);
					JSONObject obj;
					for (int i = 0; i < jsonArr.length(); i++) {
						obj = (JSONObject) jsonArr.opt(i);
						BankOrder order = new BankOrder();

						order.setValue_unit(obj.getString("value_unit"));
						order.setLimit_num(obj.getInt("limit_num"));
						order.setValue_link(obj.getString("value_link"));
						order.setValue_name(obj.getString("value_name"));
						order.setUnit_desc(obj.getString("unit_desc"));
						order.setValue_pic(obj.getString("value_pic"));
						order.setValueId(obj.getInt("valueId"));
						order.setValue_desc(obj.getString("value_desc"));
						order.setValue_no(obj.getString("value_no"));
						order.setMax_num(numArray[i]);
						// Services without an entry in map get no merchant count, for example when
						// the first reply began with 3.
						if(map.containsKey(obj.getString("value_no"))){
							order.setMerchantCount(map.get(obj.getString("value_no")));
						}
						orders.add(order);
					}
					// Only a fully parsed array is posted; any getString or getInt failure skips
					// the message.
					handler.obtainMessage(0, orders).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

}
