/*
 * Fetches the card offers for the "aId" passed in the starting intent and shows each offer as an
 * image row, and tapping an image opens WebActivity on that offer's link. The JSON reply is parsed
 * with the inherited gson field into the nested RegisterCardBean, and the adapter binds its Entity
 * items one per row.
 */
package com.bm.zhdy.activity.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.WebActivity;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;

import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class RegisterCardActivity extends BaseActivity {

    private TextView search_titleText;
    private FinalHttp fh;
    private ListView lv_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_register_card);

        search_titleText = findViewById(R.id.search_titleText);
        search_titleText.setText("我要办卡");
        fh = new FinalHttp();
        fh.configTimeout(1000 * 15);
        lv_list = findViewById(R.id.lv_register_card_list);
        getData();
    }

    private void getData() {
        // The aId extra is appended as it stands; if the extra is missing, string concatenation
        // appends the word "null".
        String ur = Urls.server("https://203.0.113.10/zhdy//app/urlManager/getCreditCards?aId=") + getIntent().getStringExtra("aId");

        // Only onSuccess is overridden, so a failed request leaves the list empty and shows no
        // message.
        fh.get(ur, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.t("我要办卡").json(t);
                RegisterCardBean bean = gson.fromJson(t, RegisterCardBean.class);
                // An adapter is set only when the status is 1 and there is at least one item; any
                // other reply leaves the list empty.
                if (1 == bean.getStatus() && bean.getData().size() > 0) {
                    MyAdapter adapter = new MyAdapter(mContext, bean.getData());
                    lv_list.setAdapter(adapter);
                }

            }
        });
    }

    /**
     * CommonAdapter is used raw, so items arrive as Object and are cast in convert; every item
     * must be a RegisterCardBean.Entity.
     */
    private class MyAdapter extends CommonAdapter {

        public MyAdapter(Context context, List list) {
            super(context, list, R.layout.item_register_card);
        }

        @Override
        public void convert(ViewHolder holder, int position, Object item) {
            ImageView iv_item_register_card = (ImageView) holder.getView(R.id.iv_item_register_card);
            // Declared final so the click listener below can capture it.
            final RegisterCardBean.Entity entity = (RegisterCardBean.Entity) item;

            // Glide loads imgUrl asynchronously into the row's image view, using the inherited
            // context.
            Glide.with(mContext).load(entity.getImgUrl()).into(iv_item_register_card);

            // A new listener is set on every bind and replaces the one from the row's previous
            // item, so a recycled view opens the link of the item it now shows.
            iv_item_register_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", entity.getLink());
                    startActivity(intent);
                }
            });
        }
    }

    // ------------------------------------ 业务实体 ------------------------------------


    private class RegisterCardBean extends BaseBean {

        /**
         * gson fills this from the reply's "data" array; the status read in getData comes from
         * BaseBean.
         */
        private List<Entity> data;

        public List<Entity> getData() {
            return data;
        }

        public void setData(List<Entity> data) {
            this.data = data;
        }

        /**
         * One offer per item; the adapter reads imgUrl for the picture and link for the page to
         * open.
         */
        public class Entity {

            private String aId;
            private String title;
            private String imgUrl;
            private String link;
            private String opDate;
            private int state;
            private int isCard;

            public String getAId() {
                return aId;
            }

            public void setAId(String aId) {
                this.aId = aId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getOpDate() {
                return opDate;
            }

            public void setOpDate(String opDate) {
                this.opDate = opDate;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getIsCard() {
                return isCard;
            }

            public void setIsCard(int isCard) {
                this.isCard = isCard;
            }
        }
    }
}
