/*
 * Lists departments by name in the item_contacts_group1 row layout, writing each department's name
 * into the row's name view, with no click handling.
 */
package com.bm.zhdy.adapter.contacts;

import android.content.Context;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.contacts.ContactsZuZhiJiGouBean;

import java.util.List;

public class ContactsZuZhiJiGouAdapter extends CommonAdapter {
    public ContactsZuZhiJiGouAdapter(Context context, List<ContactsZuZhiJiGouBean.Data.Dept> list) {
        super(context, list, R.layout.item_contacts_group1);
    }

    @Override
    public void convert(final ViewHolder holder, int position, Object o) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_item_contacts_group_name);

        // Every item must be a ContactsZuZhiJiGouBean.Data.Dept, or this cast throws
        // ClassCastException.
        ContactsZuZhiJiGouBean.Data.Dept dept = (ContactsZuZhiJiGouBean.Data.Dept) o;

        tv_name.setText(dept.getDeptName());
    }
}
