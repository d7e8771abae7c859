/*
 * Lists BankCardType entries, each row showing a Glide-loaded image from getCimage, the title, a
 * second description line and a longer message. Rows are reused through a holder kept in the
 * view's tag, and a null list counts as zero rows.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.BankCardType;
import com.bumptech.glide.Glide;

import java.util.List;

public class BankCardAdapter extends BaseAdapter {
    private Context mContext;
    private BankCardViewHolder vh;
    private List<BankCardType> list;

    public BankCardAdapter(Context mContext, List<BankCardType> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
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
            vh = new BankCardViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bankcard, null);
            vh.iv_bankcard = (ImageView) convertView.findViewById(R.id.iv_bankcard);
            vh.tv_bankcard_name = (TextView) convertView.findViewById(R.id.tv_bankcard_name);
            vh.tv_bankcard_title = (TextView) convertView.findViewById(R.id.tv_bankcard_title);
            vh.tv_bankcard_message = (TextView) convertView.findViewById(R.id.tv_bankcard_message);
            convertView.setTag(vh);
        } else vh = (BankCardViewHolder) convertView.getTag();

        BankCardType bankCardType = list.get(position);

        // Glide loads whatever getCimage returns into the row's image view, replacing the image
        // left in a recycled row.
        Glide.with(mContext).load(bankCardType.getCimage()).into(vh.iv_bankcard);
        vh.tv_bankcard_name.setText(bankCardType.getCtitle());
        vh.tv_bankcard_title.setText(bankCardType.getCdesc2());
        // Each <br/> tag in the description becomes a newline, so "line one<br/>line two" shows on
        // two lines; getCdesc must return non-null for replace to run.
        vh.tv_bankcard_message.setText(bankCardType.getCdesc().replace("<br/>", "\n"));

        return convertView;
    }


    /**
     * Built once per inflated row, so findViewById runs only on inflation.
     */
    private class BankCardViewHolder {
        private ImageView iv_bankcard;
        private TextView tv_bankcard_name;
        private TextView tv_bankcard_title;
        private TextView tv_bankcard_message;
    }
}
