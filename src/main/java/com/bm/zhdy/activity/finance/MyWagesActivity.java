/*
 * Loads the months for which the user has pay slips and lists them, and each row opens
 * WagesDetailActivity for its month. The request sends the ID card and bank numbers saved through
 * SettingUtils. The data string in the reply is split into month codes and amounts, which fill the
 * shared list that the adapter displays and both click handlers read. The header row opens the
 * first entry in that list.
 */
package com.bm.zhdy.activity.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.MyWagesAdapter;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.entity.Wages;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MyWagesActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout search_leftLayout; //返回箭头
	private TextView search_titleText;//标题
	private MyListView mlv_mywages;//工资列表listview控件
	private RelativeLayout rl_mywages;//最新工资条点击事件
	
	/**
	 * Filled only by the success callback; the adapter and both click handlers read this same
	 * instance, so it is changed in place rather than replaced.
	 */
	private List<Wages> list = new ArrayList<Wages>();
	private MyWagesAdapter adapter;
	private Gson gson = new Gson();
	private ProgressDialog dialog;
	private FinalHttp fh;
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_mywages);
		fh = new FinalHttp();
		// The timeout is 15 000 ms.
		fh.configTimeout(1000 * 15);
		init();
		setData();
		// getURL runs after setData, so the adapter already exists when the reply calls
		// notifyDataSetChanged.
		getURL();
	}
	
	
	private void init() {
		search_leftLayout = findViewById(R.id.search_leftLayout);//左上返回键
		search_titleText = findViewById(R.id.search_titleText);//标题
		mlv_mywages = findViewById(R.id.mlv_mywages);
		rl_mywages = findViewById(R.id.rl_mywages);//最新工资条点击事件
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在查询，请稍后");
	}

	private void setData() {
		search_leftLayout.setOnClickListener(this);
		rl_mywages.setOnClickListener(this);
		search_titleText.setText("我的工资");
		adapter = new MyWagesAdapter(this,list);
		mlv_mywages.setAdapter(adapter);
		//设置listview的点击事件
		mlv_mywages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Wages model = list.get(position);
				// Rows whose amount is the no-record text do not open, because that month has no
				// slip.
				if (!"该月无发放记录".equals(model.getMoney())) {
					Intent mIntent = new Intent(MyWagesActivity.this, WagesDetailActivity.class);
					// The raw month code, not the formatted label, is passed on;
					// WagesDetailActivity posts it to the server as "dates".
					mIntent.putExtra("data", model.getTimeNum());
					startActivity(mIntent);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_mywages:
			// The list stays empty until a successful reply has been parsed, so a tap before then,
			// or after a failed query, only shows a toast.
			if(list == null || list.size() < 1){
				Toast.makeText(this, "数据查询失败", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent = new Intent(this,WagesDetailActivity.class);
				intent.putExtra("data", list.get(0).getTimeNum());
				startActivity(intent);
			}
			
			break;
		case R.id.search_leftLayout:
			this.finish();
			break;
			
		default:
			break;
		}
		
	}
	
	//获取当前时间
	@SuppressWarnings("deprecation")
	private String getTime() {
		Time t;
		  t=new Time("GMT+8"); // 加上Time Zone资料。
		  t.setToNow(); // 取得系统时间。
		  int year = t.year;
		  int month = t.month;
		return "" + year + month;
		
	}
	//工资列表接口
	private void getURL() {
		AjaxParams params = new AjaxParams();
		
		// Both values come from saved settings and default to empty strings when nothing is
		// stored.
		params.put("IDCard", SettingUtils.get(this, "IDCard", ""));
		params.put("bankNO", SettingUtils.get(this, "bankNO", ""));
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/gz03"), params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				dialog.show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Toast.makeText(MyWagesActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				Logger.t("工资列表").json(t);
				BankBean bean = gson.fromJson(t, BankBean.class);
				if(bean.getStatus() !=1){
					Toast.makeText(MyWagesActivity.this, "工资查询失败", Toast.LENGTH_SHORT).show();
				}else{
					// The reply is parsed only when its data contains "0000"; otherwise the whole
					// data string is shown as the error text.
					if(bean.getData().contains("0000")){
						String oo = bean.getData();
						// Fields are pipe-separated: index 0 is skipped, odd indexes hold month
						// codes and the next index holds that month's amount, so
						// "A|202401|5000|202402|5200" gives the rows 202401 → 5000 and 202402 →
						// 5200.
						String[] timeStr = oo.split("\\|");
						Logger.d("Arrays.toString(timeStr)="+Arrays.toString(timeStr));
						if(timeStr.length>1){
						for(int i =1;i<timeStr.length;i++){
							if(i%2 != 0){
							
								Wages wages = new Wages();
								// For example, "202401" becomes "2024年01月".
								String value = Stringinsert(timeStr[i], "年", 4);
								wages.setTimeNum(timeStr[i]);
								wages.setTime(value);//时间
								// A month code at the end with no amount after it gets an empty
								// amount instead of reading past the array.
								wages.setMoney(i + 1 < timeStr.length ? timeStr[i+1] : "");
								list.add(wages);
							}
						}
						adapter.notifyDataSetChanged();
						}
					}else {
						Toast.makeText(MyWagesActivity.this, bean.getData(), Toast.LENGTH_SHORT).show();//提示返回的异常信息
					}
				}
			}
		});
		}
	//字符串在某个位置插入字符，实现格式转换
	public String Stringinsert(String srcString, String insertString, int len) {
		// srcString needs at least len characters or substring throws; "月" is always appended
		// after the remainder.
		return srcString.substring(0, len) + insertString + srcString.substring(len, srcString.length())+"月";
	}
	
	}
