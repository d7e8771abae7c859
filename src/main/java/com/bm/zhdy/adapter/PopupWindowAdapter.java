/*
 * Lists saved bank card numbers as rows, and tapping a row deletes that card. Deleting removes the
 * record through BankCardDBUtil, then removes the item from the list the caller passed in, then
 * refreshes the adapter. Because that list is shared, the caller sees the removal too.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.BankCardInfo;
import com.bm.zhdy.util.db.BankCardDBUtil;

import java.util.List;

public class PopupWindowAdapter extends BaseAdapter {
    private Context mContext;
    private List<BankCardInfo> list;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    private PopupWindowViewHoder vh;

    public PopupWindowAdapter(Context context, List<BankCardInfo> list1) {
        this.mContext = context;
        this.list = list1;
    }

    public int getCount() {
        return list != null ? list.size() : 0;
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // Views are looked up once, when a row is inflated; recycled rows take their holder from
        // the tag.
        if (view == null) {
            vh = new PopupWindowViewHoder();
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_item, null);
            vh.pop_tv = (TextView) view.findViewById(R.id.pop_tv);
            vh.iv_del = (ImageView) view.findViewById(R.id.iv_del);
            vh.rl_pop_item = (RelativeLayout) view.findViewById(R.id.rl_pop_item);
            view.setTag(vh);
        } else {
            vh = (PopupWindowViewHoder) view.getTag();
        }
        final BankCardInfo bankCardInfo = list.get(i);
        String bankCard = bankCardInfo.getCard();
        vh.pop_tv.setText(bankCard);
        // The listener is set again on every bind, so a recycled row deletes the card it now
        // shows, not the one it showed before.
        vh.rl_pop_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database delete comes first, then the same object is removed from the shared
                // list. notifyDataSetChanged then makes getCount and the rows reflect the smaller
                // list.
                BankCardDBUtil.deleteById(bankCardInfo.getId());
                list.remove(bankCardInfo);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public class PopupWindowViewHoder {
        private TextView pop_tv;
        private ImageView iv_del;
        private RelativeLayout rl_pop_item;
    }
}
