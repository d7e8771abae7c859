/*
 * Shows a paged list of the merchants where one add-on service item can be used, with the item and
 * its merchant count taken from the launching intent. Each load posts the item and a page cursor,
 * `pageIdentifier`, to the server. The reply's data string starts with a status character and
 * carries `~`-separated merchant records. The last record read becomes the cursor for the next
 * page. A header pull clears the list and the cursor, while a footer pull appends the next page.
 * The blocking progress dialog appears only until the first pull gesture.
 */
package com.bm.zhdy.activity.finance.addservice;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.addservice.MerchantAdapter;
import com.bm.zhdy.entity.BaseEntity;
import com.bm.zhdy.entity.addserviece.Merchant;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.network.Urls;
import com.ldd.pullview.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MerchantActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView lv_list;
	private MerchantAdapter adapter;
	private CommonProgressDialog dialog;
	private List<Merchant> list;
	private TextView tv_kind, tv_count, tv_hint;
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	private FinalHttp fh;

	private int pageNO = 1;
	private int pageSize = 10;
	/**
	 * Empty means "start from the first page". After each parsed record it holds that record's
	 * fifth field, so the next request continues after the last merchant shown. It also tells an
	 * empty result apart from running out of pages.
	 */
	private String pageIdentifier = "";  //标识码

	/**
	 * Both pull handlers set this to false and nothing sets it back, so only the first load shows
	 * the dialog. Later loads rely on the pull indicators.
	 */
	private boolean isShowDialog = true;

	/**
	 * Must run before the first `getList`, because both response callbacks call finish methods on
	 * `mAbPullToRefreshView`.
	 */
	private void initPull() {
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.pull_merchant);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.setLoadMoreEnable(true);
		mAbPullToRefreshView.setPullRefreshEnable(true);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// The list and cursor are kept, so the returned page is appended after the rows already
		// shown.
		isShowDialog = false;
		getList();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		isShowDialog = false;
		// The rows are cleared and the adapter told before the request, and the cursor is reset so
		// the server returns the first page again.
		list.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pageIdentifier = "";
		getList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_merchant);

		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);

		search_titleText.setText("增值服务查询");
		search_leftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_kind = (TextView) findViewById(R.id.tv_merchant_kind);
		tv_count = (TextView) findViewById(R.id.tv_merchant_count);
		tv_kind.setText(getIntent().getStringExtra("kind"));
		tv_count.setText(getIntent().getStringExtra("count") + "家通用");

		fh = new FinalHttp();
		// Requests time out after 15000 ms.
		fh.configTimeout(15000);

		initPull();

		lv_list = (ListView) findViewById(R.id.lv_merchant);
		tv_hint = (TextView) findViewById(R.id.tv_merchant_hint);
		list = new ArrayList<Merchant>();
		dialog = CommonProgressDialog.getIntence();
		// The dialog is prepared here because `getList` on the next line shows it.
		dialog.initWithText(this, "加载中...");
		getList();
	}

	private void getList() {
		if (isShowDialog) {
			dialog.show();
		}

		AjaxParams params = new AjaxParams();
		params.put("virtualItem", getIntent().getStringExtra("virtualItem"));
		params.put("pageIdentifier", pageIdentifier);
		
		fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/zzfm"), params,
				
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						Log.i("ldd", "增值服务~商户列表json" + t);
						try {
							// Parse failures, and records too short for the field reads below,
							// land in the catch, which shows the failure toast.
							BaseEntity be = gson.fromJson(t, BaseEntity.class);
							if (1 == be.getStatus()) {
								// The first character of data is a code: "0" means records follow,
								// and "3" means nothing more to return.
								if (be.getData().substring(0, 1).equals("0")) {

									// Drops the code character, the one after it and the final
									// character. For data of length 30 this keeps indices 2 to 28,
									// which are then split into records.
									String[] array = be
											.getData()
											.substring(2,
													be.getData().length() - 1)
											.split("~");

									for (int i = 0; i < array.length; i++) {
										Log.i("ldd", "array[i]==" + array[i]);
										// `fields[0]` is not read. Fields 1 to 4 become name,
										// address, phone and the flag that doubles as the page
										// cursor.
										String[] fields = array[i].split(",");

										Merchant merchant = new Merchant();
										merchant.setmName(fields[1]);
										merchant.setmAddress(fields[2]);
										merchant.setmPhone(fields[3]);
										merchant.setmFlag(fields[4]);
										pageIdentifier = merchant.getmFlag();
										list.add(merchant);
									}

									// The adapter is created on the first page that has records.
									// That is why `onHeaderRefresh` checks it for null.
									if (adapter == null) {
										adapter = new MerchantAdapter(
												MerchantActivity.this, list);
										lv_list.setAdapter(adapter);
									} else {
										adapter.notifyDataSetChanged();
									}

								} else if (be.getData().substring(0, 1)
										.equals("3")) {
									// "没有更多数据"
									if (TextUtils.isEmpty(pageIdentifier)) {
										// 数据为空
										lv_list.setVisibility(View.GONE);
										// An empty cursor with code "3" means even the first page
										// had no merchants, so the hint replaces the list.
										tv_hint.setVisibility(View.VISIBLE);
									} else {
										showToast(MerchantActivity.this,
												"没有更多数据");
									}

								} else {
									showToast(MerchantActivity.this, "请求失败");
								}
							} else {
								showToast(MerchantActivity.this, "请求失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							showToast(MerchantActivity.this, "请求失败");
						}
						// Both indicators are finished, since either gesture may have started this
						// load, and this runs after success and after every handled error.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// A network failure gets the same cleanup but no toast.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
						dialog.dismiss();
					}
				});
	}

}
