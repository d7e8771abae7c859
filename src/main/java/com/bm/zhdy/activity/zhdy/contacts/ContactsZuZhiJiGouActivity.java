/*
 * Shows one level of an organisation tree passed in through the launching Intent: a list of
 * sub-departments and a list of members. Tapping a department fetches that department's children
 * from the server and opens a new instance of this same activity with them, so each level of the
 * tree is its own screen. When there is data to show, the activity loads the user's contact
 * groups, and when members are shown it offers an edit mode where members are checked and then
 * added to a chosen group. The fields isEdit, ids and group are shared by the check callbacks, the
 * title-bar button and the network callbacks.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.contacts.ContactsPersonnelChildAdapter;
import com.bm.zhdy.adapter.contacts.ContactsZuZhiJiGouAdapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;
import com.bm.zhdy.bean.contacts.ContactsPersonnelBean;
import com.bm.zhdy.bean.contacts.ContactsZuZhiJiGouBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.MyListView;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织机构
 */
public class ContactsZuZhiJiGouActivity extends BaseActivity {
    private TextView search_titleText;
    private TextView search_right_txtView;
    private TextView tv_null_hint;
    private MyListView mlv_list_dept;
    private MyListView mlv_list_personnel;
    private List<ContactsZuZhiJiGouBean.Data.Dept> list_dept;
    private ContactsZuZhiJiGouAdapter adapter_dept;
    private List<ContactsPersonnelBean.DataBean.Data> list_personnel;
    private ContactsPersonnelChildAdapter adapter_personnel;
    private LinearLayout ll_allCheck;
    private CheckBox cb_allCheck;
    private TextView tv_verify;
    /**
     * When true, the title-bar button and the confirm view open the group picker or leave edit
     * mode instead of entering edit mode.
     */
    private boolean isEdit = false;//是否在编辑中
    /**
     * Checked member ids, each followed by a comma, e.g. ids 3 and 7 give "3,7,"; empty means
     * nothing is checked, and the value is sent as cMids when saving.
     */
    private String ids = "";
    /**
     * Ids of every member in list order, filled once in onCreate and used whenever select-all is
     * applied.
     */
    private List<String> list_all_id = new ArrayList<>();
    /**
     * Group names for the picker dialog, index-aligned with list_group; null until getGroupList
     * succeeds and empty when the server returns no groups.
     */
    String[] group;
    List<ContactsGroupBean.DataBean> list_group = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contacts_zzjg);
        //标题
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        String title = getIntent().getStringExtra("title");
        // Titles longer than nine characters are cut to their first nine plus "...", so a
        // 12-character title shows 9 characters and the ellipsis.
        if (title.length() > 9) {
            title = title.substring(0, 9) + "...";
        }
        search_titleText.setText(title);
        //加入分组
        search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
        search_right_txtView.setText("加入分组");
        //空视图
        tv_null_hint = (TextView) findViewById(R.id.tv_contacts_personnel_null_hint);
        //全选栏
        ll_allCheck = (LinearLayout) findViewById(R.id.ll_contacts_personnel_allCheck);
        //全选
        cb_allCheck = (CheckBox) findViewById(R.id.cb_contacts_personnel_allCheck);
        //确认
        tv_verify = (TextView) findViewById(R.id.tv_contacts_personnel_verify);
        //组织机构
        mlv_list_dept = (MyListView) findViewById(R.id.mlv_contacts_zzjg_list);
        //机构数据
        list_dept = getIntent().getParcelableArrayListExtra("list_dept");
        // With no departments the list is hidden, so there is nothing to tap and no deeper level
        // can be opened from here.
        if (list_dept.size() > 0) {
            adapter_dept = new ContactsZuZhiJiGouAdapter(mContext, list_dept);
            mlv_list_dept.setAdapter(adapter_dept);
            mlv_list_dept.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The row's Dept supplies both the id to query and the name used as the next
                    // screen's title.
                    ContactsZuZhiJiGouBean.Data.Dept dept = ((ContactsZuZhiJiGouBean.Data.Dept) parent.getItemAtPosition(position));
                    getZuZhiList(dept.getDeptId(), dept.getDeptName());
                }
            });
        } else {
            mlv_list_dept.setVisibility(View.GONE);
        }
        //成员
        mlv_list_personnel = (MyListView) findViewById(R.id.mlv_contacts_personnel_list);
        //成员数据
        list_personnel = getIntent().getParcelableArrayListExtra("list_personnel");
        if (list_personnel.size() > 0) {
            // Cleared before filling so it holds exactly the members of this screen.
            list_all_id.clear();
            for (int i = 0; i < list_personnel.size(); i++) {
                list_all_id.add(list_personnel.get(i).getId());
            }
            adapter_personnel = new ContactsPersonnelChildAdapter(mContext, list_personnel);
            mlv_list_personnel.setAdapter(adapter_personnel);
            // The adapter reports row taps and checkbox changes through this callback.
            adapter_personnel.setOnCallback(new ContactsPersonnelChildAdapter.OnCallback() {
                @Override
                public void onItemClick(ContactsPersonnelBean.DataBean.Data data) {
                    super.onItemClick(data);
                    Intent intent = new Intent(mContext, ContactsPersonnelDetailsActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                }

                @Override
                public void onCheck(List<String> list_id, boolean all) {
                    super.onCheck(list_id, all);
                    // Mirrors the adapter's all-checked flag on the select-all box, which also
                    // runs its change listener and shows or hides the confirm view.
                    cb_allCheck.setChecked(all);
                    String sb_ids = "";
                    // When everything is checked the full list_all_id is used rather than list_id,
                    // so ids lists every member in list order.
                    if (all) {
                        for (int i = 0; i < list_all_id.size(); i++) {
                            sb_ids += list_all_id.get(i) + ",";
                        }
                        ids = sb_ids;
                    } else {
                        for (int i = 0; i < list_id.size(); i++) {
                            sb_ids += list_id.get(i) + ",";
                        }
                        ids = sb_ids;
                    }

                }
            });
        } else {
            mlv_list_personnel.setVisibility(View.GONE);
        }
        // Both the title-bar button and the confirm view go through saveGroup, whose result
        // depends on isEdit, ids and group.
        search_right_txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroup();
            }
        });
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveGroup();
            }
        });
        cb_allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                if (isChecked) {
                    tv_verify.setVisibility(View.VISIBLE);
                } else {
                    tv_verify.setVisibility(View.GONE);
                }
                // Each change installs a new click listener that captures that change's isChecked;
                // since a tap toggles the box before its click listener runs, the listener called
                // is the one just installed, holding the new state.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isChecked) {
                            // Checking selects every member in the adapter and rebuilds ids from
                            // list_all_id; unchecking clears both the adapter selection and ids.
                            adapter_personnel.setList_id(list_all_id);
                            String sb_ids = "";
                            for (int i = 0; i < list_all_id.size(); i++) {
                                sb_ids += list_all_id.get(i) + ",";
                            }
                            ids = sb_ids;
                        } else {
                            adapter_personnel.setList_id(new ArrayList<String>());
                            ids = "";
                        }
                        adapter_personnel.notifyDataSetChanged();
                    }
                });
            }
        });
        //如果没有可显示数据
        if (list_personnel.size() == 0 && list_dept.size() == 0) {
            tv_null_hint.setVisibility(View.VISIBLE);
        } else {
            getGroupList();
        }
        // The join-group button needs members, since edit mode works on the member adapter.
        if (list_personnel.size() == 0) {
            search_right_txtView.setVisibility(View.GONE);
        } else {
            search_right_txtView.setVisibility(View.VISIBLE);
        }
    }

    //组织机构列表
    private void getZuZhiList(String id, final String title) {
        // Asks for the children of the given department as pId, with pageSize 400 as the page
        // size.
        networkRequest.setURL(Urls.server("https://203.0.113.1/zhdy//app/contacts/dept"));
        networkRequest.putParams("pId", id);
        networkRequest.putParams("pageSize", "400");
        networkRequest.post("组织机构列表", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jo) {
                super.onSuccess(jo);
                ContactsZuZhiJiGouBean contactsZuZhiJiGouBean = gson.fromJson(jo, ContactsZuZhiJiGouBean.class);
                if (1 == contactsZuZhiJiGouBean.getStatus()) {
                    // Opens another instance of this activity with the same extra keys that
                    // onCreate reads, so the child level is shown the same way.
                    mIntent.setClass(mContext, ContactsZuZhiJiGouActivity.class);
                    mIntent.putParcelableArrayListExtra("list_dept", (ArrayList<? extends Parcelable>) contactsZuZhiJiGouBean.getData().getDeptList());
                    mIntent.putParcelableArrayListExtra("list_personnel", (ArrayList<? extends Parcelable>) contactsZuZhiJiGouBean.getData().getMemList());
                    mIntent.putExtra("title", title);
                    startActivity(mIntent);
                } else {
                    showToast(contactsZuZhiJiGouBean.getMsg());
                }
            }
        });
    }

    /**
     * Not editing enters edit mode; editing with no groups loaded or none existing shows a toast;
     * editing with groups but no checked ids leaves edit mode; otherwise a dialog lists the group
     * names.
     */
    private void saveGroup() {
        if (isEdit) {
            if (group != null && group.length > 0) {
                if (!TextUtils.isEmpty(ids)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setItems(group, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // which indexes the dialog's items, which are the group names built in
                            // the same order as the data added to list_group.
                            ContactsGroupBean.DataBean dataBean = list_group.get(which);
                            save(dataBean.getId());
                        }
                    });
                    builder.show();
                } else {
                    noEdit();
                }
            } else {
                showToast("您还没有分组");
            }
        } else {
            edit();
        }

    }

    //分组列表
    private void getGroupList() {
        networkRequest.setURL(Urls.server("https://203.0.113.1/zhdy//app/contacts/group"));
        // The stored login phone, defaulting to an empty string, identifies whose groups to load.
        networkRequest.putParams("loginPhone", SettingUtils.get(mContext, "phone", ""));
        networkRequest.post("分组列表", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jo) {
                super.onSuccess(jo);
                ContactsGroupBean contactsGroupBean = gson.fromJson(jo, ContactsGroupBean.class);
                if (1 == contactsGroupBean.getStatus()) {
                    if (contactsGroupBean.getData().size() > 0) {
                        // Data is appended, while group is rebuilt from this response alone.
                        list_group.addAll(contactsGroupBean.getData());
                        group = new String[contactsGroupBean.getData().size()];
                        for (int i = 0; i < contactsGroupBean.getData().size(); i++) {
                            group[i] = contactsGroupBean.getData().get(i).getGroupName();
                        }
                    } else {
                        // An empty array, like null, makes saveGroup show the no-groups toast.
                        group = new String[]{};
                    }
                } else {
                    showToast(contactsGroupBean.getMsg());
                }
            }
        });
    }

    /**
     * Posts the checked ids with the chosen group id; the server message is always shown, and only
     * a status of 1 leaves edit mode and clears ids.
     */
    private void save(String idd) {
        networkRequest.setURL(Urls.server("https://203.0.113.1/zhdy//app/contacts/group/member/save"));
        networkRequest.putParams("cMids", ids);
        networkRequest.putParams("groupId", idd);
        networkRequest.post("添加分组", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String jo) {
                super.onSuccess(jo);
                BaseBean baseBean = gson.fromJson(jo, BaseBean.class);
                showToast(baseBean.getMsg());
                if (1 == baseBean.getStatus()) {
                    noEdit();
                    ids = "";
                }
            }
        });
    }

    //进入编辑模式
    private void edit() {
        // Turns the button into a confirm action and shows checkboxes with an empty selection plus
        // the select-all bar.
        search_right_txtView.setText("确定");
        isEdit = true;
        adapter_personnel.setShowCheck(true);
        adapter_personnel.setList_id(new ArrayList<String>());
        adapter_personnel.notifyDataSetChanged();
        ll_allCheck.setVisibility(View.VISIBLE);
    }

    //退出编辑模式
    private void noEdit() {
        // Restores the join-group label, hides checkboxes and the select-all bar, and unchecks
        // select-all, whose change listener then hides the confirm view.
        search_right_txtView.setText("加入分组");
        isEdit = false;
        adapter_personnel.setShowCheck(false);
        adapter_personnel.setList_id(new ArrayList<String>());
        adapter_personnel.notifyDataSetChanged();
        ll_allCheck.setVisibility(View.GONE);
        cb_allCheck.setChecked(false);
    }


}
