/*
 * Shows the user's cards in a list whose first row is the bound card read from settings, followed
 * by the cards fetched from the server each time the screen resumes. Each row masks the card
 * number and maps a type code to a label, and every row after the first can slide open a delete
 * button. Tapping a row queries added-value services for that card and, on a success code, opens
 * AddServiceListActivity with the parsed types and counts. Deleting posts the card id and then
 * reloads the list.
 */
package com.bm.zhdy.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.addservice.AddServiceListActivity;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.SlidingDeleteView;
import com.bm.zhdy.network.Urls;

import java.util.ArrayList;
import java.util.List;

public class CardListActivity extends BaseActivity {

    private TextView search_titleText;
    private ImageView iv_right;

    private ListView lv_list;
    private CardListAdapter adapter;
    /**
     * Backing rows for the adapter, filled only by getData; index 0 is always the bound card once
     * data has loaded.
     */
    private List<CardBean.Entity> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_card_list);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("增值服务查询");
        iv_right = (ImageView) findViewById(R.id.search_right_img);
        iv_right.setImageResource(R.mipmap.ic_card_add);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(mIntent.setClass(mContext, CardAddActivity.class));
            }
        });
        lv_list = (ListView) findViewById(R.id.lv_card_list);
        adapter = new CardListAdapter(mContext, list);
        lv_list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate refreshes the list after returning from
        // CardAddActivity, as well as on first show.
        getData();
    }

    public class CardListAdapter extends CommonAdapter {

        private Context mContext;

        /**
         * Row whose delete button is open, or -1 when none is; lastSlidingPosition keeps the row
         * that was open before it, so the next redraw can close that row.
         */
        private int slidingPosition = -1;
        private int lastSlidingPosition = -1;

        public CardListAdapter(Context mContext, List datas) {
            super(mContext, datas, R.layout.item_card_list);
            this.mContext = mContext;
        }


        @Override
        public void convert(ViewHolder holder, final int position, final Object item) {
            final CardBean.Entity entity = (CardBean.Entity) item;
            final SlidingDeleteView slidingDelete = holder.getView(R.id.slidingDelete);
            // The first entry is the bound card and cannot be deleted
            if (position == 0) {
                slidingDelete.setSliding(false);
            } else {
                slidingDelete.setSliding(true);
            }

            // When a row slides open, the previously open row becomes last and this row becomes
            // current; a full redraw then runs convert for every row, which closes last. The
            // redraw is skipped when the same row reopens.
            slidingDelete.setOnSlidingListener(new SlidingDeleteView.SlidingListener() {
                @Override
                public void onSliding() {
                    if (slidingDelete.isShowDelete()) {
                        lastSlidingPosition = slidingPosition;
                        slidingPosition = position;
                    }
                    if (slidingPosition != lastSlidingPosition) {
                        notifyDataSetChanged();
                    }
                }
            });
            // Runs on every bind, so the row that was open before another one opened is closed
            // during the redraw.
            if (lastSlidingPosition == position) {
                slidingDelete.closeDelete();
            }

            LinearLayout ll_slidingDelete_context = (LinearLayout) holder.getView(R.id.ll_slidingDelete_context);
            ll_slidingDelete_context.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row shows its delete button, a tap only closes it: that row
                    // becomes last, current is cleared, and the redraw closes it. Only when no row
                    // is open does the tap query the card.
                    if (slidingPosition != -1) {
                        lastSlidingPosition = slidingPosition;
                        slidingPosition = -1;
                        notifyDataSetChanged();
                    } else {
                        find(entity.getCardNo());
                    }

                }
            });
            LinearLayout ll_slidingDelete_delete = (LinearLayout) holder.getView(R.id.ll_slidingDelete_delete);
            ll_slidingDelete_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(entity.getCardId());
                }
            });

            TextView tv_cardNo = (TextView) holder.getView(R.id.tv_item_card_list_cardNo);
            TextView tv_cardType = (TextView) holder.getView(R.id.tv_item_card_list_cardType);
            LinearLayout ll_find = (LinearLayout) holder.getView(R.id.ll_item_card_list_find);

            // Keeps the first four and last four characters, e.g. 6222021234567890 becomes "6222
            // ****  ****  7890".
            tv_cardNo.setText(entity.getCardNo().substring(0, 4) + "  ****  ****  " + entity.getCardNo().substring(entity.getCardNo().length() - 4, entity.getCardNo().length()));

            String cardType = "";
            // Codes 1 to 3 come from the server, while 4 is set locally for the bound card in
            // getData; any other code leaves the label empty.
            switch (entity.getCardType()) {
                case "1":
                    cardType = "借记卡";
                    break;
                case "2":
                    cardType = "准贷记卡";
                    break;
                case "3":
                    cardType = "贷记卡";
                    break;
                case "4":
                    cardType = "绑定卡";
                    break;
            }
            tv_cardType.setText(cardType);
        }
    }

    private void getData() {
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/cardmanager"));
        networkRequest.post("卡列表", null, true, new NetworkRequest.OnCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                CardBean bean = gson.fromJson(t, CardBean.class);
                // On status 1 the list is rebuilt from scratch, so rows do not pile up across
                // resumes.
                if (1 == bean.getStatus()) {
                    list.clear();
                    // The bound card is built from the stored account number rather than returned
                    // by the server. Adding it first is what keeps it at row 0, where convert
                    // disables sliding.
                    CardBean.Entity bindCard = new CardBean.Entity();
                    bindCard.setCardNo(SettingUtils.get(mContext, "AccBankNO"));
                    bindCard.setCardType("4");
                    list.add(bindCard);
                    if (bean.getData().size() > 0) {
                        list.addAll(bean.getData());
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    showToast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Posts the card number together with the stored ID number. The first character of the
     * returned data is a result code, and only code 0 carries records that open the next screen.
     */
    private void find(final String cardNo) {
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/emp/zzfx"));
        networkRequest.putParams("cardNO", cardNo);
        networkRequest.putParams("IDCard", SettingUtils.get(mContext, "EmpIDNo"));
        networkRequest.post("增值服务查询", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BankBean bean = gson.fromJson(t, BankBean.class);

                if (bean.getStatus() != 1) {
                    Toast.makeText(mContext, "增值服务查询失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bean.getData().substring(0, 1).equals("2")) {
                    Toast.makeText(mContext, "卡号有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bean.getData().substring(0, 1).equals("3")) {
                    Toast.makeText(mContext, "未查到增值服务记录", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bean.getData().substring(0, 1).equals("0")) {
                    // Records are separated by "~", each holding "type,num"
                    String[] data = bean.getData().substring(2, bean.getData().length() - 1).split("~");
                    // Both strings gain a leading comma per record, which is cut off below. For
                    // example, if data were "0xA,3~B,5y", dropping two leading characters and one
                    // trailing character leaves "A,3~B,5", which gives type "A,B" and num "3,5".
                    String type = "";
                    String num = "";
                    for (int i = 0; i < data.length; i++) {
                        String[] item = data[i].split(",");
                        type = type + "," + item[0];
                        num = num + "," + item[1];
                    }
                    Intent addService = new Intent(mContext, AddServiceListActivity.class);
                    addService.putExtra("type", type.substring(1, type.length()));
                    addService.putExtra("num", num.substring(1, num.length()));
                    // The queried card number travels with the parallel type and num lists.
                    addService.putExtra("cardNo", cardNo);
                    startActivity(addService);
                }
            }
        });
    }


    /**
     * Deletes by server card id; on success getData reloads the list, which also rebuilds the
     * bound-card row.
     */
    private void delete(String cardId) {
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/cardmanager/delete"));
        networkRequest.putParams("cardId", cardId);
        networkRequest.post("删除卡", null, true, new NetworkRequest.OnCallback() {

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                BaseBean bean = gson.fromJson(t, BaseBean.class);
                if (1 == bean.getStatus()) {
                    showToast("删除成功");
                    getData();
                } else {
                    showToast(bean.getMsg());
                }
            }
        });
    }


    /**
     * Gson maps the card-list response onto this class; the status and msg read by the callbacks
     * come through BaseBean.
     */
    public static class CardBean extends BaseBean {

        private List<Entity> data;

        public List<Entity> getData() {
            return data;
        }

        public void setData(List<Entity> data) {
            this.data = data;
        }

        /**
         * One card as returned by the list endpoint; only cardId, cardNo and cardType are read on
         * this screen.
         */
        public static class Entity {

            private String cardId;
            private String cardNo;
            private String cardType;
            private String loginName;
            private String idCard;
            private String createDate;

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public String getCardNo() {
                return cardNo;
            }

            public void setCardNo(String cardNo) {
                this.cardNo = cardNo;
            }

            public String getCardType() {
                return cardType;
            }

            public void setCardType(String cardType) {
                this.cardType = cardType;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getIdCard() {
                return idCard;
            }

            public void setIdCard(String idCard) {
                this.idCard = idCard;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }
        }
    }

}
