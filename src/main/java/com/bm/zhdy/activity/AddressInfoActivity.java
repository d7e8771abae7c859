/*
 * Shows one staff member's contact card: name, duty, department, unit, photo and phone details,
 * with the header title set to the person's name. init binds the views and resolves the person
 * from the intent, and setData then fills the views, so it relies on init having set item first.
 * Mobile number, office phone and room number, and the click-to-dial rows, are active only when
 * the stored isLogin setting is true; otherwise each of those fields shows a login prompt.
 */
package com.bm.zhdy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.EmpBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.CircleImageView;
import com.bm.zhdy.network.Urls;
import com.squareup.picasso.Picasso;

public class AddressInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout Rel_Layout;// 头部布局
    private LinearLayout search_leftLayout;// 标题左边按钮
    private TextView search_titleText;// 标题
    private LinearLayout search_rightLayout;
    private ImageView search_right_img;
    private TextView sjhm; //手机
    private TextView bgdh; //办公电话
    private TextView bgsh; //办公室号
    private TextView tv_addressinfo_name; //名字
    private TextView cs; //处室
    private TextView zw; //职务
    private TextView dw; //单位
    private CircleImageView cv_addressinfo;
    private RelativeLayout rl_addressinfo_phone1;
    private RelativeLayout rl_addressinfo_phone2;
    private EmpBean item;
    /**
     * Unit name shown in dw, taken from the "dptname" extra rather than from the person record.
     */
    String dptname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_addressinfo);
        init();
        setData();
    }

    private void init() {
        Rel_Layout = (RelativeLayout)findViewById(R.id.Rel_Layout);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_rightLayout = (LinearLayout)findViewById(R.id.search_rightLayout);
        search_right_img = (ImageView)findViewById(R.id.search_right_img);

        cv_addressinfo = (CircleImageView)findViewById(R.id.cv_addressinfo);
        tv_addressinfo_name = (TextView)findViewById(R.id.tv_addressinfo_name);
        bgsh = (TextView)findViewById(R.id.tv_bgsh);
        dw = (TextView)findViewById(R.id.tv_dw);
        zw = (TextView)findViewById(R.id.tv_zw);
        sjhm = (TextView)findViewById(R.id.tv_sjhm);
        bgdh = (TextView)findViewById(R.id.tv_bgdh);
        cs = (TextView)findViewById(R.id.tv_cs);

        search_leftLayout.setOnClickListener(this);
        search_rightLayout.setOnClickListener(this);

        search_rightLayout.setVisibility(View.GONE);

        rl_addressinfo_phone1 = (RelativeLayout)findViewById(R.id.rl_addressinfo_phone1);
        rl_addressinfo_phone2 = (RelativeLayout)findViewById(R.id.rl_addressinfo_phone2);

        // Callers must pass one of the two extras, since setData reads item's fields without a
        // null check.
        item = (EmpBean)getIntent().getSerializableExtra("empBean");
        // 旧版列表与搜索以 "bean" 传人员（ChildItem 或 EmpListBean3.DataBean），按同名字段转成 EmpBean
        if (item == null) item = gson.fromJson(gson.toJson(getIntent().getSerializableExtra("bean")), EmpBean.class);
        dptname = getIntent().getStringExtra("dptname");

    }


    private void setData(){
        search_right_img.setVisibility(View.VISIBLE);
        search_right_img.setBackgroundResource(R.mipmap.tel_white);
        tv_addressinfo_name.setText(item.empName);
        String duties = item.duties;
        // An empty or missing duty is shown as 未指定 (unspecified).
        if (StrUtils.isEmpty(duties)) {
            duties="未指定";
        }
        zw.setText(duties);
        cs.setText(item.dptName);
        dw.setText(dptname);
        search_titleText.setText(item.empName);
        // The photo path from the record is appended to the base that Urls.server returns, and the
        // placeholder image shows until the load finishes.
        Picasso.with(this).load(Urls.server("https://203.0.113.10/zhdy/")+item.photoUrl).placeholder(R.mipmap.t).into(cv_addressinfo);
        //通讯录查询判断登陆
        if (SettingUtils.get(AddressInfoActivity.this, "isLogin", false)){

            // Dial listeners are attached only in this branch, so when the user is logged out,
            // tapping the phone rows does nothing.
            sjhm.setText(item.phoneNo);
            bgdh.setText(item.oph);
            bgsh.setText(item.roomNumber);
            rl_addressinfo_phone1.setOnClickListener(this);
            rl_addressinfo_phone2.setOnClickListener(this);
        }else{
            sjhm.setText("登陆后才能查看");
            bgdh.setText("登陆后才能查看");
            bgsh.setText("登陆后才能查看");
        }

    }

    @Override
    public void onClick(View v) {
        Intent it;
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            // The first phone row dials the office number oph.
            case R.id.rl_addressinfo_phone1:
                        // ACTION_DIAL opens the dialer with the number filled in and needs no call
                        // permission; the user still places the call.
                        it = new Intent(Intent.ACTION_DIAL);
                        it.setData(Uri.parse("tel:" + item.oph));
                        startActivity(it);
                break;
            // The second phone row dials the mobile number phoneNo.
            case R.id.rl_addressinfo_phone2:
                        it = new Intent(Intent.ACTION_DIAL);
                        it.setData(Uri.parse("tel:" + item.phoneNo));
                        startActivity(it);
                break;
            case R.id.search_rightLayout:
                        it = new Intent(Intent.ACTION_DIAL);
                        it.setData(Uri.parse("tel:" + item.phoneNo));
                        startActivity(it);
                break;
        }

    }
}
