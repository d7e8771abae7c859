/*
 * Binds one group's people to rows that can slide left to reveal a delete action, may show a
 * checkbox, and have a call button. Sliding state is shared by all rows through slidingPosition
 * and lastSlidingPosition: when a row reports a slide, the adapter redraws so that the row open
 * before is closed. Checked ids live in list_id, the caller's list set through setList_id. The
 * adapter adds and removes ids there and reports the list, with a whole-group flag, through
 * onCallback.onCheck. Taps on a row body and on delete are forwarded to onCallback.
 */
package com.bm.zhdy.adapter.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.adapter.common.CommonAdapter;
import com.bm.zhdy.adapter.common.ViewHolder;
import com.bm.zhdy.bean.contacts.ContactsPersonnelBean;
import com.bm.zhdy.view.CircleImageView;
import com.bm.zhdy.view.SlidingDeleteView;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.List;

public class ContactsPersonnelChildAdapter extends CommonAdapter {
    private Context mContext;
    /**
     * This is the caller's own list object, kept by reference, so ids added or removed here are
     * seen by whoever passed it in.
     */
    private List<String> list_id;
    /**
     * Fixed at the member count given to the constructor. onCheck compares the checked-id count
     * against it: with 4 members and 4 ids checked, isAll is true.
     */
    private int totalCount = 0;

    public ContactsPersonnelChildAdapter(Context context, List<ContactsPersonnelBean.DataBean.Data> list) {
        super(context, list, R.layout.item_contacts_personnel_child);
        this.mContext = context;
        totalCount = list.size();
    }

    public void setList_id(List<String> list1) {
        this.list_id = list1;
    }

    /**
     * -1 means no row is currently slid open.
     */
    private int slidingPosition = -1;// 左滑View的position
    private int lastSlidingPosition = -1;// 上一个左滑View的position
    private boolean isSliding = false;// 是否点击左滑
    private boolean isShowCheck = false;
    /**
     * Read only when a row is bound, so it must be set before setAdapter or before a redraw to
     * take effect.
     */
    public void setSliding(boolean isSliding){
        this.isSliding = isSliding;
    }
    public void setShowCheck(boolean isShowCheck){
        this.isShowCheck = isShowCheck;
    }

