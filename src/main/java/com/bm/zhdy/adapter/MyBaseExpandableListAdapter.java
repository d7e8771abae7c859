/*
 * Adapter for the contacts expandable list. Group titles come from a list, and each group's
 * children come from a map keyed by group position. Child rows show an icon, a name and, for
 * people with a phone number, the number and a call button that opens the dialer. The num mode
 * decides whether every child counts as a person or whether each item's isPerson flag decides.
 * Group and child rows are recycled through holders stored in view tags, and every view a bind may
 * change is reset on each bind.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.ChildItem;
import com.bm.zhdy.entity.Group;
import com.bm.zhdy.view.CircleImageView;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文件描述：通讯录扩展列表的适配器，组为部门，子项为人员或下级部门
 * <p>
 */
public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Protected so subclasses such as MeetingRoomAdapter can inflate their own rows.
     */
    protected Context mContext;
    /**
     * Key i holds the children of groupTitle entry i, so the keys must follow group positions.
     */
    private Map<Integer, List<ChildItem>> childMap;
    private List<Group> groupTitle;
    /**
     * 1 子项有人员也有部门（按isPerson区分），2 子项都是人员
     */
    private int num = 1;

    public MyBaseExpandableListAdapter(Context mContext, List<Group> groupTitle,
                                       Map<Integer, List<ChildItem>> childMap, int num) {
        super();
        this.mContext = mContext;
        this.groupTitle = groupTitle;
        this.childMap = childMap;
        this.num = num;
    }

    /**
     * Returns the child's title (the person's or department's name); getChildBean gives the whole
     * item.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMap.get(groupPosition).get(childPosition).getTitle();
    }

    public ChildItem getChildBean(int groupPosition, int childPosition) {
        // Same lookup as getChild, but returns the whole item, which getChildView and subclasses
        // need.
        return childMap.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addresssearch, null);
            holder = new ChildHolder();
            holder.img = (CircleImageView) convertView.findViewById(R.id.img_child_search);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_child_text_search);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_child_text_phone_search);
            holder.btn_call = (Button) convertView.findViewById(R.id.btn_child_function_search);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        final ChildItem item = getChildBean(groupPosition, childPosition);
        // The icon is a resource id carried by the item, not a loaded image.
        holder.img.setImageResource(item.getImgId());
        holder.tv_name.setText(item.getTitle());
        // For example, num 2 treats every child as a person. With num 1, an item with isPerson 0
        // is a department and shows only its name.
        boolean isPerson = num == 2 || item.getIsPerson() == 1;
        // Department rows show only the name; both views are set on every bind because rows are
        // recycled.
        if (isPerson && !TextUtils.isEmpty(item.getEmpPhone())) {
            holder.tv_phone.setVisibility(View.VISIBLE);
            holder.tv_phone.setText(item.getEmpPhone());
            holder.btn_call.setVisibility(View.VISIBLE);
            // The listener captures the final item, so the number dialed matches the row's current
            // data.
            holder.btn_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + item.getEmpPhone()));
                    mContext.startActivity(intent);
                }
            });
        } else {
            holder.tv_phone.setVisibility(View.GONE);
            holder.btn_call.setVisibility(View.GONE);
            // Clearing the listener stops a reused row from dialing the person it showed before.
            holder.btn_call.setOnClickListener(null);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with no map entry has zero children.
        List<ChildItem> children = childMap.get(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitle.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null title list gives no groups.
        return groupTitle == null ? 0 : groupTitle.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groupitem, null);
            holder = new GroupHolder();
            holder.groupImg = (ImageView) convertView.findViewById(R.id.img_indicator);
            holder.groupText = (TextView) convertView.findViewById(R.id.tv_group_text);
            holder.btn_group_function = (Button) convertView.findViewById(R.id.btn_group_function);
            holder.rl_groupitem = (RelativeLayout) convertView.findViewById(R.id.rl_groupitem);
            holder.ll_groupintem = (LinearLayout) convertView.findViewById(R.id.ll_groupintem);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Only the name line with the arrow is shown. The other container and the function button
        // are hidden on every bind, because a recycled row's earlier state is unknown.
        holder.rl_groupitem.setVisibility(View.GONE);
        holder.ll_groupintem.setVisibility(View.VISIBLE);
        holder.btn_group_function.setVisibility(View.GONE);
        if (isExpanded) {
            // Set as the background, not the image source. icon_left marks an expanded group and
            // icon_pp a collapsed one.
            holder.groupImg.setBackgroundResource(R.mipmap.icon_left);
        } else {
            holder.groupImg.setBackgroundResource(R.mipmap.icon_pp);
        }
        holder.groupText.setText(groupTitle.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay valid only while the data is not reordered.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupHolder {
        ImageView groupImg;
        TextView groupText;
        Button btn_group_function;
        RelativeLayout rl_groupitem;
        LinearLayout ll_groupintem;
    }

    private class ChildHolder {
        CircleImageView img;
        TextView tv_name;
        TextView tv_phone;
        Button btn_call;
    }
}
