/*
 * Backs a two-level expandable list whose groups come from a list of Group objects and whose
 * children come from a map of door lists keyed by group position. Group rows show the group title
 * and an indicator icon that changes with expansion. Child rows are bound only when num is 1, and
 * show a door's name plus a label that appears when that door has a password set. setChildBean
 * swaps one group's door list and redraws the list.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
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
import com.bm.zhdy.entity.Door;
import com.bm.zhdy.entity.Group;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 文件描述：个人中心智能安防扩展列表中二级列表的适配器
 * <p>
 */

public class GuardAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Keys must be the group positions 0 to groupTitle.size()-1. getChildrenCount and the child
	 * getters look the list up directly, so each group needs an entry here to be counted or drawn.
	 */
	private Map<Integer, List<Door>> childMap;
	private List<Group> groupTitle;
	/**
	 * Chooses how child rows are drawn; only the value 1 leads to binding, and the constructor
	 * always overwrites this default.
	 */
	private int num = 1;

	public GuardAdapter(Context mContext, List<Group> groupTitle, 
			Map<Integer, List<Door>> childMap, int num) {
		super();
		this.mContext = mContext;
		this.groupTitle = groupTitle;
		this.childMap = childMap;
		this.num = num;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the door's ID rather than the Door itself; callers that need the whole object
		// use getChildBean.
		return childMap.get(groupPosition).get(childPosition).getDoorID();
	}
	
	public Door getChildBean(int groupPosition, int childPosition){
		return childMap.get(groupPosition).get(childPosition);
	}
	
	public void setChildBean(int groupPosition, List<Door> list){
		// Replaces any list already stored for that group. notifyDataSetChanged makes the list
		// view re-query counts and rebind the visible rows.
		childMap.put(groupPosition, list);
		notifyDataSetChanged();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		// For any other num no view is inflated or bound, and the convertView passed in is
		// returned as it came.
		if(num == 1){
			if (convertView == null) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.item_guard, null);
				holder = new ChildHolder();
				
				holder.tv_guard_text = (TextView) view.findViewById(R.id.tv_guard_text);
				holder.item_guard = (TextView) view.findViewById(R.id.item_guard);

				view.setTag(holder);
				convertView = view;

			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			holder.tv_guard_text.setText(childMap.get(Integer.valueOf(groupPosition)).get(childPosition).getDoorName());
			// The label is cleared when no password is set, so a recycled row does not keep the
			// text of the door it showed before.
			if(childMap.get(groupPosition).get(childPosition).isSetPwd()){
				holder.item_guard.setText("重新生成密码");
			}else{
				holder.item_guard.setText("");
			}
		}
		
		return convertView;

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childMap.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupTitle.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupTitle.size();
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

		// Each call hides the relative layout and the function button and shows the linear layout,
		// so every group row uses the same arrangement whatever the recycled view held.
		holder.rl_groupitem.setVisibility(View.GONE);
		holder.ll_groupintem.setVisibility(View.VISIBLE);
		// Expanded groups get icon_left and collapsed groups get icon_pp.
		if (isExpanded) {
			holder.groupImg.setBackgroundResource(R.mipmap.icon_left);
		} else {
			holder.groupImg.setBackgroundResource(R.mipmap.icon_pp);
		}
		holder.btn_group_function.setVisibility(View.GONE);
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

		TextView tv_guard_text;
		TextView item_guard;
		ImageView img_guard;
	}
}
