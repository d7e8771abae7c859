/*
 * Lists the contacts of one department, or the results of a search, and lets the user tick several
 * of them and add them to one of their groups in one request. onCreate wires both the header
 * button and the confirm text to saveGroup, then loads the people and the group names. saveGroup
 * steps through a small mode: the first tap calls edit to show checkboxes, a later tap with ticked
 * rows opens a group picker whose choice goes to save, and a tap with nothing ticked calls noEdit.
 * The adapter reports the ticked ids through onCheck, which keeps ids and the select-all box in
 * step.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.contacts.ContactsPersonnelGroupAdapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;
import com.bm.zhdy.bean.contacts.ContactsPersonnelBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.List;

/**通讯录-人员*/
public class ContactsPersonnelGroupActivity extends BaseActivity {
    private ListView lv_list;
    private TextView tv_null_hint;
    private List<ContactsPersonnelBean.DataBean>list;
    private ContactsPersonnelGroupAdapter adapter;
    private TextView tv_verify;
    private CheckBox cb_allCheck;

    /**
     * Ticked contact ids as last reported by the adapter's onCheck. Empty means nothing is ticked,
     * and it is reset after a successful save.
     */
    private String ids="";
    private LinearLayout ll_allCheck;
    /**
     * True while checkboxes are shown. Only edit sets it, and edit returns before setting it while
     * adapter is null, so noEdit can use adapter without a null check.
     */
    private boolean isEdit= false;
    private TextView search_titleText;
    private TextView search_right_txtView;

