/*
 * Shows the details of one contact passed in by the starting intent, lets the user phone that
 * contact, and lets them add the contact to one of their groups. onCreate fills the views from the
 * parcelled record, keeps its id in cMid, and starts getGroupList. The response of getGroupList
 * fills list and the parallel array group, which holds the group names. The header button reads
 * group: when it has names it opens a picker whose index selects the same entry in list, and save
 * posts cMid with that entry's id. The phone icon checks the CALL_PHONE permission first and dials
 * only when it is already granted.
 */
package com.bm.zhdy.activity.zhdy.contacts;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.BaseBean;
import com.bm.zhdy.bean.contacts.ContactsGroupBean;
import com.bm.zhdy.bean.contacts.ContactsPersonnelBean;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.CircleImageView;
import com.bm.zhdy.network.Urls;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**通讯录-人员详情*/
public class ContactsPersonnelDetailsActivity extends BaseActivity {
    private ScrollView sv_main;
    private CircleImageView iv_pic;
    private TextView tv1,tv2,tv3,tv4,tv5,tv6,tv7,tv8,tv9;
    private ImageView iv_tel;
    private TextView search_titleText;
    private TextView tv_right_Text;
    /**
     * Id of the shown contact, taken from the intent record in onCreate and sent as cMids by save.
     */
    String cMid;
    /**
     * Groups from getGroupList, in the same order as the names in group, so an index in the picker
     * is also an index into this list.
     */
    List<ContactsGroupBean.DataBean>list = new ArrayList<>();
    /**
     * Starts empty, so a tap on the header button before the group list arrives, or when the user
     * has no groups, shows the no-groups toast instead of an empty picker.
     */
    String []group = new String[]{};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contacts_personnel_details);

        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("通讯录");

        tv_right_Text = (TextView) findViewById(R.id.search_right_txtView);
        tv_right_Text.setVisibility(View.VISIBLE);
        tv_right_Text.setText("加入分组");
        tv_right_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
            if(group.length>0){
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(group, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the picked row; it equals the position in list because group
                        // was filled from the same response in the same order.
                        ContactsGroupBean.DataBean item = list.get(which);
                        save(item.getId());
                    }
                });
                builder.show();
            }else{
                showToast("您还没有分组");
            }
            }
        });
        // The starting intent must carry this record under "data"; ContactsPersonnelGroupActivity
        // puts the tapped row's item there. Every view below reads from it, so it is read before
        // them.
        final ContactsPersonnelBean.DataBean.Data data = (ContactsPersonnelBean.DataBean.Data) getIntent().getParcelableExtra("data");

        sv_main= (ScrollView) findViewById(R.id.sv_contacts_personnel_details_main);
        iv_pic = (CircleImageView) findViewById(R.id.iv_contacts_personnel_details_pic);
        iv_tel = (ImageView) findViewById(R.id.iv_contacts_personnel_details_tel);

        // The image path from the record is appended to the address that Urls.server returns, and
        // Glide loads the result into the round avatar.
        Glide.with(mContext).load(Urls.server("https://203.0.113.10/zhdy/")+data.getImgUrl()).into(iv_pic);


        tv1= (TextView) findViewById(R.id.tv_contacts_personnel_details1);
        tv2= (TextView) findViewById(R.id.tv_contacts_personnel_details2);
        tv3= (TextView) findViewById(R.id.tv_contacts_personnel_details3);
        tv4= (TextView) findViewById(R.id.tv_contacts_personnel_details4);
        tv5= (TextView) findViewById(R.id.tv_contacts_personnel_details5);
        tv6= (TextView) findViewById(R.id.tv_contacts_personnel_details6);
        tv7= (TextView) findViewById(R.id.tv_contacts_personnel_details7);
        tv8= (TextView) findViewById(R.id.tv_contacts_personnel_details8);
        tv9= (TextView) findViewById(R.id.tv_contacts_personnel_details9);

        tv1.setText(data.getName());
        // The header line joins unit and office with two spaces, so unit A and office B give "A
        // B".
        tv2.setText(data.getUnit()+"  "+data.getOffices());

        tv3.setText(data.getName());
        tv4.setText(data.getUnit());
        tv5.setText(data.getOffices());
        tv6.setText(data.getDuties());
        tv7.setText(data.getOfficePhone());
        tv8.setText(data.getMobile());
        tv9.setText(data.getDeptNo());

        cMid=data.getId();
        iv_tel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL needs CALL_PHONE at runtime: without it, ask for it and place no
                // call this time.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ContactsPersonnelDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                    return;
                }
                // With both numbers set, a two-row dialog lets the user choose. Row 0 is the
                // office number and row 1 the mobile, matching the order of item.
                if(!TextUtils.isEmpty(data.getOfficePhone())&&!TextUtils.isEmpty(data.getMobile())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    String []item = new String[]{"办公电话："+data.getOfficePhone(),"手机号码："+data.getMobile()};
                    builder.setItems(item, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String phone="";
                            switch (which) {
                                case 0:
                                    phone=data.getOfficePhone();
                                    break;
                                case 1:
                                    phone=data.getMobile();
                                    break;
                            }
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // This Uri named data hides the outer contact record for the rest of
                            // the block, so the contact has to be read before this line.
                            Uri data = Uri.parse("tel:"+phone);
                            intent.setData(data);
                            mContext.startActivity(intent);
                        }
                    });
                    builder.show();
                }else{
                    // Here at most one number is non-empty, so the two checks below pick whichever
                    // one exists and dial it directly. With neither number set, the tap does
                    // nothing.
                    if(!TextUtils.isEmpty(data.getOfficePhone())||!TextUtils.isEmpty(data.getMobile())){
                        String phone="";
                        if(!TextUtils.isEmpty(data.getOfficePhone())){
                            phone=data.getOfficePhone();
                        }
                        if(!TextUtils.isEmpty(data.getMobile())){
                            phone=data.getMobile();
                        }

                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:"+phone);
                        intent.setData(data);
                        mContext.startActivity(intent);
                    }
                }
            }});


        // Runs after the views are set up because its response handler shows sv_main and the
        // header button.
        getGroupList();
    }

    /**
     * Posts the logged-in phone that SettingUtils stores under "phone", or an empty string if none
     * is stored. On status 1 it appends each returned group to list and rebuilds group from their
     * names. It is called only from onCreate, so list and group stay index-aligned. Any other
     * status only shows the server message and skips the visibility changes.
     */
    private void getGroupList(){
        // networkRequest is shared, so the URL and params must be set before post sends them.
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group"));
        networkRequest.putParams("loginPhone", SettingUtils.get(mContext,"phone",""));
        networkRequest.post("分组列表",null,true,new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ContactsGroupBean base = gson.fromJson(result,ContactsGroupBean.class);
                if (1==base.getStatus()){
                    if(base.getData().size()>0){
                        list.addAll(base.getData());
                        group=new String[base.getData().size()];
                        for(int i=0;i<base.getData().size();i++){
                            group[i]=base.getData().get(i).getGroupName();
                        }
                    }
                    sv_main.setVisibility(View.VISIBLE);
                    tv_right_Text.setVisibility(View.VISIBLE);
                }else {
                    showToast(base.getMsg());
                }
            }
        });
    }

    /**
     * Adds this contact to the chosen group by posting cMid as cMids together with groupId, then
     * shows the server's message whatever its status.
     */
    private void save(String groupId){
        networkRequest.setURL(Urls.server("https://203.0.113.10/zhdy//app/contacts/group/member/save"));
        networkRequest.putParams("cMids", cMid);
        networkRequest.putParams("groupId", groupId);
        networkRequest.post("添加分组",tv_right_Text,true,new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BaseBean base = gson.fromJson(result,BaseBean.class);
                showToast(base.getMsg());
            }
        });
    }
}
