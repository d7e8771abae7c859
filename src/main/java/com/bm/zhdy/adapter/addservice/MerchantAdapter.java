/*
 * Shows merchants in a ListView row by row. getView reuses recycled rows through a tag-stored
 * ViewHolder and fills the name, address and phone fields. Tapping the phone text opens the system
 * dialer with that number filled in. Data comes from a caller-owned list, so the adapter reflects
 * whatever that list holds when it is next asked to draw.
 */
package com.bm.zhdy.adapter.addservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.addserviece.Merchant;

import java.util.List;

/**
 * 增值服务 商户列表适配器：商户名称、地址、电话，点击电话拨号。
 */
public class MerchantAdapter extends BaseAdapter {
    /**
     * Used both to inflate rows and to start the dialer activity.
     */
    private Context mContext;
    private List<Merchant> list;

    /**
     * The list is kept by reference; the activity appends later pages to it and calls
     * notifyDataSetChanged.
     */
    public MerchantAdapter(Context mContext, List<Merchant> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view; getItem and getView still assume a non-null list.
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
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
        ViewHolder holder;
        // A fresh row is inflated only when nothing is recycled. Otherwise the holder stored in
        // the tag saves three findViewById calls per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_merchant, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture this row's merchant.
        final Merchant merchant = list.get(position);
        holder.tv_name.setText(merchant.getmName());
        holder.tv_address.setText(merchant.getmAddress());
        holder.tv_phone.setText(merchant.getmPhone());
        // The listener is replaced on every bind. A recycled row therefore dials the merchant now
        // shown, not the one it first held.
        holder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty phone makes the tap do nothing.
                if (TextUtils.isEmpty(merchant.getmPhone())) {
                    return;
                }
                // ACTION_DIAL only opens the dialer with the number entered. The user still has to
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + merchant.getmPhone()));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Looks up the three text views once per inflated row. The holder then lives in the row's tag.
     */
    public class ViewHolder {
        public TextView tv_name;
        public TextView tv_address;
        public TextView tv_phone;

        public ViewHolder(View v) {
            tv_name = (TextView) v.findViewById(R.id.tv_item_merchant_name);
            tv_address = (TextView) v.findViewById(R.id.tv_item_merchant_address);
            tv_phone = (TextView) v.findViewById(R.id.tv_item_merchant_phone);
        }
    }
}