    /**
     * Null until getGroupList succeeds, then the group names in the same order as list_group;
     * saveGroup treats null like empty.
     */
    String []group;
    List<ContactsGroupBean.DataBean>list_group = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contacts_personnel);

        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText(getIntent().getStringExtra("title"));

        search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
        search_right_txtView.setVisibility(View.VISIBLE);
        search_right_txtView.setText("加入分组");
        search_right_txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGroup();
            }
        });
        lv_list= (ListView) findViewById(R.id.lv_contacts_personnel_list);
        tv_null_hint= (TextView) findViewById(R.id.tv_contacts_personnel_null_hint);
        list=new ArrayList<ContactsPersonnelBean.DataBean>();

        ll_allCheck = (LinearLayout) findViewById(R.id.ll_contacts_personnel_allCheck);
        cb_allCheck = (CheckBox) findViewById(R.id.cb_contacts_personnel_allCheck);
        tv_verify = (TextView) findViewById(R.id.tv_contacts_personnel_verify);
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveGroup();
            }
        });
        cb_allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // tv_verify, a second way to confirm, is shown only while the select-all box is
                // checked.
                if(isChecked) {
                    tv_verify.setVisibility(View.VISIBLE);
                }else {
                    tv_verify.setVisibility(View.GONE);
                }
                // The click listener is replaced on every state change. A tap first toggles the
                // box, which runs this method and installs a listener holding the new state, and
                // then runs that listener. So a tap to checked calls allCheck and a tap to
                // unchecked calls noAllCheck. setChecked from onCheck or noEdit only swaps the
                // listener and leaves the adapter's ticks alone.
                buttonView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ( isChecked) {
                            adapter.allCheck();
                        } else {
                            adapter.noAllCheck();
                        }
                    }
                });
            }
        });

        // Both requests start here, and saveGroup copes with either one still pending: edit needs
        // adapter and the picker needs group.
        getPersonnelList();
        getGroupList();
    }

    /**
     * When not editing, it enters edit mode, even with no groups. When editing with groups and
     * ticked ids, the user picks a group and it saves. When editing with groups but no ticks, it
     * leaves edit mode. When editing without groups, it shows a toast and stays in edit mode.
     */
    private void saveGroup(){
        if(isEdit){
            if(group!=null&&group.length>0){
                if(!TextUtils.isEmpty(ids)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setItems(group, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ContactsGroupBean.DataBean item = list_group.get(which);
                            save(item.getId());
                        }
                    });
                    builder.show();
                }else{
                    noEdit();
                }
            }else{
                showToast("您还没有分组");
            }
        }else{
            edit();
        }
    }
    private void getPersonnelList(){
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/member"));
        // Asks for up to 400 people in one page; no further pages are requested.
        networkRequest.putParams("pageSize", 400+"");
        // A non-empty search text takes priority; otherwise the list is filtered by the department
        // id from the intent.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("searchContent"))){
            networkRequest.putParams("searchParam", getIntent().getStringExtra("searchContent"));
        }else{
            networkRequest.putParams("deptId", getIntent().getStringExtra("deptId"));
        }
        networkRequest.post("人员列表",null,true,new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ContactsPersonnelBean base = gson.fromJson(result,ContactsPersonnelBean.class);
                if (1==base.getStatus()){
                    // Cleared before adding, so a repeated load replaces the rows rather than
                    // appending to them.
                    list.clear();
                    if(base.getData().size()>0){
                        list.addAll(base.getData());
                        // The adapter is built on the first non-empty result and reused
                        // afterwards, so its callback is registered once.
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }else{
                            adapter = new ContactsPersonnelGroupAdapter(mContext,list);
                            lv_list.setAdapter(adapter);
                            adapter.setOnCallback(new ContactsPersonnelGroupAdapter.OnCallback(){
                                @Override
                                public void onItemClick(ContactsPersonnelBean.DataBean.Data item) {
                                    super.onItemClick(item);
                                    Intent intent = new Intent(mContext,ContactsPersonnelDetailsActivity.class);
                                    // ContactsPersonnelDetailsActivity reads this item back with
                                    // getParcelableExtra under the same key.
                                    intent.putExtra("data",item);
                                    startActivity(intent);
                                }

                                @Override
                                public void onCheck(String checkIds,boolean isChecked) {
                                    super.onCheck(checkIds, isChecked);
                                    // The adapter passes the whole current selection, so ids is
                                    // replaced rather than appended to, and isChecked drives the
                                    // select-all box.
                                    ids=checkIds;
                                    cb_allCheck.setChecked(isChecked);
                                }
                            });
                        }
                    }else{
                        // With no people, the list and the join-group button are hidden and the
                        // empty hint is shown, so edit mode cannot be entered from the header.
                        lv_list.setVisibility(View.GONE);
                        tv_null_hint.setVisibility(View.VISIBLE);
                        search_right_txtView.setVisibility(View.GONE);
                    }
                }else {
                    showToast(base.getMsg());
                }
            }
        });
    }

    private void getGroupList(){
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group"));
        networkRequest.putParams("loginPhone", SettingUtils.get(mContext,"phone",""));
        networkRequest.post("分组列表",null,true,new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ContactsGroupBean base = gson.fromJson(result,ContactsGroupBean.class);
                if (1==base.getStatus()){
                    if(base.getData().size()>0){
                        // Groups are appended to list_group while group is rebuilt, so the picker
                        // stays aligned with list_group as long as this runs once, as it does from
                        // onCreate.
                        list_group.addAll(base.getData());
                        group=new String[base.getData().size()];
                        for(int i=0;i<base.getData().size();i++){
                            group[i]=base.getData().get(i).getGroupName();
                        }
                    }else{
                        // An empty array, unlike null, records that the load finished with no
                        // groups; saveGroup shows the same toast for both.
                        group = new String[]{};
                    }
                }else {
                    showToast(base.getMsg());
                }
            }
        });
    }

    private void save(String groupId){
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group/member/save"));
        // Sends the ticked ids in whatever form the adapter reported them.
        networkRequest.putParams("cMids", ids);
        networkRequest.putParams("groupId", groupId);
        networkRequest.post("添加分组",null,true,new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BaseBean base = gson.fromJson(result,BaseBean.class);
                showToast(base.getMsg());
                // Only on status 1 are the adapter's ticks cleared, edit mode left and ids
                // emptied. On failure the selection stays so the user can try again.
                if(1==base.getStatus()){
                    adapter.resetMap();
                    noEdit();
                    ids="";
                }
            }
        });
    }


    /**
     * Shows the checkboxes and the select-all row and relabels the header button to confirm. It
     * does nothing until the first non-empty person list has created adapter.
     */
    private void edit(){
        if(adapter==null){
            return;
        }
        search_right_txtView.setText("确定");
        isEdit=true;
        adapter.setShowCheck(true);
        adapter.notifyDataSetChanged();
        ll_allCheck.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes edit. Unchecking cb_allCheck also fires its change listener, which hides tv_verify.
     */
    private void noEdit(){
        search_right_txtView.setText("加入分组");
        isEdit=false;
        adapter.setShowCheck(false);
        adapter.notifyDataSetChanged();
        ll_allCheck.setVisibility(View.GONE);
        cb_allCheck.setChecked(false);
    }
}
