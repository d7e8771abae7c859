/*
 * Lists Calculator entries as table rows, one per month: the month label, two money columns from
 * getPrincipal and getInterest, and the total from getTotal. Rows reuse a holder stored in the
 * view's tag, and a null list counts as zero rows.
 */
package com.bm.zhdy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.Calculator;

import java.util.List;

public class CalculatorAdapter extends BaseAdapter {
    private Context mContext;
    private List<Calculator> list;
    private CalculatorViewHolder vh;

    public CalculatorAdapter(Context mContext, List<Calculator> list) {
        this.mContext = mContext;
        this.list = list;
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
            // First inflation looks up the four text views once; later calls fetch the holder from
            // the tag.
            vh = new CalculatorViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_calculator, null);
            vh.tv_calculator_month = (TextView) convertView.findViewById(R.id.tv_calculator_month);
            vh.tv_calculator_money1 = (TextView) convertView.findViewById(R.id.tv_calculator_money1);
            vh.tv_calculator_money2 = (TextView) convertView.findViewById(R.id.tv_calculator_money2);
            vh.tv_calculator_allmoney = (TextView) convertView.findViewById(R.id.tv_calculator_allmoney);
            convertView.setTag(vh);
        } else vh = (CalculatorViewHolder) convertView.getTag();

        Calculator calculator = list.get(position);
        // The month number is wrapped in the label text, so month 3 gives 第3月.
        vh.tv_calculator_month.setText("第" + calculator.getMonth() + "月");
        // Values are shown as the getters return them, with no formatting here.
        vh.tv_calculator_money1.setText(calculator.getPrincipal());
        vh.tv_calculator_money2.setText(calculator.getInterest());
        vh.tv_calculator_allmoney.setText(calculator.getTotal());


        return convertView;
    }


    /**
     * Fields are package-private, so getView sets and reads them directly.
     */
    private class CalculatorViewHolder {
        TextView tv_calculator_month;
        TextView tv_calculator_money1;
        TextView tv_calculator_money2;
        TextView tv_calculator_allmoney;
    }
}
