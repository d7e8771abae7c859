/*
 * Shows the same employees-then-sub-departments sequence in a RecyclerView, using two view types
 * with separate layouts. getItemViewType picks the type from the position against the employee
 * count, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches on the
 * holder class to fill it. Either list may be null, and getItemCount and getItemViewType branch on
 * which exist. notifyDataSetChanged(DataBean) replaces the data object and redraws all rows.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.EmpBean;
import com.bm.zhdy.bean.TXLFJBean;
import com.bm.zhdy.view.CircleImageView;
import com.squareup.picasso.Picasso;

public class AddressListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mActivity;
    private LayoutInflater layoutInflater;
    /**
     * Type codes returned by getItemViewType; ITEM_NO_EMP is 0, the same value returned when
     * neither list exists.
     */
    private static final int ITEM_WITH_EMP = 1;
    private static final int ITEM_NO_EMP = 0;
    private TXLFJBean.DataBean dataBean;

    public AddressListRecyclerAdapter(Context activity, TXLFJBean.DataBean dataBean) {
        this.mActivity = activity;
        this.dataBean = dataBean;
        // The inflater is built once from the context and reused for every holder.
        layoutInflater = LayoutInflater.from(mActivity);
    }

    //更新数据
    public void notifyDataSetChanged(TXLFJBean.DataBean data) {
        dataBean = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (dataBean.empList != null && dataBean.deptList != null) {
            // With 2 employees, positions 0 and 1 are employee rows and positions from 2 onward
            // are department rows.
            if (dataBean.empList.size() > position) {
                return ITEM_WITH_EMP;
            } else {
                return ITEM_NO_EMP;
            }
        } else if (dataBean.empList != null && dataBean.deptList == null) {

            return ITEM_WITH_EMP;
        } else if (dataBean.empList == null && dataBean.deptList != null) {
            return ITEM_NO_EMP;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == ITEM_NO_EMP) {
            // Inflating against parent without attaching gives the row layout params from the
            // RecyclerView, which attaches the view itself.
            return new ItemNoEMP(layoutInflater.inflate(R.layout.item_addresslist33_recy, parent, false));
        } else {
            return new ItemWithEMP(layoutInflater.inflate(R.layout.item_addresslist33_recy_emp, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Dispatch uses the holder class, which onCreateViewHolder ties one-to-one to the view
        // type.
        if (holder instanceof ItemNoEMP) {
            // departments follow the employees in the list
            int deptPosition = position - (dataBean.empList != null ? dataBean.empList.size() : 0);
            bindItemNoEMP(dataBean.deptList.get(deptPosition).dptname, holder);
        }
        if (holder instanceof ItemWithEMP) {
            // Employees start at position 0, so the position indexes empList directly.
            bindItemWithEMP(dataBean.empList.get(position), holder);
        }
    }


    /**
     * 初始化带员工的数据
     */
    private void bindItemWithEMP(final EmpBean info, RecyclerView.ViewHolder viewHolder) {
        ItemWithEMP vh = (ItemWithEMP) viewHolder;
        // Null duties become an empty string after the name and two spaces.
        vh.tv_child_text_search.setText(info.empName + "  " + (info.duties != null ? info.duties : ""));
        vh.tv_child_text_phone_search.setText(info.oph);
        // Set on each bind so a recycled holder dials the number of its current employee through
        // ACTION_DIAL.
        vh.btn_child_function_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + info.oph);
                intent.setData(data);
                mActivity.startActivity(intent);
            }
        });
        // The avatar is loaded from assets by employee number; empNo 1001 reads img/1001.jpg.
        Picasso.with(mActivity).load("file:///android_asset/img/" + info.empNo + ".jpg").into(vh.img_child_search);
    }

    /**
     * 初始化二级部门
     */
    private void bindItemNoEMP(final String dptname, RecyclerView.ViewHolder viewHolder) {
        ItemNoEMP noEMP = (ItemNoEMP) viewHolder;
        noEMP.title.setText(dptname);
    }


    @Override
    public int getItemCount() {
        // The count sums the lists that are present; with both null the adapter is empty.
        if (dataBean.empList != null && dataBean.deptList != null) {
            return dataBean.empList.size() + dataBean.deptList.size();
        } else if (dataBean.empList != null && dataBean.deptList == null) {
            return dataBean.empList.size();
        } else if (dataBean.empList == null && dataBean.deptList != null) {
            return dataBean.deptList.size();
        }
        return 0;
    }

    public class ItemWithEMP extends RecyclerView.ViewHolder {
        public CircleImageView img_child_search;
        public TextView tv_child_text_search;
        public TextView tv_child_text_phone_search;
        public Button btn_child_function_search;

        /**
         * Child views are looked up once when the holder is created, not on every bind.
         */
        public ItemWithEMP(View itemView) {
            super(itemView);
            img_child_search = (CircleImageView) itemView.findViewById(R.id.img_child_search);
            tv_child_text_search = (TextView) itemView.findViewById(R.id.tv_child_text_search);
            tv_child_text_phone_search = (TextView) itemView.findViewById(R.id.tv_child_text_phone_search);
            btn_child_function_search = (Button) itemView.findViewById(R.id.btn_child_function_search);
        }
    }

    public class ItemNoEMP extends RecyclerView.ViewHolder {
        public TextView title;

        public ItemNoEMP(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_dept);
        }
    }
}
