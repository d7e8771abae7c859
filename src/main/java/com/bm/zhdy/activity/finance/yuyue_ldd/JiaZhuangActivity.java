/*
 * Collects a home-renovation instalment appointment and posts it to the server. When an existing
 * appointment arrives as the "bean" extra, init matches its bank number against the branch list,
 * and getInfo fills the form from its fields and its packed remark. Branch and profession are
 * picked on other screens and come back through onActivityResult into bankAddressTwo and zhiyeId.
 * Submitting runs validation, then the phone-length and branch checks, before getURL sends the
 * form. A reply whose data starts with "0" closes the page.
 */
package com.bm.zhdy.activity.finance.yuyue_ldd;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.BankAddressActivity;
import com.bm.zhdy.activity.finance.SelectProfessionList;
import com.bm.zhdy.activity.finance.yuyue.MoneyOrderListActivity;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.dao.BankTree;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.entity.MyOrderListBean;
import com.bm.zhdy.util.BankUtil;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 功能：家装分期
 */

public class JiaZhuangActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes that tell the profession picker's result apart from the branch picker's in
     * onActivityResult.
     */
    public final int requestCode_zhiye = 0x1000;
    public final int requestCode_wangdian = 0x2000;

    private TextView search_right_txtView;
    private LinearLayout ll_dian;
    private EditText et_carorder_name, et_carorder_phone;

    private TextView tv_personorder_personinfo;
    /**
     * Profession id. It is -1 until set, then comes from the remark or from the picker's "id"
     * extra. getInfo uses it as a 1-based index into data, and getURL sends it as the last remark
     * part.
     */
    private int zhiyeId=-1;

    private EditText et_personorder_carnum, et_personorder_car, et_personorder_referees, et_personorder_refereesPhone;


    private LinearLayout ll_carorder;
    private TextView tv_carorder_earth, tv_carorder_shop;
    private Button bt_carorder;
    private FinalHttp fh;
    private Gson gson = new Gson();
    private Intent mIntent;
    /**
     * Branch the form will be sent for, built from tree or returned by the branch picker. submit
     * refuses to send while it is null, and its Cywsh value goes out as theNo.
     */
    private BankAddress bankAddressTwo;

    private TextView search_titleText;
    private MyOrderListBean bean;
    private BankTree tree;
    /**
     * Profession labels in id order: id 1 shows the first entry and id 6 the last.
     */
    private String[] data = {"公务员、事业单位员工", "国有大中型企业员工", "个体/自由职业者", "农行按揭客户", "网约车主", "其他"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fg_jiazhuang);
        fh = new FinalHttp();
        // 15000 ms timeout for the submission request.
        fh.configTimeout(15000);
        init();
        setData();
    }

    private void init() {
        search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
        search_right_txtView.setVisibility(View.VISIBLE);
        search_right_txtView.setOnClickListener(this);
        search_right_txtView.setText("我的预约");


        et_carorder_name = (EditText) findViewById(R.id.et_carorder_name);
        et_carorder_phone = (EditText) findViewById(R.id.et_carorder_phone);
        tv_personorder_personinfo = (TextView) findViewById(R.id.tv_personorder_personinfo);
        tv_personorder_personinfo.setOnClickListener(this);
        et_personorder_carnum = (EditText) findViewById(R.id.et_personorder_carnum);
        et_personorder_car = (EditText) findViewById(R.id.et_personorder_car);
        et_personorder_referees = (EditText) findViewById(R.id.et_personorder_referees);
        et_personorder_refereesPhone = (EditText) findViewById(R.id.et_personorder_refereesPhone);
        ll_carorder = ( LinearLayout ) findViewById(R.id.ll_carorder);
        tv_carorder_earth = (TextView) findViewById(R.id.tv_carorder_earth);
        tv_carorder_shop = (TextView) findViewById(R.id.tv_carorder_shop);
        bt_carorder = (Button) findViewById(R.id.bt_carorder);
        search_titleText = (TextView) findViewById(R.id.search_titleText);

        ll_dian = (LinearLayout) findViewById(R.id.ll_dian);
        // The ll_dian row stays hidden on this page.
        ll_dian.setVisibility(View.GONE);

        // When the caller passes an appointment as "bean", the form is prefilled and getURL later
        // sends opType 2 with its id; without it the form starts empty.
        bean = (MyOrderListBean) getIntent().getSerializableExtra("bean");
        if(bean!=null){
            List<BankTree> beans = new ArrayList<BankTree>();
            beans = BankUtil.readExcelToDB(mContext);
            // Picks the branch whose LargeBookId equals the appointment's bank number. Without a
            // match tree stays null and getInfo leaves the branch to be picked again.
            for (int i = 0; i < beans.size(); i++) {
                if (beans.get(i).getLargeBookId().equals(bean.getBankNo())) {
                    tree = beans.get(i);
                    break;
                }
            }
            getInfo();
        }


    }


    private void setData() {
        ll_carorder.setOnClickListener(this);
        bt_carorder.setOnClickListener(this);
        search_titleText.setText("家装分期");
    }

    /**
     * Requires bean to be set. When a branch matched, bankAddressTwo is rebuilt from tree, so
     * submit can send without a new branch pick.
     */
    private void getInfo() {
        et_carorder_name.setText(bean.getName());
        et_carorder_phone.setText(bean.getPhone());
        if (tree != null) {
            tv_carorder_earth.setText(tree.getNetworkArea());
            tv_carorder_shop.setText(tree.getNetworkName());
            bankAddressTwo=new BankAddress();
            bankAddressTwo.setCdistrict(tree.getNetworkArea());
            bankAddressTwo.setCname(tree.getNetworkName());
            bankAddressTwo.setCaddress(tree.getAddress());
            bankAddressTwo.setCywsh(tree.getLargeBookId());
        }

        Log.i("ldd","车贷宝======="+bean.getRemark());
        // The remark is split on its first two commas into referee, referee phone and the rest,
        // and the rest is split on "&" into address, budget and profession id. For example,
        // "r,p,addr&50000&3" fills referee r, phone p, address addr, budget 50000 and the
        // profession label data[2].
        String[] remarks = bean.getRemark().split(",", 3);
        et_personorder_referees.setText(remarks[0]);
        et_personorder_refereesPhone.setText(remarks[1]);
        String[] remarksTwo = remarks[2].split("&");
        // The id is applied only when a third part exists and is not the literal "(null)";
        // otherwise zhiyeId and the profession label keep their current values.
        if(remarksTwo.length > 2 && !remarksTwo[2].equals("(null)")){
            zhiyeId = Integer.parseInt(remarksTwo[2]);
            tv_personorder_personinfo.setText(data[zhiyeId-1]);
        }
        et_personorder_car.setText(remarksTwo[0]);
        // A remark with no second "&" part leaves the budget empty.
        et_personorder_carnum.setText(remarksTwo.length > 1 ? remarksTwo[1] : "");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_right_txtView:
                mIntent = new Intent(JiaZhuangActivity.this, MoneyOrderListActivity.class);
                startActivity(mIntent);
                break;
            case R.id.bt_carorder:
                submit();

                break;
            case R.id.ll_carorder:
                mIntent = new Intent(this, BankAddressActivity.class);
                startActivityForResult(mIntent,requestCode_wangdian);
                break;
            case R.id.tv_personorder_personinfo:
                mIntent = new Intent(this, SelectProfessionList.class);
                startActivityForResult(mIntent,requestCode_zhiye);
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure: empty fields, then a phone that is not
     * exactly 11 characters, then no branch chosen.
     */
    private void submit() {
        if(validation()){
            if(et_carorder_phone.length()!=11){
                Toast.makeText(mContext,"请填写正确的手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            if (bankAddressTwo==null){
                Toast.makeText(mContext,"请选择办理网点",Toast.LENGTH_SHORT).show();
                return;
            }
            getURL();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 that carries data is read as a branch pick, whatever the request
        // code. Its "data" extra replaces bankAddressTwo and both branch labels.
        if(resultCode==0&&data!=null){
            bankAddressTwo= (BankAddress) data.getSerializableExtra("data");
            tv_carorder_earth.setText(bankAddressTwo.getCdistrict());
            tv_carorder_shop.setText(bankAddressTwo.getCname());
        }
        // The profession pick needs RESULT_OK on requestCode_zhiye. zhiyeId falls back to -1 if
        // the "id" extra is absent.
        if (resultCode == RESULT_OK && requestCode == requestCode_zhiye){
            if (data == null)
                return;
            zhiyeId = data.getIntExtra("id",-1);
            tv_personorder_personinfo.setText(data.getStringExtra("zhiye"));
        }
    }

    /**
     * Sends opType 2 with the appointment's id when bean is set, otherwise opType 1 with an empty
     * number. The remark carries only address, budget and profession id joined by "&", while the
     * referee fields go as their own parameters. For example, address addr, budget 50000 and
     * profession 3 give "addr&50000&3".
     */
    private void getURL() {
        AjaxParams params=new AjaxParams();
        if(bean!=null){
            params.put("opType","2");
            params.put("number",bean.getId());
        }else{
            params.put("opType","1");
            params.put("number","");
        }

        params.put("idNumber", SettingUtils.get(mContext,"EmpIDNo"));
        params.put("logo","QCDK");
        params.put("theNo",bankAddressTwo.getCywsh());
        params.put("name",et_carorder_name.getText().toString());
        params.put("phone",et_carorder_phone.getText().toString());
        params.put("remark",et_personorder_car.getText().toString().trim()+"&"+
                et_personorder_carnum.getText().toString().trim()+"&"+
                zhiyeId);
        params.put("referees",et_personorder_referees.getText().toString());
        params.put("refereesPhone",et_personorder_refereesPhone.getText().toString());


        fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"), params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.json(s);
                BankBean bean = gson.fromJson(s, BankBean.class);
                if (bean.getStatus()==1){
                    // A status of 1 with data starting "0" is handled as accepted: a toast shows
                    // and the page closes.
                    if(bean.getData().substring(0,1).equals("0")){
                        Toast.makeText(mContext,"您的申请已提交，我行将于两个工作日内与您联系。",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        // Drops the code and its separator, and the last character, as below.
                        Toast.makeText(mContext,bean.getData().substring(2,bean.getData().length()-1),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // Shows data without its first two characters and its last one; for "9xabcz"
                    // the toast reads "abc".
                    Toast.makeText(mContext,bean.getData().substring(2,bean.getData().length()-1),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns false at the first empty field, after a toast naming it, in the order name, phone,
     * address, budget, profession label. The profession check reads the label text, not zhiyeId.
     */
    private boolean validation() {
        if (et_carorder_name.getText().toString() == null|| et_carorder_name.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入本人姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_carorder_phone.getText().toString() == null|| et_carorder_phone.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入本人电话", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_personorder_car.getText().toString() == null|| et_personorder_car.getText().toString().equals("")) {
            Toast.makeText(mContext, "请输入家装地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(et_personorder_carnum.getText().toString() == null|| et_personorder_carnum.getText().toString().equals("")){
            Toast.makeText(mContext,"请输入预算金额",Toast.LENGTH_SHORT).show();
            return false;
        }
        if(tv_personorder_personinfo.getText().toString()==null||tv_personorder_personinfo.getText().toString().equals("")){
            Toast.makeText(mContext,"请选择职业信息",Toast.LENGTH_SHORT).show();
            return false;
        }



        return true;
    }
}
