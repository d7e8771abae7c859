/*
 * Shows the usage records of one value-added service in two tabs: unused (type 0) and used (type
 * 1). A tab click recolors both headers, sets type and calls getList. getList clears the shared
 * list, posts the cardNo and virtualItem extras to that tab's endpoint, and rebuilds the rows from
 * the reply. The kind, pic and unit extras are copied onto every row, and a reply code of 3 swaps
 * the list for the hint text.
 */
package com.bm.zhdy.activity.finance.addservice;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.addservice.ServiceDetailAdapter;
import com.bm.zhdy.entity.BaseEntity;
import com.bm.zhdy.entity.addserviece.ServiceDetail;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**未使用查询与已使用查询*/
public class DetailActivity extends BaseActivity {

	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	
	private LinearLayout ll_no,ll_ok;
	private TextView tv_no,tv_ok;
	private View view_no,view_ok;
	private FinalHttp fh;
	private MyListView lv_list;
	private TextView tv_hint;
	
	private List<ServiceDetail> list;
	private ServiceDetailAdapter adapter;
	/**
	 * 0 selects the unused endpoint and field layout, and 1 selects the used ones. The first load
	 * from init uses 0.
	 */
	private int type=0;
	
	private CommonProgressDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_service_detail);
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_titleText.setText("增值服务查询");
		search_leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		fh=new FinalHttp();
		fh.configTimeout(15000);
		dialog=CommonProgressDialog.getIntence();
		dialog.initWithText(this, "加载中...");
		init();
	}

	private void init() {
		ll_no=(LinearLayout) findViewById(R.id.ll_detail_no);
		tv_no=(TextView) findViewById(R.id.tv_detail_no);
		view_no=findViewById(R.id.view_detail_no);
		ll_ok=(LinearLayout) findViewById(R.id.ll_detail_ok);
		tv_ok=(TextView) findViewById(R.id.tv_detail_ok);
		view_ok=findViewById(R.id.view_detail_ok);
		ll_no.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The selected tab gets the accent color on its text and underline, and the other
				// tab gets gray text with a white underline.
				tv_no.setTextColor(0xff5f7bec);
				view_no.setBackgroundColor(0xff5f7bec);
				tv_ok.setTextColor(0xff696868);
				view_ok.setBackgroundColor(0xffffffff);
				type=0;
				getList();
			}
		});
		ll_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tv_no.setTextColor(0xff696868);
				view_no.setBackgroundColor(0xffffffff);
				tv_ok.setTextColor(0xff5f7bec);
				view_ok.setBackgroundColor(0xff5f7bec);
				type=1;
				getList();
			}
		});
		lv_list=(MyListView) findViewById(R.id.lv_detail_list);
		tv_hint=(TextView) findViewById(R.id.tv_detail_hint);
		// The list must exist before getList runs, because getList clears it first.
		list=new ArrayList<ServiceDetail>();
		getList();
	}
	
	private void getList(){
		dialog.show();
		// Clearing and notifying before the request empties the screen while it runs. The adapter
		// stays null until the first reply that has records.
		list.clear();
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		String url;
		if(type==0){
			
			url = Urls.server("https://203.0.113.10/zhdy//app/emp/zzfv");
		}else{
			url = Urls.server("https://203.0.113.10/zhdy//app/emp/zzfu");
		}
		
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("cardNumber", getIntent().getStringExtra("cardNo"));
		ajaxParams.put("virtualItem", getIntent().getStringExtra("virtualItem"));
		fh.post(url, ajaxParams, new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("ldd", "增值服务~服务使用记录json="+t);
				try {
					BaseEntity entity;
					entity=gson.fromJson(t, BaseEntity.class);
					if(1==entity.getStatus()){
						if(entity.getData().substring(0, 1).equals("0")){
						// Cuts off the code, the character after it and the last character, then
						// splits records on ~ and fields on commas. Field 0 is not read.
						String str = entity.getData().substring(2, entity.getData().length()-1);
						String[] array = str.split("~");
						for(int i=0;i<array.length;i++){
							Log.i("ldd", "array[i]=="+array[i]);
							String[] ss=array[i].split(",");
							ServiceDetail detail=new ServiceDetail();
							// Unused records hold count, start, end and remark in fields 1 to 4,
							// and the time column shows start-end. Used records hold remark, a
							// yyyyMMddHHmmss timestamp and count in fields 1 to 3.
							if(type==0){
								detail.setNum(ss[1]);
								detail.setTime(ss[2]+"-"+ss[3]+"有效");
								detail.setRemark(ss[4]);
							}else{
								detail.setRemark(ss[1]);
								SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
								Date d=null;
								try {
									// d stays null if parsing fails, so the format call below
									// throws and the outer catch shows the failure toast.
									d=sdf.parse(ss[2]);
								} catch (ParseException e) {
									e.printStackTrace();
								}
								SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
								detail.setTime(sdf2.format(d));
								detail.setNum(ss[3]);
							}
							
							detail.setKind(getIntent().getStringExtra("kind"));
							detail.setPic(getIntent().getStringExtra("pic"));
							detail.setUnit(getIntent().getStringExtra("unit"));
							
							list.add(detail);
							
						}
						// Created on the first reply with records. Later replies reuse the same
						// list object and only notify the adapter.
						if(adapter==null){
							adapter=new ServiceDetailAdapter(DetailActivity.this, list);
							lv_list.setAdapter(adapter);
						}else{
							adapter.notifyDataSetChanged();
						}
						lv_list.setVisibility(View.VISIBLE);
						tv_hint.setVisibility(View.GONE);
						}else if(entity.getData().substring(0, 1).equals("3")){
							lv_list.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
						}else{
							showToast(DetailActivity.this, "请求失败");
						}
					}else{
						showToast(DetailActivity.this, "请求失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast(DetailActivity.this, "请求失败");
				}
				// Closes the dialog for every parse outcome. Network failures close it in
				// onFailure without a toast.
				dialog.dismiss();
			}
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				dialog.dismiss();
			}
		});
	}
	
}
