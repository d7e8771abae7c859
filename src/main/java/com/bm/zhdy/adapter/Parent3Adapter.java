/*
 * Feeds a two-level expandable list of DeptBean departments: groups come from the list passed to
 * the constructor, and children come from a second list set through setDept2. The child count
 * ignores the group position, so every group reports the same dept2 list as its children. Group
 * and child rows both inflate dept_item and use the same holder type; child rows hide the
 * indicator and function button and show only the department name.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.DeptBean;
import com.bm.zhdy.view.CircleImageView;

import java.util.List;

public class Parent3Adapter extends BaseExpandableListAdapter {
	
	private Context mContext;
	private List<DeptBean> dept1;
	/**
	 * Children shared by all groups; while it is null every group has zero children.
	 */
	private List<DeptBean> dept2;
	
	public void setDept2(List<DeptBean> dept2) {
		// Replacing the list with a different one empties the previous list object in place, so a
		// caller still holding it sees it cleared; passing the same list again skips the clear and
		// only refreshes the view.
		if (this.dept2 != null && this.dept2 != dept2) {
			this.dept2.clear();
		}
		this.dept2 = dept2;
		notifyDataSetChanged();
	}
	
	public List<DeptBean> getDept2() {
		return dept2;
	}
	
	public Parent3Adapter(Context mContext, List<DeptBean> dept1) {
		this.mContext = mContext;
		this.dept1 = dept1;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null when there are no children; groupPosition plays no part in the lookup.
		if (dept2 != null && dept2.size() > 0) {
			return dept2.get(childPosition);
		}
		return null;
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return dept2 != null ? dept2.size() : 0;
	}
	
	/**
	 * Holder of the child row most recently bound, reassigned on every getChildView call.
	 */
	GroupHoldero groupHolder = null;
	
	private class GroupHoldero {
		ImageView groupImg;
		TextView groupText;
		Button btn_group_function;
	}
	
	private class ChildHoldero {
		ImageView childImg,childImg2;
		TextView childText,childText2,tv_child_text_address,tv_child_text_phone,tv_child_text_phone2;
		Button btn_child_function,btn_child_function2;
		CircleImageView childImg2c;
		RelativeLayout rl_child_address;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dept_item, null);
			groupHolder = new GroupHoldero();
			groupHolder.groupImg = (ImageView) convertView
					.findViewById(R.id.img_indicator);
			groupHolder.groupText = (TextView) convertView
					.findViewById(R.id.tv_group_text);
			groupHolder.btn_group_function = (Button) convertView
					.findViewById(R.id.btn_group_function);
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHoldero) convertView.getTag();
		}
		
		if (isLastChild) {
			groupHolder.groupImg.setImageResource(R.mipmap.icon_left);
		} else {
			groupHolder.groupImg.setImageResource(R.mipmap.icon_pp);
		}
		
		// The indicator is hidden in child rows after its image is chosen, and INVISIBLE keeps its
		// space in the row.
		groupHolder.groupImg.setVisibility(View.INVISIBLE);
		groupHolder.btn_group_function.setVisibility(View.GONE);
		// The text comes from dept2 by child position alone, so it is the same under every group.
		if (dept2 != null) {
			Log.i("一级条目数：", String.valueOf(groupPosition));
			Log.i("二级条目数：", String.valueOf(childPosition));
			groupHolder.groupText.setText(dept2.get(childPosition).dptname);
		}
		return convertView;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		if (dept1 != null && dept1.size() > 0) {
			return dept1.get(groupPosition);
		}
		return null;
	}
	
	@Override
	public int getGroupCount() {
		return dept1 != null ? dept1.size() : 0;
	}
	
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHoldero holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.dept_item, null);
			holder = new GroupHoldero();
			holder.groupImg = (ImageView) convertView
					.findViewById(R.id.img_indicator);
			holder.groupText = (TextView) convertView
					.findViewById(R.id.tv_group_text);
			holder.btn_group_function = (Button) convertView
					.findViewById(R.id.btn_group_function);
			convertView.setTag(holder);
		} else {
			holder = (GroupHoldero) convertView.getTag();
		}
		// A recycled group row may carry either image, so both states are set: icon_left when
		// expanded, icon_pp when collapsed.
		if (isExpanded) {
			holder.groupImg.setImageResource(R.mipmap.icon_left);
		} else {
			holder.groupImg.setImageResource(R.mipmap.icon_pp);
		}
		
		holder.btn_group_function.setVisibility(View.GONE);
		holder.groupText.setText(dept1.get(groupPosition).dptname);
		// The text color is set on every bind because a recycled view keeps its earlier settings.
		holder.groupText.setTextColor(Color.BLACK);
		
		return convertView;
	}
	
	@Override
	public boolean hasStableIds() {
		// Ids are positions, so they are not stable across data changes.
		return false;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children report themselves as selectable, so the list delivers child click events for
		// them.
		return true;
	}
	
}
