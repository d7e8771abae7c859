/*
 * Meeting-room expandable list. It inherits the base adapter's group rows (address names with an
 * arrow) and data lookups, and replaces only the child row with a room name plus an optional
 * remark line. Child rows use their own layout and holder, recycled through the view tag.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.ChildItem;
import com.bm.zhdy.entity.Group;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文件描述：会议室扩展列表的适配器，组为会议室地址，子项为该地址下的会议室（组行与通讯录相同）
 * <p>
 */
public class MeetingRoomAdapter extends MyBaseExpandableListAdapter {

    public MeetingRoomAdapter(Context mContext, List<Group> groupTitle,
                              Map<Integer, List<ChildItem>> childMap, int num) {
        // num is stored by the base class, but the child rows drawn here ignore it; only the base
        // getChildView reads it.
        super(mContext, groupTitle, childMap, num);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meetingroom, null);
            holder = new ChildHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_meetingroom_name);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_item_meetingroom_remark);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // getChildBean returns the whole ChildItem from the base map; getChild would return only
        // its title.
        ChildItem item = getChildBean(groupPosition, childPosition);
        holder.tv_name.setText(item.getTitle());
        // The remark line is hidden when empty, so a recycled row does not keep an old remark.
        if (TextUtils.isEmpty(item.getRemark())) {
            holder.tv_remark.setVisibility(View.GONE);
        } else {
            holder.tv_remark.setVisibility(View.VISIBLE);
            holder.tv_remark.setText(item.getRemark());
        }
        return convertView;
    }

    private class ChildHolder {
        TextView tv_name;
        TextView tv_remark;
    }
}
