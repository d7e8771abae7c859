/*
 * Shows a grid of ten service shortcuts and routes each tap to the matching screen. initMenu fills
 * list_menu, ZhdyMenuAdapter draws it cell by cell, and the click listener maps the tapped
 * position back to a destination, so list order and switch cases must stay aligned. Every tap
 * except the last entry first reads the stored "isLogin" flag, and a user who is not logged in
 * goes to LoginActivity instead. Most entries start an activity by class; the last two go through
 * RouterNavigation, and position 2 switches a tab in MainActivity and closes this screen.
 */
package com.bm.zhdy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.custommanage.CustomManageActivity;
import com.bm.zhdy.activity.finance.FinanceActivity;
import com.bm.zhdy.activity.guard.GuardActivity;
import com.bm.zhdy.activity.user.LoginActivity;
import com.bm.zhdy.activity.zhdy.contacts.ContactsActivity;
import com.bm.zhdy.business.utils.RouterNavigation;
import com.bm.zhdy.modules.ykt.BindCardActivity;
import com.bm.zhdy.modules.ykt.CardDetail_ldd_Activity;
import com.bm.zhdy.modules.zhct.ZHCTNew2Activity;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    private MyGridView gv_menu;
    private ZhdyMenuAdapter adapter_menu;
    /**
     * Backing list for the adapter; its indices are the positions the click listener switches on.
     */
    private List<ZhdyMenu> list_menu;
    /**
     * Read again from SettingUtils on each tap, so a login finished elsewhere counts without
     * recreating this screen.
     */
    private boolean isLogin = false;


    /**
     * Builds the plain intent that opens this screen; it carries no extras.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MoreActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ac_more_app);
        initView();
        initMenu();
    }

    private void initView() {
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.search_titleText);
        title.setText(R.string.more_application);
    }

    /**
     * The order of the add calls fixes the click positions: indices 0 through 9 match cases 0
     * through 8 below and the position 9 check.
     */
    private void initMenu() {
        gv_menu = (MyGridView) findViewById(R.id.gv_zhdy_menu);
        list_menu = new ArrayList<>();
        list_menu.add(new ZhdyMenu(R.drawable.yikatong, "一卡通"));
        list_menu.add(new ZhdyMenu(R.drawable.menjin, "智能门禁"));
        list_menu.add(new ZhdyMenu(R.drawable.yihaotong, "一号通"));
        list_menu.add(new ZhdyMenu(R.drawable.fangke, "访客管理"));
        list_menu.add(new ZhdyMenu(R.drawable.tongxunl, "通讯录"));
        list_menu.add(new ZhdyMenu(R.drawable.zhihuict, "智慧餐厅"));
        list_menu.add(new ZhdyMenu(R.drawable.ic_shop_log, "网上商城"));
        list_menu.add(new ZhdyMenu(R.drawable.jinrong, "金融服务"));
        list_menu.add(new ZhdyMenu(R.drawable.ic_pay_code, "付款码"));
        list_menu.add(new ZhdyMenu(R.drawable.ic_merchant, "商户登录"));
        adapter_menu = new ZhdyMenuAdapter();
        gv_menu.setAdapter(adapter_menu);
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This entry is handled before the login check, so it opens even for a user who is
                // not logged in.
                if (position == 9) {
                    RouterNavigation.jumpToBusinessPage(MoreActivity.this);
                    return;
                }
                Intent intent = new Intent();
                Class cls = null;
                isLogin = SettingUtils.get(MoreActivity.this, "isLogin", false);
                if (isLogin) {
                    // Each branch either sets cls for the shared startActivity at the end or
                    // navigates itself and returns.
                    switch (position) {
                        case 0:
                            cls = CardDetail_ldd_Activity.class;
                            break;
                        case 1:
                            cls = GuardActivity.class;
                            break;
                        case 2:
                            // Moves MainActivity's pager to page 2 without animation and closes
                            // this screen instead of opening a new one.
                            MainActivity.mTabPager.setCurrentItem(2, false);
                            finish();
                            return;
                        case 3:
                            cls = CustomManageActivity.class;
                            break;
                        case 4:
                            cls = ContactsActivity.class;
                            break;
                        case 5:
                            cls = ZHCTNew2Activity.class;
                            break;
                        case 6:
                            cls = LightWeb2Activity.class;
                            break;
                        case 7:
                            // A missing or empty "AccBankNO" value sends the user to bind a card
                            // first; otherwise the finance screen opens.
                            if (TextUtils.isEmpty(SettingUtils.get(MoreActivity.this, "AccBankNO"))) {
                                cls = BindCardActivity.class;
                            } else {
                                cls = FinanceActivity.class;
                            }
                            break;
                        case 8:
                            // Passes the stored "phone" value; cls stays null here, which is why
                            // the final startActivity skips position 8.
                            RouterNavigation.jumpToPaymentCodeActivity(MoreActivity.this, SettingUtils.get(MoreActivity.this, "phone"));
                            break;
                        default:
                            break;
                    }
                } else {
                    cls = LoginActivity.class;
                    intent.setClass(MoreActivity.this, LoginActivity.class);
                    startActivity(intent);
                    return;
                }

                //就算此时已做了登陆判断，这里下一个界面可能依然需要做登陆判断
                if (position != 8) {
                    intent.setClass(MoreActivity.this, cls);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    /**
     * Holds one grid cell's icon resource id and label.
     */
    private class ZhdyMenu {
        private int iocResource;
        private String name;

        public ZhdyMenu(int iocResource, String name) {
            this.iocResource = iocResource;
            this.name = name;
        }

        public int getIocResource() {
            return iocResource;
        }

        public void setIocResource(int iocResource) {
            this.iocResource = iocResource;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Renders list_menu into the grid; each item id is simply its position.
     */
    public class ZhdyMenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list_menu.size();
        }

        @Override
        public Object getItem(int position) {
            return list_menu.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A cell is inflated only when no recycled view is offered; recycled views carry their
            // ViewHolder as the tag, so the findViewById lookups run once per cell view.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MoreActivity.this).inflate(R.layout.item_zhdy_menu, null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_item_zhdy_icon);
                holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_zhdy_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Data is bound again on every call, because a recycled view still shows whatever
            // entry it held before.
            ZhdyMenu menu = list_menu.get(position);
            holder.iv_icon.setImageResource(menu.getIocResource());
            holder.tv_name.setText(menu.getName());
            return convertView;
        }

        public class ViewHolder {
            public ImageView iv_icon;
            public TextView tv_name;
        }
    }

}
