/*
 * Shows a paged list of party-fee records fetched from the server for the user's stored ID number.
 * A radio group chooses between two payment types, and pull gestures refresh the list or load
 * more. All loading goes through getList, which builds the request from the shared pageNO,
 * pageSize and type fields, so every caller sets those fields before calling it. Responses either
 * replace or extend the list behind the adapter. Failures and empty pages roll pageNO back, so the
 * next load-more asks for the same page again.
 */
package com.bm.zhdy.activity.dangfei;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.dangfei.DangFeiDetailAdapter;
import com.bm.zhdy.bean.DangFeiDetailBean;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * @Description 党费明细
 * 
 */
public class DetailListActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	
	private RelativeLayout rl_back;
	private RadioGroup rg;
	private TextView tv_date;
	private LinearLayout ll_list;
	private ListView lv;
	private TextView tv_hint;
	
	private FinalHttp fh;
	private CommonProgressDialog dialog;
	
	private DangFeiDetailAdapter adapter;
	private List<DangFeiDetailBean.Data.DangFei> list;
	
	/**
	 * Sent as paymentType: "1" for the first radio button and "2" for the second.
	 */
	private String type = "1";
	
	private AbPullToRefreshView mAbPullToRefreshView = null;
	/**
	 * One-based page index; page 1 means a fresh list, and higher pages are appended to it.
	 */
	private int pageNO = 1;
	private int pageSize = 10;
	
	/**
	 * Both pull handlers clear this and nothing sets it back to true, so only loads made before
	 * the first pull gesture show the progress dialog.
	 */
	private boolean isShowDialog = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_dangfei_detail_list);
		
		initView();
		initPull();
		
		fh = new FinalHttp();
		fh.configTimeout(15000);
		dialog = CommonProgressDialog.getIntence();
		dialog.initWithText(this, "加载中...");
		
		// The adapter keeps this same list instance, so clearing or adding to it and then calling
		// notifyDataSetChanged is how the view gets refreshed.
		list = new ArrayList<DangFeiDetailBean.Data.DangFei>();
		adapter = new DangFeiDetailAdapter(mContext, list);
		lv.setAdapter(adapter);
		
		getList();
	}
	
	private void initView() {
		rl_back = (RelativeLayout) findViewById(R.id.rl_title_back);
		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rg = (RadioGroup) findViewById(R.id.rg_title);
		tv_date = (TextView) findViewById(R.id.tv_dangfei_detail_date);
		ll_list = (LinearLayout) findViewById(R.id.ll_dangfei_detail_list);
		lv = (ListView) findViewById(R.id.lv_dangfei_detail_list);
		tv_hint = (TextView) findViewById(R.id.tv_dangfei_detail_hint);
		
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group,
					@IdRes int checkedId) {
				// Any other checked id leaves type unchanged, but the list still reloads from page
				// 1.
				switch (checkedId) {
				case R.id.rb_title_rb0:
					type = "1";
					break;
				case R.id.rb_title_rb1:
					type = "2";
					break;
				}
				pageNO = 1;
				getList();
			}
		});
	}
	
	private void getList() {
		if (isShowDialog) {
			dialog.show();
		}
		String url = Urls.server("https://203.0.113.10/zhdy//app/partyCost/queryListInfo?pageNO=")
				+ pageNO
				+ "&pageSize="
				+ pageSize
				+ "&idNumber="
				+ SettingUtils.get(mContext, "EmpIDNo")
				+ "&paymentType=" + type;
		Log.i("ldd", "党费明细=====" + url);
		fh.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("ldd", "党费明细====" + t);
				DangFeiDetailBean bean = gson.fromJson(t, DangFeiDetailBean.class);
				// Only status 1 counts as success. Any other status on a later page undoes the
				// increment made by onFooterLoad, so a rejected request for page 3 leaves pageNO
				// at 2.
				if (1 == bean.getStatus()) {
					if (bean.getData().getData().size() > 0) {
						// Page 1 replaces the old rows, so switching type or pulling to refresh
						// never mixes old and new results.
						if (1 == pageNO) {
							list.clear();
						}
						list.addAll(bean.getData().getData());
						adapter.notifyDataSetChanged();
						ll_list.setVisibility(View.VISIBLE);
						tv_hint.setVisibility(View.GONE);
					} else {
						// An empty first page hides the list and shows the hint view instead. An
						// empty later page keeps the existing rows, shows a toast and steps pageNO
						// back, for example from 4 to 3.
						if (1 == pageNO) {
							ll_list.setVisibility(View.GONE);
							tv_hint.setVisibility(View.VISIBLE);
						} else {
							showToast("没有更多");
							pageNO--;
						}
					}
				} else if (pageNO > 1) {
					pageNO--;
				}
				// Both the header and the footer are finished whichever gesture started the load,
				// and the dialog is dismissed even when it was never shown.
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				dialog.dismiss();
			}
			@Override
			public void onFailure(Throwable t, int strMsg, String errorMsg) {
				super.onFailure(t, strMsg, errorMsg);
				// Uses the same rollback as a non-success status; page 1 is never decremented, so
				// pageNO stays at least 1.
				if (pageNO > 1) {
					pageNO--;
				}
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				dialog.dismiss();
			}
		});
	}
	
	private void initPull() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_dangfei_detail);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		isShowDialog = false;
		// Advances before the request is sent; getList's callbacks undo this when the page comes
		// back empty or the request fails.
		pageNO++;
		getList();
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isShowDialog = false;
		pageNO = 1;
		getList();
	}
}
