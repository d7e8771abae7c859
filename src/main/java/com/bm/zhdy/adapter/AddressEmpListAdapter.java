/*
 * Backs a ListView of employee entries from a TXLbean data list, one row per entry showing name
 * and duties, office phone, a dial button and a circular avatar. Rows are inflated once and reused
 * through a holder kept in each view's tag, and getView rebinds every field on each call.
 * notifyDataSetChanged(List) swaps in a new list reference and asks the list view to redraw.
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
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.bean.TXLbean;
import com.bm.zhdy.view.CircleImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AddressEmpListAdapter extends BaseAdapter {
    private Context mContext;
    private List<TXLbean.ParentBean.DeptListBean2.EmpListBean3.DataBean> list;
    /**
     * Holder of the row most recently bound; each getView call overwrites it before use.
     */
    private AddressSearchViewHolder vh;

    public AddressEmpListAdapter(Context mContext, List<TXLbean.ParentBean.DeptListBean2.EmpListBean3.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view draws nothing instead of failing on
        // size().
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are looked up once per inflated row; recycled rows take the same holder back
        // from the tag.
        if (convertView == null) {
            vh = new AddressSearchViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_addresssearch, null);
            vh.img_child_search = (CircleImageView) convertView.findViewById(R.id.img_child_search);
            vh.tv_child_text_search = (TextView) convertView.findViewById(R.id.tv_child_text_search);
            vh.tv_child_text_phone_search = (TextView) convertView.findViewById(R.id.tv_child_text_phone_search);
            vh.btn_child_function_search = (Button) convertView.findViewById(R.id.btn_child_function_search);
            convertView.setTag(vh);
        } else {
            vh = (AddressSearchViewHolder) convertView.getTag();
        }
        final TXLbean.ParentBean.DeptListBean2.EmpListBean3.DataBean info = list.get(position);
        // Null duties become an empty string, so the text is the name followed by two spaces
        // rather than the word null.
        vh.tv_child_text_search.setText(info.empName + "  " + (info.duties != null ? info.duties : ""));
        vh.tv_child_text_phone_search.setText(info.oph);
        // The listener is replaced on every bind, so a recycled row dials the number of its
        // current entry.
        vh.btn_child_function_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + info.oph);
                intent.setData(data);
                mContext.startActivity(intent);
            }
        });
        Picasso.with(mContext).load("file:///android_asset/img/" + info.empNo + ".jpg").into(vh.img_child_search);
        return convertView;
    }

    //更新数据
    public void notifyDataSetChanged(List<TXLbean.ParentBean.DeptListBean2.EmpListBean3.DataBean> list) {
        // The adapter keeps the given reference and reads it in every later getCount and getView.
        this.list = list;
        super.notifyDataSetChanged();
    }

    private class AddressSearchViewHolder {
        public CircleImageView img_child_search;
        public TextView tv_child_text_search;
        public TextView tv_child_text_phone_search;
        public Button btn_child_function_search;
    }
}
