/*
 * Lists entries with a date, an editable amount and a delete button. Each inflated row view gets
 * one TextWatcher, which writes the typed amount back into its entry and then recalculates the
 * total of all entries for OnCallback.calculate. On every bind, getView first points that watcher
 * at the current position and EditText, and only then sets the field text. This order makes the
 * text change write into the right entry after recycling. A delete tap shows a toast and hands the
 * entry to onItemDelete; the adapter itself removes nothing.
 */
package com.bm.zhdy.adapter.dangfei;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.DangFeiInfo;

import java.math.BigDecimal;
import java.util.List;

/**
 * @description 党费缴纳输入adapter
 */
public class JiaoFei2Adapter extends BaseAdapter {
    private Context mContext;
    private List<DangFeiInfo> list;

    /**
     * When null, typed totals go unreported and delete taps only show the toast.
     */
    private OnCallback onCallback;

    public static abstract class OnCallback {
        public void calculate(String total) {
        }

        /**
         * The adapter does not remove the entry; the callback must change the list and notify the
         * adapter.
         */
        public void onItemDelete(DangFeiInfo df) {
        }
    }

    public JiaoFei2Adapter(Context mContext, List<DangFeiInfo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        if (list != null) return list.size(); else return 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            // The watcher is attached once per inflated view rather than per bind, so listeners do
            // not pile up on recycled fields.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_jiaofei3, null);
            vh = new ViewHolder(convertView);
            vh.mTextWatcher = new MyTextWatcher();
            vh.et_money.addTextChangedListener(vh.mTextWatcher);
            // The position must be set before the setText below, since setText fires the watcher,
            // which writes into the entry at mPosition.
            vh.updatePosition(position, vh.et_money);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
            // A recycled view is retargeted to its new position before its text is replaced.
            vh.updatePosition(position, vh.et_money);
        }

        if (position % 2 == 0)
            vh.ll_main.setBackgroundColor(Color.parseColor("#dae1ec"));
        else
            vh.ll_main.setBackgroundColor(Color.parseColor("#eef1f6"));

        final DangFeiInfo df = list.get(position);
        vh.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "删除", Toast.LENGTH_SHORT).show();
                if (onCallback != null)
                    onCallback.onItemDelete(df);
            }
        });
        vh.tv_date.setText(df.getDate());
        // Zero or negative amounts show as an empty field, and that empty text makes the watcher
        // store zero for this entry.
        if(df.getMoney().doubleValue() > 0) {
            vh.et_money.setText(df.getMoney() + "");
        } else {
            vh.et_money.setText("");
        }

        // Puts the cursor at the end of the bound text.
        vh.et_money.setSelection(vh.et_money.getText().toString().length());

        return convertView;
    }

    /**
     * 计算
     */
    private void calculate() {
        // Sums every entry rather than a selection: 10 and 2.5 give "12.50", and an empty list
        // gives "0.00".
        BigDecimal decimal = new BigDecimal(0);
        for (int j = 0; j < list.size(); j++) {
            decimal = decimal.add(list.get(j).getMoney());
        }
        if (onCallback != null)
            onCallback.calculate(decimal.setScale(2, BigDecimal.ROUND_HALF_UP) + "");
    }

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * mTextWatcher must be assigned before updatePosition is called; getView does this right after
     * inflating.
     */
    public static class ViewHolder {
        private LinearLayout ll_main;
        private TextView tv_date;
        private EditText et_money;
        private LinearLayout ll_delete;

        public MyTextWatcher mTextWatcher;

        public ViewHolder(View view) {
            ll_main = (LinearLayout) view.findViewById(R.id.ll_item_jiaofei3_main);
            tv_date = (TextView) view.findViewById(R.id.tv_item_jiaofei3_date);
            et_money = (EditText) view.findViewById(R.id.et_item_jiaofei3_money);
            ll_delete = (LinearLayout) view.findViewById(R.id.ll_item_jiaofei3_delete);
        }

        public void updatePosition(int position, EditText e) {
            mTextWatcher.updatePosition(position, e);
        }
    }

    private int mTouchItemPosition = -1;

    public class MyTextWatcher implements TextWatcher {
        /**
         * These are the list index and the field this watcher writes back to, both set by
         * updatePosition.
         */
        private int mPosition;
        private EditText e;

        public void updatePosition(int position, EditText e) {
            mPosition = position;
            this.e = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Cleared text stores zero and falls through to the recalculation at the end.
            if (TextUtils.isEmpty(s.toString())) {
                list.get(mPosition).setMoney(new BigDecimal(0));
            } else {
                String temp = s.toString();
                // A lone "." cannot be parsed as a BigDecimal, so the field is cleared; that
                // setText re-enters this watcher through the empty branch, which also
                // recalculates.
                if (temp.length() == 1 && temp.equals(".")) {
                    e.setText("");
                    list.get(mPosition).setMoney(new BigDecimal(0));
                    calculate();
                    return;
                }
                if (temp.length() >= 1) {
                    if(temp.contains(".")) {    //根据小数点的位置调整
                        int posDot = temp.indexOf(".");
                        // The substring from the dot includes the dot, so a length over 3 means
                        // more than two decimals: "12.345" gives ".345", of length 4, and becomes
                        // "12.34".
                        if (temp.subSequence(posDot, temp.length()).length() > 3) {
                            //小数点后最多保留两位
                            e.setText(temp.subSequence(0, temp.length() - 1));
                            // Replacing the text re-enters this watcher with the trimmed value;
                            // the cursor is then moved to the end.
                            e.setSelection(e.getText().toString().length());
                            // Trims temp to match the field, so the stored amount also has at most
                            // two decimals.
                            temp = temp.substring(0, temp.length() - 1);
                        }
                    }
                    // Forms such as "12." and ".5" both parse as BigDecimal, so partial input is
                    // stored as typed.
                    list.get(mPosition).setMoney(new BigDecimal(temp));
                }
            }
            // The total is refreshed after every edit, including the cleared-field case.
            calculate();
        }
    }
}
