/*
 * Shows a staff directory as an expandable list, with one group per department and one child row
 * per employee. onCreate creates the HTTP client, binds the views and wires the child-click
 * handler, then calls setData. setData fetches the directory with an asynchronous GET, parses the
 * JSON into PersonBean with Gson, and builds groupData and childData before attaching a new
 * adapter. Tapping an employee opens AddressInfoActivity with that row's data. Long-pressing a row
 * opens a context menu whose choices only show a toast.
 */
package com.bm.zhdy.activity.addresslist;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.AddressInfoActivity;
import com.bm.zhdy.adapter.MyBaseExpandableListAdapter;
import com.bm.zhdy.bean.PersonBean;
import com.bm.zhdy.entity.ChildItem;
import com.bm.zhdy.entity.EmpInfo;
import com.bm.zhdy.entity.Group;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class PersonListActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout Rel_Layout;
	private LinearLayout search_leftLayout;
	private TextView search_titleText;

	private Map<Integer, List<ChildItem>> childData;
	private List<Group> groupData;
	private ExpandableListView expandList;
	private MyBaseExpandableListAdapter myAdapter;
	/**
	 * These ids are passed to menu.add in onCreateContextMenu and matched in
	 * onContextItemSelected; group rows get menu group 0 and child rows get menu group 1.
	 */
	final int CONTEXT_MENU_GROUP_DELETE = 0;
	final int CONTEXT_MENU_GROUP_RENAME = 1;
	final int CONTEXT_MENU_CHILD_EDIT = 2;
	final int CONTEXT_MENU_CHILD_DELETE = 3;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_personlist);
		// fh must exist before setData runs, because setData issues its request through it; the
		// timeout is 15000 ms.
		fh = new FinalHttp();
		fh.configTimeout(15000);
		initView();
		initEvents();
		// The request is asynchronous, so the list has no adapter and no rows until onSuccess sets
		// one; no child click can reach a null myAdapter before then.
		setData();
	}
	private String URLString;
	private ProgressDialog dialog;
	private FinalHttp fh;

	private void initView()
	{
		Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
		search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_leftLayout.setOnClickListener(this);
		search_titleText.setText(getIntent().getStringExtra("title"));
		expandList = (ExpandableListView) findViewById(R.id.ev_personlist);
		// Passing null removes the default expand/collapse arrow from each group row.
		expandList.setGroupIndicator(null);
		// 注册一个上下文菜单到一个View （显示3种菜单选项）
		registerForContextMenu(expandList);
	}

	private void initEvents()
	{
		expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				Intent intent = new Intent(PersonListActivity.this, AddressInfoActivity.class);
				// The "name" extra is the string form of whatever getChild returns, and "+ \"\""
				// turns a null into "null"; "bean" carries the adapter's child object for the same
				// position.
				intent.putExtra("name", myAdapter.getChild(groupPosition, childPosition) + "");
				intent.putExtra("bean", myAdapter.getChildBean(groupPosition, childPosition));
				startActivity(intent);
				return true;
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		// The cast holds because only expandList is registered for a context menu; packedPosition
		// tells whether a group row or a child row was long-pressed.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
		{
			menu.setHeaderTitle("Options");
			menu.add(0, CONTEXT_MENU_GROUP_DELETE, 0, "删除");
			menu.add(0, CONTEXT_MENU_GROUP_RENAME, 0, "重命名");
		}
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
		{
			menu.setHeaderTitle("Options");
			menu.add(1, CONTEXT_MENU_CHILD_EDIT, 0, "编辑");
			menu.add(1, CONTEXT_MENU_CHILD_DELETE, 0, "删除");
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
		// Every case only shows a toast and leaves groupData and childData unchanged; the result
		// of super is returned either way.
		switch (item.getItemId())
		{
			case CONTEXT_MENU_GROUP_DELETE:
				Toast.makeText(this, "这是group的删除", Toast.LENGTH_SHORT).show();
				break;
			case CONTEXT_MENU_GROUP_RENAME:
				Toast.makeText(this, "这是group的重命名", Toast.LENGTH_SHORT).show();
				break;
			case CONTEXT_MENU_CHILD_EDIT:
				Toast.makeText(this, "这是child的编辑", Toast.LENGTH_SHORT).show();
				break;
			case CONTEXT_MENU_CHILD_DELETE:
				Toast.makeText(this, "这是child的删除", Toast.LENGTH_SHORT).show();
				break;
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.search_leftLayout:
				finish();
				break;
		}
	}

	private void setData()
	{
		URLString = Urls.server("http://203.0.113.10:9003/WZ_WebService.asmx/GetEmpInfo");
		// The charset is set on the shared client before get is called, so it applies to this
		// request.
		fh.configCharset("GBK");
		fh.get(URLString, new AjaxCallBack() {
			@Override
			public void onStart()
			{
				super.onStart();
			}

			@Override
			public void onSuccess(Object o)
			{
				super.onSuccess(o);
				String temp = (String) o;
				Log.i("通讯录前", temp);
				PersonBean bean = gson.fromJson(temp, PersonBean.class);
				// Any error code other than 100 shows the server's message and leaves the current
				// list as it is.
				if (bean.getErrorCode() != 100)
				{
					Toast.makeText(PersonListActivity.this, bean.getErrorMsg(), Toast.LENGTH_SHORT).show();
				} else
				{
					// Both collections are rebuilt on each successful response; childData is keyed
					// by the group index i, so the children of group i are stored under key i.
					groupData = new ArrayList<Group>();
					childData = new HashMap<Integer, List<ChildItem>>();
					List<EmpInfo> empInfos = bean.getData();
					for (int i = 0; i < empInfos.size(); i++)
					{
						Group g = new Group();
						// The title adds the employee count to the department name; a department
						// "Sales" with 3 items gives "Sales(3)".
						g.setTitle((empInfos.get(i).getDptName() + "(" + empInfos.get(i).getItems().size() + ")"));
						groupData.add(g);
						List<ChildItem> childItems = new ArrayList<ChildItem>();
						for (int j = 0; j < empInfos.get(i).getItems().size(); j++)
						{
							// Each child uses the same placeholder image, and the employee's
							// fields are then copied onto it one by one.
							ChildItem childItem = new ChildItem(empInfos.get(i).getItems().get(j).getEmpName(), R.mipmap.pic);
							childItem.setEmpDptName(empInfos.get(i).getItems().get(j).getEmpDptName());
							childItem.setEmpGender(empInfos.get(i).getItems().get(j).getEmpGender());
							childItem.setEmpId(empInfos.get(i).getItems().get(j).getEmpId());
							childItem.setEmpName(empInfos.get(i).getItems().get(j).getEmpName());
							childItem.setEmpPhone(empInfos.get(i).getItems().get(j).getEmpPhone());
							childItems.add(childItem);
						}
						childData.put(i, childItems);
					}
					// The adapter is created only after both collections are complete, and it
					// replaces any adapter set earlier.
					myAdapter = new MyBaseExpandableListAdapter(PersonListActivity.this, groupData, childData, 2);
					expandList.setAdapter(myAdapter);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg)
			{
				super.onFailure(t, errorNo, strMsg);
				// On failure a generic network-error toast is shown and no adapter is set.
				Toast.makeText(PersonListActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		});
	}
	/**
	 * gson is initialised when the activity is constructed, so it is ready before any callback
	 * from setData runs.
	 */
	private Gson gson = new Gson();

}
