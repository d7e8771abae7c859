/*
 * Shows contact groups by name in item_contacts_group rows, each with a delete button. convert,
 * called by CommonAdapter for each row, casts the item to ContactsGroupBean.DataBean, writes its
 * group name and attaches a click listener that passes that group's id to onCallback.onDelete. The
 * callback field is read at click time, so setOnCallback may come after the rows are bound.
 */
package com.bm.zhdy.adapter.contacts;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;

import java.util.List;

public class ContactsGroupAdapter extends CommonAdapter {
    public ContactsGroupAdapter(Context context, List<ContactsGroupBean.DataBean> list) {
        super(context, list, R.layout.item_contacts_group);
    }

    OnCallback onCallback = null;

    @Override
    public void convert(final ViewHolder holder, int position, Object o) {
        TextView tv_name = (TextView) holder.getView(R.id.tv_item_contacts_group_name);
        Button btn_delete = (Button) holder.getView(R.id.btn_item_contacts_group_delete);

        final ContactsGroupBean.DataBean dataBean = (ContactsGroupBean.DataBean) o;

        tv_name.setText(dataBean.getGroupName());
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    onCallback.onDelete(dataBean.getId());
                }
            }
        });
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * An abstract class with an empty default body, so callers override only the events they need.
     */
    public static abstract class OnCallback {
        public void onDelete(String id) {
        }
    }
}
