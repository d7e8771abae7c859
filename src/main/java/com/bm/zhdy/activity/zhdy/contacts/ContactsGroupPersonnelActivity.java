/*
 * Shows the members of one contact group, taking the group id and title from the launching
 * intent's extras. Tapping a row opens that member's details, and a row can be deleted after a
 * confirmation. Each successful delete fetches the whole member list again. The same groupId extra
 * is sent as id when loading and as groupId when deleting.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.contacts.ContactsPersonnelGroupAdapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.bean.contacts.ContactsPersonnelBean;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupPersonnelActivity extends BaseActivity {

	private TextView search_titleText;
	private ListView lv_list;
	private List<ContactsPersonnelBean.DataBean> list;
	private ContactsPersonnelGroupAdapter adapter;
    private TextView tv_null_hint;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_contacts_personnel);

		search_titleText = (TextView) this.findViewById(R.id.search_titleText);
		// ContactsActivity puts the group name in this extra, so it becomes the screen title.
		search_titleText.setText(getIntent().getStringExtra("title"));

        lv_list = (ListView) findViewById(R.id.lv_contacts_personnel_list);
        tv_null_hint = findViewById(R.id.tv_contacts_personnel_null_hint);
        list = new ArrayList<>();
        adapter = new ContactsPersonnelGroupAdapter(mContext, list);
        lv_list.setAdapter(adapter);
        adapter.setSliding(true);
        adapter.setOnCallback(new ContactsPersonnelGroupAdapter.OnCallback() {
            @Override
            public void onItemClick(ContactsPersonnelBean.DataBean.Data data) {
                super.onItemClick(data);

                Intent intent1 = new Intent(mContext, ContactsPersonnelDetailsActivity.class);
                // The tapped member object is passed whole under the data key.
                intent1.putExtra("data", data);
                startActivity(intent1);
            }

            @Override
            public void onDelete(final String id) {
                super.onDelete(id);

                // The delete request is sent only after the user confirms in this dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("确认删除？");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delete(id);
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        });

		getPersonnelList();
	}

	//分组下的联系人列表
	private void getPersonnelList() {
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group/member"));
        // The group id is read from the intent on every call, so reloads after deletes query the
        // same group.
        networkRequest.putParams("id", getIntent().getStringExtra("groupId"));
        networkRequest.post("分组下的人员列表", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String vPost) {
                super.onSuccess(vPost);
                ContactsPersonnelBean pb = gson.fromJson(vPost, ContactsPersonnelBean.class);
                if (1 == pb.getStatus()) {
                    // Cleared before refilling so a reload after a delete does not duplicate rows;
                    // when the server returns no members, the list is hidden and the placeholder
                    // is shown.
                    list.clear();
                    if (pb.getData().size() > 0) {
                        list.addAll(pb.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        lv_list.setVisibility(View.GONE);
                        tv_null_hint.setVisibility(View.VISIBLE);
                    }
                } else showToast(pb.getMsg());
            }
        });
	}

    //删除分组下的联系人
    private void delete(String id) {
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group/member/del"));
        networkRequest.putParams("groupId", getIntent().getStringExtra("groupId"));
        // Sends both the group id and the member id as cMid, identifying the member within this
        // group.
        networkRequest.putParams("cMid", id);
        networkRequest.post("删除分组下的联系人", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String vPost) {
                super.onSuccess(vPost);
                BaseBean bb = gson.fromJson(vPost, BaseBean.class);
                if (1 == bb.getStatus()) {
                    // Success reloads the members from the server instead of removing the row
                    // locally.
                    getPersonnelList();
                } else showToast(bb.getMsg());
            }
        });
    }
}
