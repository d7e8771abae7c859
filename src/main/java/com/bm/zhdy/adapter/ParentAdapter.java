/*
 * Shows a two-level expandable directory in which each group is a parent department and each child
 * row is its own nested ExpandableListView that holds just one sub-department through a
 * ChildAdapter. getGroupView recycles a holder-based header row. getChildView builds a new nested
 * list on every call and wires three listeners to it. Two of them resize the nested list when its
 * group opens or closes, so the outer list gives it enough room. The third sends clicks inside the
 * nested list to the one OnChildTreeViewClickListener set on this adapter.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.TXLbean;
import com.bm.zhdy.modules.utils.ViewUtils;
import com.bm.zhdy.view.CircleImageView;

import java.util.ArrayList;

public class ParentAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Stored as passed in, so later changes the caller makes to this list show up here. Groups are
     * its elements, and children are each element's deptList entries.
     */
    private ArrayList<TXLbean.ParentBean> mParents;
    /**
     * Stays null until setOnChildTreeViewClickListener is called, and until then clicks in nested
     * lists are dropped.
     */
    private OnChildTreeViewClickListener mTreeViewClickListener;

    public ParentAdapter(Context context, ArrayList<TXLbean.ParentBean> parents) {
        this.mContext = context;
        this.mParents = parents;
    }

    /**
     * The first two arguments give the outer group and child; the third is the child position
     * inside the nested list.
     */
    public interface OnChildTreeViewClickListener {
        void onClickPosition(int groupPosition, int grPosition, int childPosition);
    }

    @Override
    public TXLbean.ParentBean.DeptListBean2 getChild(int groupPosition, int childPosition) {
        // The outer child is one sub-department, which getChildView wraps in its own nested list.
        return mParents.get(groupPosition).deptList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose deptList is null counts as having no children rather than throwing.
        return mParents.get(groupPosition).deptList != null ? mParents.get(groupPosition).deptList.size() : 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // convertView is ignored, so each bind creates a new nested list with its own adapter and
        // listeners.
        final ExpandableListView eListView = getExpandableListView();
        // A one-element list lets the nested adapter show this one sub-department, as opposed to
        // the whole group's deptList.
        final ArrayList<TXLbean.ParentBean.DeptListBean2> childItem = new ArrayList<>();
        final TXLbean.ParentBean.DeptListBean2 child = getChild(groupPosition, childPosition);
        childItem.add(child);
        eListView.setAdapter(new ChildAdapter(mContext, childItem));

        eListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int grPosition, int chPosition, long id) {
                // Sends the outer group and child positions along with the nested child position;
                // the nested group position is not passed on.
                if (mTreeViewClickListener != null) {
                    mTreeViewClickListener.onClickPosition(groupPosition, childPosition, chPosition);
                }
                // Returning false leaves the click unconsumed.
                return false;
            }
        });

        eListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int gPosition) {
                // The expanded height is 70dp per entry in the sub-department's deptList, added to
                // the base height. For example, with 3 entries and 70dp converting to 140 px, 420
                // px is added to the base dimension.
                int value3 = (int) ViewUtils.dip2px(mContext, 70.0F) * child.deptList.size();
                // AbsListView 定义了布局中的高度，同 LayoutParams
                AbsListView.LayoutParams wlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, value3 +
                        (int) mContext.getResources().getDimension(R.dimen.parent_expandable_list_height));
                // 将属性变化应用到组件的布局之中
                eListView.setLayoutParams(wlp);
                // The new layout params only take effect once the view is laid out again.
                eListView.requestLayout();
            }
        });

        eListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int gPosition) {
                // Collapsing goes back to the same base height that getExpandableListView sets.
                AbsListView.LayoutParams wlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext
                        .getResources()
                        .getDimension(R.dimen.parent_expandable_list_height));
                eListView.setLayoutParams(wlp);
                eListView.requestLayout();
            }
        });

        return eListView;
    }

    /**
     * Every nested list starts at the collapsed base height, with no dividers and no group
     * indicator drawn.
     */
    public ExpandableListView getExpandableListView() {
        ExpandableListView expandableListView = new ExpandableListView(mContext);
        AbsListView.LayoutParams wlp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) mContext.getResources()
                .getDimension(R.dimen.parent_expandable_list_height));
        expandableListView.setLayoutParams(wlp);
        expandableListView.setDividerHeight(0);
        expandableListView.setChildDivider(null);
        expandableListView.setGroupIndicator(null);
        return expandableListView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Outer child rows are not selectable, so taps are handled by the nested list's own child
        // click listener.
        return false;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // A null parent list gives an empty adapter.
        return mParents != null ? mParents.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        // Only a newly inflated row looks up its views; a recycled row reuses the holder kept in
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.groupitem, null);
            holder = new GroupHolder();
            holder.ll_groupintem = (LinearLayout) convertView.findViewById(R.id.ll_groupintem);
            holder.groupImg = (ImageView) convertView.findViewById(R.id.img_indicator);
            holder.groupText = (TextView) convertView.findViewById(R.id.tv_group_text);
            holder.btn_group_function = (Button) convertView.findViewById(R.id.btn_group_function);

            holder.rl_groupitem = (RelativeLayout) convertView.findViewById(R.id.rl_groupitem);
            holder.img_groupitem = (CircleImageView) convertView.findViewById(R.id.img_groupitem);
            holder.tv_child_text_groupitem = (TextView) convertView.findViewById(R.id.tv_child_text_groupitem);
            holder.tv_child_text_phone_groupitem = (TextView) convertView.findViewById(R.id.tv_child_text_phone_groupitem);
            holder.btn_child_function_groupitem = (Button) convertView.findViewById(R.id.btn_child_function_groupitem);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The indicator image is set on every bind, so a recycled row never keeps the icon from
        // its previous group state.
        if (isExpanded) {
            holder.groupImg.setImageResource(R.mipmap.icon_left);
        } else {
            holder.groupImg.setImageResource(R.mipmap.icon_pp);
        }
        // The group's function button is hidden on every bind.
        holder.btn_group_function.setVisibility(View.GONE);
        holder.groupText.setText(mParents.get(groupPosition).dptname);
        return convertView;
    }

    /**
     * Replaces any earlier listener; passing null turns click forwarding off.
     */
    public void setOnChildTreeViewClickListener(OnChildTreeViewClickListener treeViewClickListener) {
        this.mTreeViewClickListener = treeViewClickListener;
    }

    private class GroupHolder {
        LinearLayout ll_groupintem;
        TextView groupText;
        ImageView groupImg;
        Button btn_group_function;
        RelativeLayout rl_groupitem;
        CircleImageView img_groupitem;
        TextView tv_child_text_groupitem;
        TextView tv_child_text_phone_groupitem;
        Button btn_child_function_groupitem;
    }
}
