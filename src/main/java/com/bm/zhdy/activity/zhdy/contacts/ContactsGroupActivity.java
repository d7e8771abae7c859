/*
 * Manages the user's contact groups: it lists them, adds a group by name through a dialog, and
 * deletes one after a confirmation. Add and delete both reload the whole list from the server on
 * success instead of editing it locally. A status other than 1 shows the server's message. An
 * empty result hides the list and shows the placeholder text.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.contacts.ContactsGroupAdapter;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.List;

public class ContactsGroupActivity extends BaseActivity {

	private TextView search_titleText;
	private TextView tv_right_Text;
	private ListView lv_list;
	private List<ContactsGroupBean.DataBean> list;
	private ContactsGroupAdapter adapter;
	private TextView tv_null_hint;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.ac_contacts_group);

		search_titleText = (TextView) this.findViewById(R.id.search_titleText);
		search_titleText.setText("通讯录");
		tv_right_Text = (TextView) this.findViewById(R.id.search_right_txtView);
		tv_right_Text.setVisibility(View.VISIBLE);
		tv_right_Text.setText("添加分组");
		tv_right_Text.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A new EditText is created for each dialog; its text is read only when the
				// positive button is pressed.
				final EditText et = new EditText(mContext);
				new AlertDialog.Builder(mContext).setTitle("添加分组").setView(et).setPositiveButton(
						"确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								// Only an exactly empty name is refused; spaces are not trimmed,
								// so a name of only spaces is still sent.
								if ("".equals(et.getText().toString())) showToast("请输入组名");
								else save(et.getText().toString());
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		lv_list = (ListView) this.findViewById(R.id.lv_contacts_group_list);
		list = new ArrayList<>();
		adapter = new ContactsGroupAdapter(mContext, list);
		lv_list.setAdapter(adapter);
		// The adapter reports the tapped group's id; the delete request waits for the confirmation
		// dialog.
		adapter.setOnCallback(new ContactsGroupAdapter.OnCallback() {
			public void onDelete(final String id) {
				super.onDelete(id);
				new AlertDialog.Builder(mContext).setTitle("确定删除？").setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								delete(id);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		tv_null_hint = (TextView) findViewById(R.id.tv_contacts_group_null_hint);

		getList();
	}

	//分组列表
	private void getList() {
		// Same group request as the main contacts screen, keyed by the stored login phone.
		networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group"));
		networkRequest.putParams("loginPhone", SettingUtils.get(mContext, "phone", ""));
		networkRequest.post("分组列表", null, true, new NetworkRequest.OnCallback() {
			public void onSuccess(String vPost) {
				super.onSuccess(vPost);
				ContactsGroupBean gb = gson.fromJson(vPost, ContactsGroupBean.class);
				if (1 == gb.getStatus()) {
					list.clear();
					list.addAll(gb.getData());
					adapter.notifyDataSetChanged();

					// Switches between the list and the placeholder, so an account with no groups
					// shows the hint.
					if (gb.getData().size() > 0) {
						lv_list.setVisibility(View.VISIBLE);
						tv_null_hint.setVisibility(View.GONE);
					} else {
						lv_list.setVisibility(View.GONE);
						tv_null_hint.setVisibility(View.VISIBLE);
					}
				} else showToast(gb.getMsg());
			}
		});
	}

	//添加分组
	private void save(String groupName) {
		networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group/save"));
		networkRequest.putParams("groupName", groupName);
		networkRequest.putParams("loginPhone", SettingUtils.get(mContext, "phone", ""));
		networkRequest.post("添加分组", tv_right_Text, true, new NetworkRequest.OnCallback() {
			public void onSuccess(String vPost) {
				super.onSuccess(vPost);
				BaseBean bb = gson.fromJson(vPost, BaseBean.class);
				// On success the list is fetched again, so the new group appears as the server
				// stored it.
				if (1 == bb.getStatus())
					getList();
				else
					showToast(bb.getMsg());
			}
		});
	}

	//删除分组
	private void delete(String id) {
		networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group/delete"));
		// The delete is identified by the group id alone; success reloads the list.
		networkRequest.putParams("id", id);
		networkRequest.post("删除分组", tv_right_Text, true, new NetworkRequest.OnCallback() {
			public void onSuccess(String vPost) {
				super.onSuccess(vPost);
				BaseBean bb = gson.fromJson(vPost, BaseBean.class);
				if (1 == bb.getStatus())
					getList();
				else
					showToast(bb.getMsg());
			}
		});
	}
}
