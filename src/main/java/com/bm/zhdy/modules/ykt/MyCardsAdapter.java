/*
 * Renders each EmpInformation row by showing the last four digits of the card number stored under
 * AccBankNO in settings, not read from the row item, so every row shows the same digits.
 */
package com.bm.zhdy.modules.ykt;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.bean.EmpInformation;
import com.bm.zhdy.util.SettingUtils;

import java.util.List;

public class MyCardsAdapter extends BMBaseAdapter<EmpInformation> {

    public MyCardsAdapter(Context context, List<EmpInformation> list) {
        super(context, list, R.layout.ykt_ac_mycards_list_item);
    }

    @Override
    public void Convert(int position, View convertView) {

        TextView name = Get(convertView, R.id.name);
        ImageView icon = Get(convertView, R.id.icon);
        TextView card_type = Get(convertView, R.id.card_type);
        TextView card_nail = Get(convertView, R.id.card_nail);
        try {
            String cardId = SettingUtils.get(mContext, "AccBankNO");
            // For a stored "1234567890123456" this shows "3456"; a null value or one shorter than
            // four characters throws, and the catch shows "0000" instead.
            card_nail.setText(cardId.substring(cardId.length() - 4, cardId.length()));
        } catch (Exception e) {
            card_nail.setText("0000");
        }

    }

}
