/*
 * Shows the credit card types that a SOAP web service returns, and opens CardSetActivity for the
 * one tapped. onCreate finds the views and attaches the adapter to the shared list. getDataSource
 * then calls the getCardType operation on a background thread and parses the returned JSON array
 * into BankCardType items. The items reach the main thread through handler. Every outcome, whether
 * an error or a success, sends message 0, which refreshes the adapter and dismisses the progress
 * dialog.
 */
package com.bm.zhdy.activity.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.BankCardAdapter;
import com.bm.zhdy.entity.BankCardType;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 信用卡快捷申办
 */
public class CardTypeListActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout search_leftLayout;// 返回
	private RelativeLayout Rel_Layout;
	private TextView search_titleText;// 主标题
	private String title;// 标题
	private ListView lv_bankaddress;
	private BankCardAdapter adapter;
	/**
	 * Endpoint and operation names for the SOAP call. The namespace is sent empty.
	 */
	final String serviceUrl=Urls.server("http://bank.example/wxbank/services/BankWebService/");
	final String nameSpace="";
    final String methodName="getCardType";
    final String soapAction="getCardType";
    /**
     * Backing list of the adapter. It is changed only on the main thread, through handler.post.
     */
    private List<BankCardType> list=new ArrayList<BankCardType>();
    /**
     * Created while the activity is constructed on the main thread, so its messages and posted
     * runnables run there and may touch the views.
     */
    private Handler handler=new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		super.handleMessage(msg);
    		if(msg.what==0){
    			adapter.notifyDataSetChanged();
    			dialog.dismiss();
    		}
    	};
    };
    private ProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_banktype);
		init();
		setData();
		getDataSource();
	}

	public void init() {
		Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		lv_bankaddress = (ListView) findViewById(R.id.lv_banktype);
		dialog=new ProgressDialog(this);
		dialog.setMessage("正在查询请稍后...");
	}

	private void setData() {
		title = "信用卡快捷申办";
		search_titleText.setText(title);
		search_leftLayout.setOnClickListener(this);
		adapter=new BankCardAdapter(this, list);
		lv_bankaddress.setAdapter(adapter);
		lv_bankaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View itemView, int position, long id) {
				Intent intent=new Intent(CardTypeListActivity.this,CardSetActivity.class);
				// Passes the tapped card type as "data", the key CardSetActivity reads. This
				// screen then finishes, so it is not kept on the back stack.
				intent.putExtra("data", list.get(position));
				startActivity(intent);
				finish();
			}
		});
	}

	private void getDataSource(){
		dialog.show();
		// 创建HttpTransportSE对象,传递WebService服务器地址
		SoapObject object = new SoapObject(nameSpace, methodName);
		SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelop.bodyOut = object;
		// 设置与.NET提供的WebService保持较好的兼容性,如果是JAVA提供的,就不用写了
		envelop.dotNet = false;
		envelop.setOutputSoapObject(object);
		final HttpTransportSE ht = new HttpTransportSE(serviceUrl);
		// The blocking web service call and the parsing run off the main thread. Only handler
		// reaches back to the UI.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用WebService
					ht.call(soapAction, envelop);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
					return;
				}
				// A reply body that is not a SoapObject is not parsed. The dialog is still
				// dismissed, and the list stays empty.
				if (!(envelop.bodyIn instanceof SoapObject)) {
					handler.sendEmptyMessage(0);
					return;
				}
				SoapObject obj = (SoapObject) envelop.bodyIn;
				System.out.println("object是返回的JSON串" + obj);
				// The first property of the reply holds the JSON array text.
				String result = obj.getProperty(0).toString();
				System.out.println("JSON的数据是:" + result);
				Log.d("xxxxxx", result);
				final List<BankCardType> items = new ArrayList<BankCardType>();
				try {
					JSONArray array = new JSONArray(result);
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = (JSONObject) array.opt(i);
						BankCardType type = new BankCardType();
						// getString and getInt throw on a missing key. Then the catch below
						// abandons the whole batch, so no partial list is shown.
						type.setCimage(item.getString("cimage"));
						type.setCtitle(item.getString("ctitle"));
						type.setCdesc2(item.getString("cdesc2"));
						type.setCdesc(item.getString("cdesc"));
						type.setSort(item.getInt("sort"));
						items.add(type);
					}
					// Posted before sendEmptyMessage on the same main-thread queue, so addAll runs
					// before notifyDataSetChanged.
					handler.post(new Runnable() {
						public void run() {
							list.addAll(items);
						}
					});
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout:
			finish();
			break;
		default:
			break;
		}
	}

}
