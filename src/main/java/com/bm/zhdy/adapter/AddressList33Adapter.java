/*
 * Lists one directory level in a ListView: the employees of a department first, then its
 * sub-departments, as a single sequence. Either list in the DataBean may be null, so getCount,
 * getItem and getView each branch on which of empList and deptList exist. Every row uses one
 * layout and shows either the employee block or the department title, hiding the other. Employee
 * office phones and the dial action are shown only when a stored isLogin setting is true.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.EmpBean;
import com.bm.zhdy.bean.TXLFJBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.CircleImageView;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

public class AddressList33Adapter extends BaseAdapter {
    private Context mContext;
    private TXLFJBean.DataBean dataBean;
    private AddressSearchViewHolder vh;

    public AddressList33Adapter(Context mContext, TXLFJBean.DataBean dataBean) {
        this.mContext = mContext;
        this.dataBean = dataBean;
    }

    @Override
    public int getCount() {
        // With both lists present the counts add, so 3 employees and 2 departments give 5 rows.
        if (dataBean.empList != null && dataBean.deptList != null) {
            return dataBean.empList.size() + dataBean.deptList.size();
        } else if (dataBean.empList != null && dataBean.deptList == null) {
            return dataBean.empList.size();
        } else if (dataBean.empList == null && dataBean.deptList != null) {
            return dataBean.deptList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (dataBean.empList != null && dataBean.deptList != null) {
            // Positions below the employee count are employees; the rest index deptList after
            // subtracting that count, so with 3 employees position 4 maps to deptList.get(1).
            if (dataBean.empList.size() > position) {
                return dataBean.empList.get(position);

            } else {
                return dataBean.deptList.get(position - dataBean.empList.size());
            }
        } else if (dataBean.empList != null && dataBean.deptList == null) {
            return dataBean.empList.get(position);
        } else {
            // Reached when empList is null; positions then index deptList directly.
            return dataBean.deptList.get(position);
        }

    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vh = new AddressSearchViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addresslist33_emp, null);
            vh.img_child_search = (CircleImageView) convertView.findViewById(R.id.img_child_search);
            vh.tv_child_text_search = (TextView) convertView.findViewById(R.id.tv_child_text_search);
            vh.tv_child_text_phone_search = (TextView) convertView.findViewById(R.id.tv_child_text_phone_search);
            vh.tv_dept = (TextView) convertView.findViewById(R.id.tv_dept);
            vh.btn_child_function_search = (Button) convertView.findViewById(R.id.btn_child_function_search);
            vh.rl_emp = (RelativeLayout) convertView.findViewById(R.id.rl_emp);
            convertView.setTag(vh);
        } else {
            vh = (AddressSearchViewHolder) convertView.getTag();
        }
        // Each branch sets both visibilities because a recycled row may still show the other kind
        // of entry.
        if (dataBean.empList != null && dataBean.deptList != null) {
            if (dataBean.empList.size() > position) {
                vh.rl_emp.setVisibility(View.VISIBLE);
                vh.tv_dept.setVisibility(View.GONE);
                setEmpinfo(dataBean.empList.get(position));
            } else {
                vh.rl_emp.setVisibility(View.GONE);
                vh.tv_dept.setVisibility(View.VISIBLE);
                // Same offset as in getItem: the department index is the position minus the
                // employee count.
                vh.tv_dept.setText(dataBean.deptList.get(position - dataBean.empList.size()).dptname);
            }
        }
        if (dataBean.empList != null && dataBean.deptList == null) {
            vh.rl_emp.setVisibility(View.VISIBLE);
            vh.tv_dept.setVisibility(View.GONE);
            setEmpinfo(dataBean.empList.get(position));
        }
        if (dataBean.empList == null && dataBean.deptList != null) {
            vh.rl_emp.setVisibility(View.GONE);
            vh.tv_dept.setVisibility(View.VISIBLE);
            vh.tv_dept.setText(dataBean.deptList.get(position).dptname);
        }
        return convertView;
    }

    //更新数据
    public void notifyDataSetChanged(TXLFJBean.DataBean data) {
        dataBean = new TXLFJBean.DataBean();
        // getCount and getView read their lists from this object, so the caller's instance becomes
        // the live data.
        dataBean = data;
        notifyDataSetChanged();
    }

    private void setEmpinfo(final EmpBean info) {
        // The photo is fetched with Glide from the base URL given by Urls.server joined with the
        // employee's photoUrl.
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + info.photoUrl).into(vh.img_child_search);
        String duties = info.duties;
        // Empty duties show placeholder text instead of a blank after the name.
        if (StrUtils.isEmpty(duties)) {
            duties = "未指定";
        }
        vh.tv_child_text_search.setText(info.empName + "  " + duties);
        // The flag defaults to false, so without a stored value the phone number stays hidden.
        boolean login = SettingUtils.get(mContext, "isLogin", false);
        if (login) {
            String oph = info.oph;
            // The placeholder only changes the label; the dial intent still uses info.oph as
            // stored.
            if (StrUtils.isEmpty(oph)) {
                oph = "空";
            }
            vh.tv_child_text_phone_search.setText("办公电话 " + oph);
            vh.btn_child_function_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + info.oph);
                    intent.setData(data);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // Logged-out users see a notice in place of the number, and no listener is set in this
            // branch.
            vh.tv_child_text_phone_search.setText("办公电话 " + "登陆后才能查看");
        }
    }

    private class AddressSearchViewHolder {
        public CircleImageView img_child_search;
        public TextView tv_child_text_search;
        public TextView tv_child_text_phone_search;
        public Button btn_child_function_search;
        /**
         * tv_dept and rl_emp are shown alternately: department rows show tv_dept, employee rows
         * show rl_emp.
         */
        public TextView tv_dept;
        public RelativeLayout rl_emp;
    }
}
