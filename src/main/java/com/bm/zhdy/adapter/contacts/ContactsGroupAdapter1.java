/*
 * Shows contact groups by name only, using the item_contacts_group1 layout, with no buttons or
 * callbacks.
 */
package com.bm.zhdy.adapter.contacts;

import android.content.Context;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;

import java.util.List;

public class ContactsGroupAdapter1 extends CommonAdapter {
    public ContactsGroupAdapter1(Context context, List<ContactsGroupBean.DataBean> list) {
        super(context, list, R.layout.item_contacts_group1);
    }

    @Override
    public void convert(final ViewHolder holder, int position, Object o) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_item_contacts_group_name);

        // Every item must be a ContactsGroupBean.DataBean; any other type makes this cast throw
        // ClassCastException.
        ContactsGroupBean.DataBean dataBean = (ContactsGroupBean.DataBean) o;

        tv_name.setText(dataBean.getGroupName());
    }
}
