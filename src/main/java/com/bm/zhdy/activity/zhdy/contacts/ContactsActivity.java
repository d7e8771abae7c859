/*
 * Builds the main contacts screen from two lists that the server fills: the user's own contact
 * groups, reloaded on every resume, and an organization tree shown in an expandable list.
 * Searching with the icon or the keyboard's search action opens a personnel search screen with the
 * trimmed query, and tapping a group opens its member list. The tree loads lazily: root
 * departments are fetched first, and each expanded group fetches its child departments into a map
 * keyed by the parent. Tapping a child fetches that department's sub-departments and members and
 * hands them to another screen. getZuZhiList serves all three cases, which it tells apart by pId
 * and a position argument.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.contacts.ContactsGroupAdapter1;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;
import com.bm.zhdy.bean.contacts.ContactsZuZhiJiGouBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.MyExpandaleListView;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsActivity extends BaseActivity {

	private TextView search_titleText;
	private TextView tv_right_Text;
    private EditText et_search;
    private ImageView iv_search;
    private LinearLayout ll_group;
    private MyListView mlv_list;
	/**
	 * Backing list shared with the group adapter; it is cleared and refilled in place so the
	 * adapter keeps reading the same reference.
	 */
	private List<ContactsGroupBean.DataBean> list;
	private ContactsGroupAdapter1 adapter;
    private LinearLayout ll_main;
    private MyExpandaleListView melv_list;
    /**
     * Root departments in server order; group positions of the expandable list index straight into
     * this list.
     */
    private List<ContactsZuZhiJiGouBean.Data.Dept> list_parent;
    /**
     * Child departments for each root, keyed by the Dept object taken from list_parent. Each root
     * gets an empty list when the roots load, so child counts resolve before any expansion fetch
     * returns.
     */
    private Map<ContactsZuZhiJiGouBean.Data.Dept, List<ContactsZuZhiJiGouBean.Data.Dept>> map_zzjg;
    private MyAdapter myAdapter;

    /**
     * Position of the group expanded last, or -1 before any group has been expanded; used to keep
     * at most one group open.
     */
    private int lastPosition = -1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_contacts);

		init();
	}

	private void init() {
		search_titleText = (TextView) findViewById(R.id.search_titleText);
		search_titleText.setText("通讯录");
		tv_right_Text = (TextView) findViewById(R.id.search_right_txtView);
		tv_right_Text.setVisibility(View.VISIBLE);
		tv_right_Text.setText("分组管理");
		tv_right_Text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(mContext, ContactsGroupActivity.class));
			}
		});

        ll_main = findViewById(R.id.ll_contacts_main);
		et_search = (EditText) findViewById(R.id.et_contacts_search);
		iv_search = (ImageView) findViewById(R.id.iv_contacts_search);
		iv_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so input of only whitespace counts as empty and shows the prompt toast
				// instead of opening the search.
				String searchContent = et_search.getText().toString().trim();
				//搜索人员列表
				if (!TextUtils.isEmpty(searchContent)) {
					Intent intent1 = new Intent(mContext, ContactsPersonnelGroupActivity.class);
					intent1.putExtra("searchContent", searchContent);
					startActivity(intent1);
				} else showToast("请输入搜索内容");
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is handled; other actions return false so
				// default editor handling still applies. The soft keyboard is hidden, then the
				// same empty check as the search icon runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					((InputMethodManager) et_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String searchContent = et_search.getText().toString().trim();
					//搜索人员列表
					if (!TextUtils.isEmpty(searchContent)) {
						Intent intent1 = new Intent(mContext, ContactsPersonnelGroupActivity.class);
						intent1.putExtra("searchContent", searchContent);
						startActivity(intent1);
					} else showToast("请输入搜索内容");
					return true;
				}
				return false;
			}
		});
        ll_group = findViewById(R.id.ll_contacts_group);
		mlv_list = (MyListView) findViewById(R.id.mlv_contacts_list);
		list = new ArrayList<>();
		adapter = new ContactsGroupAdapter1(mContext, list);
		mlv_list.setAdapter(adapter);
		mlv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ContactsGroupBean.DataBean data = (ContactsGroupBean.DataBean) parent.getItemAtPosition(position);

				// The group's id and name are passed so the member screen can load that group and
				// use the name as its title.
				Intent intent = new Intent(mContext, ContactsGroupPersonnelActivity.class);
				intent.putExtra("groupId", data.getId());
				intent.putExtra("title", data.getGroupName());
				startActivity(intent);
			}
		});

        melv_list =  findViewById(R.id.melv_contacts_list);

        list_parent = new ArrayList<>();
        map_zzjg = new HashMap<>();
        myAdapter = new MyAdapter();
        melv_list.setAdapter(myAdapter);

        melv_list.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Children are fetched again on every expansion, even if already loaded; the
                // response replaces the map entry for this group's Dept.
                ContactsZuZhiJiGouBean.Data.Dept data = list_parent.get(groupPosition);
                getZuZhiList(data.getDeptId(), groupPosition, "");

                // Collapsing the previous group keeps one group open: expanding 2 then 5 collapses
                // 2 and sets lastPosition to 5. Expanding the same group again skips the collapse,
                // and -1 means there is no earlier group.
                if (lastPosition != groupPosition && lastPosition != -1) {
                    melv_list.collapseGroup(lastPosition);
                }
                lastPosition = groupPosition;
            }
        });

        melv_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ContactsZuZhiJiGouBean.Data.Dept parentData = list_parent.get(groupPosition);
                // Child rows exist only after the expansion fetch has stored their list, so this
                // is the same list the adapter rendered.
                List<ContactsZuZhiJiGouBean.Data.Dept> list_child = map_zzjg.get(parentData);
                ContactsZuZhiJiGouBean.Data.Dept childData = list_child.get(childPosition);

                // -3 marks a child tap: the callback sends the result to the department screen
                // instead of storing it in the map, and the child's name becomes that screen's
                // title.
                getZuZhiList(childData.getDeptId(), -3, childData.getDeptName());

                // Returning false leaves the list view's default child-click handling in place.
                return false;
            }
        });

        // pId "0" requests the root departments; the position argument is not read on that path.
        getZuZhiList("0", 0, "");
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads the groups each time the screen returns to the front, so changes made in the
		// group management screen show up here.
		if (mlv_list != null) getGroupList();
	}

	//分组列表
	private void getGroupList() {
		// The shared request object gets its URL and parameters before post; the stored login
		// phone selects whose groups come back.
		networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group"));
		networkRequest.putParams("loginPhone", SettingUtils.get(mContext, "phone", ""));
		networkRequest.post("分组列表", null, true, new NetworkRequest.OnCallback() {
			public void onSuccess(String vPost) {
				super.onSuccess(vPost);
				ContactsGroupBean gb = gson.fromJson(vPost, ContactsGroupBean.class);
				// Status 1 means success; any other status shows the server's message and leaves
				// the current list as it was.
				if (1 == gb.getStatus()) {
					list.clear();
					list.addAll(gb.getData());
					adapter.notifyDataSetChanged();

                    // The whole group section is hidden when the user has no groups.
                    if (gb.getData().size() > 0) {
                        ll_group.setVisibility(View.VISIBLE);
                    } else {
                        ll_group.setVisibility(View.GONE);
                    }
				} else showToast(gb.getMsg());
			}
		});
	}

    //组织机构列表
    private void getZuZhiList(final String pId, final int position, final String title) {
        // Loads one level of the department tree under pId, with a page size of 400 so a single
        // call returns a whole level.
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/dept"));
        networkRequest.putParams("pId", pId);
        networkRequest.putParams("jgswMark", SettingUtils.get(mContext, "jgswMark"));
        networkRequest.putParams("pageSize", "400");
        networkRequest.post("组织机构列表", null, true, new NetworkRequest.OnCallback() {
            public void onSuccess(String vPost) {
                super.onSuccess(vPost);
                ContactsZuZhiJiGouBean zzjgb = gson.fromJson(vPost, ContactsZuZhiJiGouBean.class);
                if (1 == zzjgb.getStatus()) {
                    // The main tree section is made visible by any successful load.
                    ll_main.setVisibility(View.VISIBLE);
                    // Root load: replaces the groups and seeds an empty child list for each root,
                    // so getChildrenCount always finds an entry for a listed root.
                    if ("0".equals(pId)) {
                        list_parent.clear();
                        list_parent.addAll(zzjgb.getData().getDeptList());
                        for (int i = 0; i < list_parent.size(); i++) {
                            map_zzjg.put(list_parent.get(i), new ArrayList<ContactsZuZhiJiGouBean.Data.Dept>());
                        }
                    } else {
                        // Child tap: the departments and members are passed as parcelable lists
                        // through the shared mIntent.
                        if (-3 == position) {
                            mIntent.setClass(mContext, ContactsZuZhiJiGouActivity.class);
                            mIntent.putParcelableArrayListExtra("list_dept", (ArrayList<? extends Parcelable>) zzjgb.getData().getDeptList());
                            mIntent.putParcelableArrayListExtra("list_personnel", (ArrayList<? extends Parcelable>) zzjgb.getData().getMemList());
                            mIntent.putExtra("title", title);
                            startActivity(mIntent);
                        } else {
                            // Expansion: the fetched departments become the children of the group
                            // at position, replacing its earlier list.
                            map_zzjg.put(list_parent.get(position), zzjgb.getData().getDeptList());
                        }
                    }
                    // Runs on every success path, including the -3 path, where the tree data is
                    // unchanged.
                    myAdapter.notifyDataSetChanged();
                } else showToast(zzjgb.getMsg());
            }
        });
    }

    /**
     * Reads directly from list_parent and map_zzjg, so any change to either must be followed by
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return list_parent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            ContactsZuZhiJiGouBean.Data.Dept data = list_parent.get(groupPosition);
            // Depends on every listed root having a map entry, which the root load sets up.
            return map_zzjg.get(data).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list_parent.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            ContactsZuZhiJiGouBean.Data.Dept parentData = list_parent.get(groupPosition);
            List<ContactsZuZhiJiGouBean.Data.Dept> list_child = map_zzjg.get(parentData);
            return list_child.get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Rows are inflated once and reused through convertView; only the arrow icon and
                // the name are rebound.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_zzjg_parent, null);
            }
            ImageView iv_arrow = convertView.findViewById(R.id.iv_item_contacts_zzjg_parent);
            TextView tv_name = convertView.findViewById(R.id.tv_item_contacts_zzjg_parent_name);
            // The arrow icon reflects whether the group is currently expanded.
            if (isExpanded) {
                iv_arrow.setImageResource(R.mipmap.icon_left);
            } else {
                iv_arrow.setImageResource(R.mipmap.icon_pp);
            }
            tv_name.setText(list_parent.get(groupPosition).getDeptName());

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contacts_zzjg_child, null);
            }
            TextView tv_name = convertView.findViewById(R.id.tv_item_contacts_zzjg_child_name);

            // Looks up the child list the same way getChild does, through the parent Dept object.
            ContactsZuZhiJiGouBean.Data.Dept parentData = list_parent.get(groupPosition);
            List<ContactsZuZhiJiGouBean.Data.Dept> list_child = map_zzjg.get(parentData);
            tv_name.setText(list_child.get(childPosition).getDeptName());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
