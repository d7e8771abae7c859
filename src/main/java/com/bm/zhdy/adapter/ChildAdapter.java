/*
 * Expandable adapter for the nested list inside a ParentAdapter row. Groups are second-level
 * departments and children are each group's third-level departments from deptList. Group and child
 * rows share the dept_item layout through bind, which hides the function button and sets the
 * department name. Groups show an expand or collapse arrow; children hide the arrow.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.TXLbean;

import java.util.ArrayList;

/**
 * ParentAdapter 每一行里的嵌套列表：组为二级部门（DeptListBean2），子项为它的三级部门（DeptListBean3）
 */
public class ChildAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private ArrayList<TXLbean.ParentBean.DeptListBean2> mChilds;

    public ChildAdapter(Context context, ArrayList<TXLbean.ParentBean.DeptListBean2> childs) {
        this.mContext = context;
        this.mChilds = childs;
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups.
        return mChilds != null ? mChilds.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null deptList counts as zero children, so getChild is never asked for that group.
        return mChilds.get(groupPosition).deptList != null ? mChilds.get(groupPosition).deptList.size() : 0;
    }

    @Override
    public TXLbean.ParentBean.DeptListBean2 getGroup(int groupPosition) {
        return mChilds.get(groupPosition);
    }

    @Override
    public TXLbean.ParentBean.DeptListBean2.DeptListBean3 getChild(int groupPosition, int childPosition) {
        // Only called for positions within getChildrenCount, which guarantees deptList is non-null
        // here.
        return mChilds.get(groupPosition).deptList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is consistent with hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = bind(convertView, getGroup(groupPosition).dptname);
        // 展开与收起的箭头
        ((ImageView) view.findViewById(R.id.img_indicator)).setImageResource(isExpanded ? R.mipmap.icon_left : R.mipmap.icon_pp);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = bind(convertView, getChild(groupPosition, childPosition).dptname);
        // INVISIBLE rather than GONE keeps the arrow's space, so child names line up with group
        // names.
        view.findViewById(R.id.img_indicator).setVisibility(View.INVISIBLE);
        return view;
    }

    /** 组与子项共用 dept_item，不显示按钮，只显示部门名 */
    private View bind(View convertView, String dptname) {
        // A recycled row is reused without re-inflation. The button and text are reset below on
        // every bind whether the view is new or reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dept_item, null);
        }
        ((Button) convertView.findViewById(R.id.btn_group_function)).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_group_text)).setText(dptname);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
