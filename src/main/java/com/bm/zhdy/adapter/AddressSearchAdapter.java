/*
 * Adapter for contact search results. Each row shows a round avatar, the name with the department,
 * the phone number and a button that opens the dialer with that number. Row views are recycled
 * through a holder kept in the view tag, and the avatar loads through Glide from a server prefix
 * plus the person's photo path. The overloaded notifyDataSetChanged swaps in a new list before
 * refreshing.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.PersonInfo;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.view.CircleImageView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 通讯录搜索结果：头像、姓名和部门、手机号，右边按钮拨打手机号。
 */
public class AddressSearchAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonInfo> list;
    /**
     * A single field reused across calls; each getView reassigns it before use, and the click
     * listener captures the final PersonInfo instead of this holder.
     */
    private AddressSearchViewHolder vh;

    public AddressSearchAdapter(Context mContext, List<PersonInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty result list.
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
        final PersonInfo info = list.get(position);
        // An empty or null department shows the name alone; for example name "A" and department
        // "B" become "A  B", joined with two spaces.
        String dptName = info.getDptName();
        vh.tv_child_text_search.setText(TextUtils.isEmpty(dptName)
                ? info.getEmpName() : info.getEmpName() + "  " + dptName);
        vh.tv_child_text_phone_search.setText(info.getPhoneNo());
        // Set on every bind so a recycled row dials the person it now shows.
        vh.btn_child_function_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; no call is placed
                // without the user.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + info.getPhoneNo()));
                mContext.startActivity(intent);
            }
        });
        // 头像地址与详情页相同：服务器前缀加photoUrl
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + info.getPhotoUrl())
                .placeholder(R.mipmap.t).error(R.mipmap.t).into(vh.img_child_search);
        // Glide loads into the recycled view, so the request replaces any earlier image request
        // for that row.
        return convertView;
    }

    //更新数据
    public void notifyDataSetChanged(List<PersonInfo> list) {
        // The activity replaces its list with the server's, so the new one is kept by reference.
        this.list = list;
        // Calls the base method so the list redraws with the new data.
        super.notifyDataSetChanged();
    }

    private class AddressSearchViewHolder {
        public CircleImageView img_child_search;
        public TextView tv_child_text_search;
        public TextView tv_child_text_phone_search;
        public Button btn_child_function_search;
    }
}
