/*
 * Shows one month's pay slip for the month code that MyWagesActivity passes in the "data" extra.
 * The title is formatted from that code, and the same code is posted along with the saved ID card
 * and bank numbers. The text of a successful reply is trimmed and broken into sections before it
 * is shown in a single text view.
 */
package com.bm.zhdy.activity.finance;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class WagesDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private LinearLayout search_leftLayout; //返回箭头
	private TextView search_titleText;//标题
	private MyListView mlv_wagesdetail;//工资列表listview控件
	private RelativeLayout rl_mywages;//最新工资条点击事件
	private TextView tv_mywagesdetail;//工资详细
	private TextView tv_mywagesdetail_title;//工资条时间
	private FinalHttp fh;
	private List<Wages> list = new ArrayList<Wages>();
	private MyWagesAdapter adapter;

	private Gson gson = new Gson();

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_wagesdetail);
		fh = new FinalHttp();
		fh.configTimeout(1000 * 15);
		init();
		setData();
		getURL();
	}
	
	
	private void init() {
		search_leftLayout = findViewById(R.id.search_leftLayout);//左上返回键
		search_titleText = findViewById(R.id.search_titleText);//标题
		tv_mywagesdetail = findViewById(R.id.tv_mywagesdetail);
		tv_mywagesdetail_title = findViewById(R.id.tv_mywagesdetail_title1);//月份显示

		dialog = new ProgressDialog(this);
		dialog.setMessage("正在查询，请稍后");

	}

	private void setData() {
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText("工资详情");
		// The extra must have at least four characters; for example, "202401" becomes "2024年01",
		// and the next line adds "月".
		String month = Stringinsert(getIntent().getStringExtra("data"), "年", 4);//月份字符串
		tv_mywagesdetail_title.setText(month+"月");
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_leftLayout:
			this.finish();
			break;
		default:
			break;
		}
		
	}

	//工资详情接口
	private void getURL() {
		AjaxParams params = new AjaxParams();
		params.put("IDCard", SettingUtils.get(this, "IDCard", ""));
		params.put("bankNO", SettingUtils.get(this, "bankNO", ""));
		// This is the month code in the same form that the list request returned it.
		params.put("dates", getIntent().getStringExtra("data"));
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/gz"), params, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				dialog.show();
				super.onStart();
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				dialog.dismiss();
				Toast.makeText(WagesDetailActivity.this, "工资查询失败", Toast.LENGTH_SHORT).show();
				super.onFailure(t, errorNo, strMsg);
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				Logger.t("工资详情").json(t);
				Log.i("工资详情", t);
			
				BankBean bean = gson.fromJson(t, BankBean.class);
				
				// Any status other than 1 is treated as a failed query.
				if(bean.getStatus() !=1){
					Toast.makeText(WagesDetailActivity.this, "工资查询失败", Toast.LENGTH_SHORT).show();
				}else{

					bean.getData().split("\n");
					String data;
					// Replies longer than twenty characters lose their first eight characters;
					// shorter replies are shown whole.
					if(bean.getData().length() > 20){
						data = bean.getData().substring(8, bean.getData().length());
					}else{
						data = bean.getData();
					}
					// Each known section heading gets a line break before it, so the sections
					// start on separate lines in the text view.
					if(data.contains("基本工资情况")){
						data = data.replace("基本工资情况", "\n基本工资情况");
					}
					if(data.contains("津补贴情况")){
						data = data.replace("津补贴情况", "\n津补贴情况");
					}
					if(data.contains("扣款情况")){
						data = data.replace("扣款情况", "\n扣款情况");
					}
					if(data.contains("个人实发工资小计")){
						data = data.replace("个人实发工资小计", "\n个人实发工资小计");
					}
					tv_mywagesdetail.setText(data);
				}
			}
		});
		}
	//字符串在某个位置插入字符，实现格式转换
	public String Stringinsert(String srcString, String insertString, int len) {
		// Unlike the version on the list screen, this one adds no "月" suffix; setData appends it
		// itself.
		return srcString.substring(0, len) + insertString + srcString.substring(len, srcString.length());
	}
	
	}
