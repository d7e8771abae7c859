package com.bm.zhdy.adapter;

import android.content.Context;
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

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文件描述：会议室扩展列表的适配器，组为会议室地址，子项为该地址下的会议室
 * <p>
 */
public class MeetingRoomAdapter extends BaseExpandableListAdapter {

    /**
     * The children of group i are the list stored in childMap under key i.
     */
    private Context mContext;
    private Map<Integer, List<ChildItem>> childMap;
    private List<Group> groupTitle;
    /**
     * 列表类型，调用处只传1
     */
    private int num = 1;

    public MeetingRoomAdapter(Context mContext, List<Group> groupTitle,
                              Map<Integer, List<ChildItem>> childMap, int num) {
        super();
        this.mContext = mContext;
        this.groupTitle = groupTitle;
        this.childMap = childMap;
        this.num = num;
    }

    /**
     * Returns the room name; getChildBean gives the whole item.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childMap.get(groupPosition).get(childPosition).getTitle();
    }

    public ChildItem getChildBean(int groupPosition, int childPosition) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_meetingroom, null);
            holder = new ChildHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_meetingroom_name);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_item_meetingroom_remark);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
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

    /**
     * Every group position needs an entry in childMap; a missing key counts as no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChildItem> children = childMap.get(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitle.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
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
        // Same group row as the door list: the ll_groupintem variant without the function button.
        holder.rl_groupitem.setVisibility(View.GONE);
        holder.ll_groupintem.setVisibility(View.VISIBLE);
        holder.btn_group_function.setVisibility(View.GONE);
        if (isExpanded) {
            holder.groupImg.setBackgroundResource(R.mipmap.icon_left);
        } else {
            holder.groupImg.setBackgroundResource(R.mipmap.icon_pp);
        }
        holder.groupText.setText(groupTitle.get(groupPosition).getTitle());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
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
        TextView tv_name;
        TextView tv_remark;
    }
}