    @Override
    public void convert(final ViewHolder holder, final int position, Object o) {
        final ContactsPersonnelBean.DataBean.Data data = (ContactsPersonnelBean.DataBean.Data) o;

        final SlidingDeleteView slidingDelete = (SlidingDeleteView) holder.getView(R.id.slidingDelete);
        slidingDelete.setSliding(isSliding);
        // Only a slide that leaves the delete action showing updates the positions. Then the old
        // open row becomes lastSlidingPosition and redraws happen only on a change. Example: row 2
        // is open and row 5 slides, giving last=2 and sliding=5; the redraw closes row 2 at the
        // check below.
        slidingDelete.setOnSlidingListener(new SlidingDeleteView.SlidingListener() {
            @Override
            public void onSliding() {
                if (slidingDelete.isShowDelete()) {
                    lastSlidingPosition = slidingPosition;
                    slidingPosition = position;
                }

                if(slidingPosition != lastSlidingPosition) {
                    notifyDataSetChanged();
                }
            }
        });

        // Closes the previously open row on each bind, so at most one row stays slid open after a
        // redraw.
        if (lastSlidingPosition == position) {
            slidingDelete.closeDelete();
        }

        LinearLayout ll_des = (LinearLayout) holder.getView(R.id.ll_slidingDelete_context);
        ll_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While any row is open, a tap on a body only closes it and fires no onItemClick;
                // the next tap, with slidingPosition back at -1, reaches the callback.
                if (slidingPosition != -1) {
                    lastSlidingPosition = slidingPosition;
                    slidingPosition = -1;
                    notifyDataSetChanged();
                }else {
                    if (onCallback != null) {
                        onCallback.onItemClick(data);
                    }
                }
            }
        });

        LinearLayout ll_delete = (LinearLayout) holder.getView(R.id.ll_slidingDelete_delete);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallback != null) {
                    onCallback.onDelete(data.getId());
                }
            }
        });


        LinearLayout ll_choice = (LinearLayout) holder.getView(R.id.ll_item_contacts_personnel_check);
        final CheckBox cb_choice = (CheckBox) holder.getView(R.id.cb_item_contacts_personnel_check);
        CircleImageView iv_image = (CircleImageView) holder.getView(R.id.iv_item_contacts_personnel_pic);
        TextView tv_name = (TextView) holder.getView(R.id.tv_item_contacts_personnel_name);
        TextView tv_zhiwei = (TextView) holder.getView(R.id.tv_item_contacts_personnel_zhiwei);
        final TextView tv_tel_name = (TextView) holder.getView(R.id.tv_item_contacts_personnel_tel_name);
        final TextView tv_tel = (TextView) holder.getView(R.id.tv_item_contacts_personnel_tel);
        TextView tv_bumen = (TextView) holder.getView(R.id.tv_item_contacts_personnel_bumen);
        ImageView btn_call = (ImageView) holder.getView(R.id.iv_item_contacts_personnel_tel);

        // In check mode, list_id must already have been set, since it is read here for every row.
        if (isShowCheck) {
            ll_choice.setVisibility(View.VISIBLE);
            // The checkbox state is restored from list_id on every bind, so a recycled row shows
            // the state of its new member.
            cb_choice.setChecked(list_id.contains(data.getId()));

            // The change listener does not touch list_id itself; it installs a click listener that
            // captures the new state. CompoundButton toggles before it dispatches its click
            // listener, so each tap first installs this listener and then runs it.
            cb_choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (isChecked) {
                                list_id.add(data.getId());
                            }else {
                                list_id.remove(data.getId());
                            }

                            // The list is redrawn after each change so the checkboxes are rebound
                            // from list_id.
                            notifyDataSetChanged();

                            if (onCallback != null){
                                // isAll is true only when the checked count equals totalCount.
                                onCallback.onCheck(list_id,list_id.size()==totalCount);
                            }
                        }
                    });
                }
            });
        } else {
            ll_choice.setVisibility(View.GONE);
        }

        // The avatar URL is the string returned by Urls.server followed by the member's image
        // path.
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/") + data.getImgUrl()).into(iv_image);
        tv_name.setText(data.getName());
        String zhiwei = data.getDuties();
        // Duties longer than 7 characters are cut to their first 7 plus "..."; a 10-character
        // title shows 7 characters and the ellipsis.
        zhiwei = zhiwei.length() > 7 ? zhiwei.substring(0, 7) + "..." : zhiwei;
        tv_zhiwei.setText(zhiwei);
        // The office phone wins when both numbers exist. The mobile is shown only when there is no
        // office phone, and with neither the office label is shown with the placeholder text "空".
        if (!TextUtils.isEmpty(data.getOfficePhone())) {
            tv_tel_name.setText("办公电话");
            tv_tel.setText(data.getOfficePhone());
        } else if (!TextUtils.isEmpty(data.getMobile())) {
            tv_tel_name.setText("手机号码");
            tv_tel.setText(data.getMobile());
        } else {
            tv_tel_name.setText("办公电话");
            tv_tel.setText("空");
        }
        // The office field is shown as it is when present; otherwise the unit name is shown, cut
        // to 9 characters plus "..." when it is longer.
        if (!TextUtils.isEmpty(data.getOffices())) {
            tv_bumen.setText(data.getOffices());
        } else {
            String bumen = data.getUnit();
            bumen = bumen.length() > 9 ? bumen.substring(0, 9) + "..." : bumen;
            tv_bumen.setText(bumen);
        }

        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With exactly one number, it is dialed at once. With both, a dialog lets the user
                // pick, and with none the tap does nothing. ACTION_CALL needs the CALL_PHONE
                // permission at runtime: without it, ask for it and place no call this time.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // The cast requires mContext to be an Activity. Request code 1 is what the
                    // activity receives in its permission result.
                    ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // This branch is reached when at least one number is empty. If only one is
                // present, phone1 takes that one.
                if (TextUtils.isEmpty(data.getOfficePhone()) || TextUtils.isEmpty(data.getMobile())){
                    if (TextUtils.isEmpty(data.getOfficePhone()) && TextUtils.isEmpty(data.getMobile())){
                        //都为空
                    }else{
                        String phone1 = "";
                        if (!TextUtils.isEmpty(data.getOfficePhone())) {
                            phone1 = data.getOfficePhone();
                        } else if (!TextUtils.isEmpty(data.getMobile())) {
                            phone1 = data.getMobile();
                        }
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone1));
                        mContext.startActivity(intent);
                    }
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // Item 0 is the office phone and item 1 the mobile, matching the cases of the
                    // switch below.
                    String[] items = new String[]{"办公电话：" + data.getOfficePhone(), "手机号码：" + data.getMobile()};
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phone1 = "";
                            switch (which) {
                                case 0:
                                    phone1 = data.getOfficePhone();
                                    break;
                                case 1:
                                    phone1 = data.getMobile();
                                    break;
                            }
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phone1));
                            mContext.startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
        });

    }

    /**
     * Stays null until setOnCallback is called. Every forwarding site checks it, so unset events
     * are simply dropped.
     */
    OnCallback onCallback = null;

    public void setOnCallback(OnCallback onCallback) {
        this.onCallback = onCallback;
    }

    /**
     * Both onCheck overloads have empty defaults, but this adapter calls only the two-argument
     * form. A subclass that overrides only the one-argument form receives nothing.
     */
    public static abstract class OnCallback {
        public void onItemClick(ContactsPersonnelBean.DataBean.Data data) {
        }
        public void onDelete(String id) {
        }
        public void onCheck(List<String> list) {
        }
        public void onCheck(List<String> list, boolean isAll) {
        }


    }
}
