/*
 * Searches employees by name as the user types. Each edit whose trimmed text is non-empty sends a
 * GET with the name URL-encoded, and a reply with status 1 replaces the result list shown by
 * AddressSearchAdapter. The URL field marks the latest request, so replies to older keystrokes are
 * dropped. Tapping a result copies the PersonInfo into a ChildItem marked as a person and opens
 * AddressInfoActivity with it. The cancel text closes the screen.
 */
package com.bm.zhdy.activity.addresslist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.AddressInfoActivity;
import com.bm.zhdy.adapter.AddressSearchAdapter;
import com.bm.zhdy.bean.AddressBean;
import com.bm.zhdy.entity.ChildItem;
import com.bm.zhdy.entity.PersonInfo;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 通讯录搜索Activity
 * 
 * @ClassName: AddressSearchActivity
 * 
 */
public class AddressSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_keywords;
	private TextView tv_cance;
	private ListView lv_addresssearch;

	/**
	 * Holds the latest search results. Item clicks index into this field, so it must be the same
	 * list the adapter shows.
	 */
	private List<PersonInfo> list = new ArrayList<PersonInfo>();
	private AddressSearchAdapter adapter;

	private String name;
	/**
	 * Rewritten by every request and compared in each reply to find the newest search.
	 */
	private String URL;
	private FinalHttp fh;
	private Gson gson = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_addresssearch);
		fh = new FinalHttp();
		fh.configTimeout(15000);
		init();
		setData();
	}

	private void init() {
		et_keywords = (EditText) findViewById(R.id.et_keywords);
		tv_cance = (TextView) findViewById(R.id.tv_cance);
		lv_addresssearch = (ListView) findViewById(R.id.lv_addresssearch);
	}

	private void setData() {
		adapter = new AddressSearchAdapter(this, list);
		lv_addresssearch.setAdapter(adapter);

		tv_cance.setOnClickListener(this);
		et_keywords.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Blank or whitespace-only text sends no request and leaves the previous results
				// on screen.
				name = et_keywords.getText().toString().trim();
				if (name == null || name.equals("")) {
					return;
				} else {
					setURL(name);
				}
			}
		});
		lv_addresssearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the field list, which holds the latest accepted reply.
				PersonInfo bean = list.get(position);
				ChildItem childItem1=new ChildItem(bean.getEmpName(),R.mipmap.pic);
				 childItem1.setEmpSex(bean.getEmpSex());
				 childItem1.setEmpName(bean.getEmpName());
				 childItem1.setDptName(bean.getDptName());
				 childItem1.setEmpPhone(bean.getPhoneNo());
				 childItem1.setTitle(bean.getEmpName());
				 childItem1.setEmpidno(bean.getEmpidno());
				 childItem1.setPhotoUrl(bean.getPhotoUrl());
				 // Marked as a person, like the person entries built in AddressListActivity.
				 childItem1.setIsPerson(1);
				Intent intent = new Intent(AddressSearchActivity.this,
						AddressInfoActivity.class);
				intent.putExtra("title", bean.getEmpName());
				intent.putExtra("bean", childItem1);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cance:
			finish();
			break;
		}
	}

	private void setURL(String name) {
		// Uri.encode percent-encodes the name so spaces and Chinese text stay intact in the query
		// string.
		URL = Urls.server("https://203.0.113.2:8080/zhdy/SearchEmp?empName=") + Uri.encode(name);
		// Holds this request's own URL. For example, typing "a" and then "ab" sets URL to the "ab"
		// request, so a late reply for "a" fails the check and is ignored.
		final String requestUrl = URL;
		fh.get(URL, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!requestUrl.equals(URL)) {
					return;
				}
				Logger.json(t);
				AddressBean adBean = gson.fromJson(t, AddressBean.class);
				// Any status other than 1 shows a toast. No onFailure is overridden here, so
				// transport failures show nothing on this screen.
				if (adBean.getStatus() == 1) {
					list.clear();
					// The field now points to the response list, and that list is handed to the
					// adapter, because the adapter was built with the old list object.
					list = adBean.getEmpList();
					adapter.notifyDataSetChanged(list);
				} else {
					Toast.makeText(AddressSearchActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		});
	}

}
