/*
 * Shows a car-loan appointment form, checks it, and posts it to the appointment endpoint. Two
 * pickers are started for a result: one for the branch and one for the profession.
 * onActivityResult stores their replies in bankAddressTwo and zhiyeId. submit() reads these
 * fields, so the branch must be picked before a request can be sent. getURL() packs the entries
 * into form parameters, and its callback decodes a BankBean reply. When the server accepts, it
 * shows a toast and finishes the host activity.
 */
package com.bm.zhdy.fragment.moneyorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.finance.BankAddressActivity;
import com.bm.zhdy.activity.finance.SelectProfessionList;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class CarOrderFragment1 extends Fragment implements View.OnClickListener{

    private EditText et_carorder_name,et_carorder_phone;
    private TextView tv_personorder_personinfo;
    private EditText et_personorder_carnum,et_personorder_car;
    private EditText et_personorder_referees,et_personorder_refereesPhone;
    private LinearLayout ll_carorder;
    private TextView tv_carorder_earth,tv_carorder_shop;
    private Button bt_carorder;
    /**
     * Stays null until the branch picker replies. submit() refuses to send while it is null, so
     * getURL() can read its fields without a check.
     */
    private BankAddress bankAddressTwo;
    private Intent mIntent;
    private RelativeLayout Rel_Layout;
    private FinalHttp fh;
    /**
     * Starts at -1 and is replaced only by a RESULT_OK reply to requestCode_zhiye. Whatever value
     * it holds is appended to the remark.
     */
    private int zhiyeId =-1;
    private Gson gson = new Gson();
    /**
     * Evaluates to 4096 and 8192. Because these are final int fields set from constant
     * expressions, requestCode_zhiye can serve as a switch case label.
     */
    public final int requestCode_zhiye = 1 << 12;
    public final int requestCode_wangdian = 1 << 13;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_carorder1,null);
        fh = new FinalHttp();
        // Timeout in milliseconds for the single POST made by getURL(); a new client is built each
        // time the view is created.
        fh.configTimeout(15000);
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        et_carorder_name = (EditText) view.findViewById(R.id.et_carorder_name);
        et_carorder_phone = (EditText) view.findViewById(R.id.et_carorder_phone);
        tv_personorder_personinfo = (TextView) view.findViewById(R.id.tv_personorder_personinfo);
        tv_personorder_personinfo.setOnClickListener(this);
        et_personorder_carnum = (EditText) view.findViewById(R.id.et_personorder_carnum);
        et_personorder_car = (EditText) view.findViewById(R.id.et_personorder_car);
        et_personorder_referees = (EditText) view.findViewById(R.id.et_personorder_referees);
        et_personorder_refereesPhone = (EditText) view.findViewById(R.id.et_personorder_refereesPhone);

        ll_carorder = (LinearLayout) view.findViewById(R.id.ll_carorder);
        tv_carorder_earth = (TextView) view.findViewById(R.id.tv_carorder_earth);
        tv_carorder_shop = (TextView) view.findViewById(R.id.tv_carorder_shop);
        bt_carorder = (Button) view.findViewById(R.id.bt_carorder);
        Rel_Layout = (RelativeLayout) view.findViewById(R.id.Rel_Layout);
        Rel_Layout.setVisibility(View.GONE);
    }

    private void setData() {
        ll_carorder.setOnClickListener(this);
        bt_carorder.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_carorder:
                // Opens the branch picker. Its reply is recognised in onActivityResult by result
                // code alone, not by this request code.
                mIntent = new Intent(getContext(),BankAddressActivity.class);
                startActivityForResult(mIntent,requestCode_wangdian);
                break;
            case R.id.bt_carorder:
                submit();
                break;
            case R.id.tv_personorder_personinfo://职业信息
                mIntent = new Intent(getContext(),SelectProfessionList.class);
                startActivityForResult(mIntent,requestCode_zhiye);
                break;
        }
    }

    private void submit() {
        // Checks run top to bottom and stop at the first failure, so only one toast appears.
        // Example: a filled name with phone "138" passes the emptiness checks, then fails the
        // 11-character length check. The branch check comes last.
        if (et_carorder_name.getText().toString()==null || et_carorder_name.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入本人姓名", Toast.LENGTH_SHORT).show();
        }else if (et_carorder_phone.getText().toString()==null || et_carorder_phone.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入本人电话", Toast.LENGTH_SHORT).show();
        }else if (et_personorder_car.getText().toString()==null || et_personorder_car.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入汽车品牌", Toast.LENGTH_SHORT).show();
        }else if (et_personorder_carnum.getText().toString()==null || et_personorder_carnum.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入汽车价格", Toast.LENGTH_SHORT).show();
        }else if (tv_personorder_personinfo.getText().toString()==null || tv_personorder_personinfo.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请选择职业信息", Toast.LENGTH_SHORT).show();
        }else if (et_carorder_phone.getText().toString().length()!=11) {
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }else if (bankAddressTwo==null){
            Toast.makeText(getActivity(), "请选择办理网点", Toast.LENGTH_SHORT).show();
        }else{
            // Reached only when every check passes, which guarantees bankAddressTwo is non-null
            // inside getURL().
            getURL();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 with non-null data is treated as a branch reply, whatever the request
        // code. The "data" extra is cast to BankAddress, and its district and name fill the two
        // labels.
        if (resultCode ==0) {
            if (data!=null) {
                bankAddressTwo = (BankAddress) data.getSerializableExtra("data");
                tv_carorder_earth.setText(bankAddressTwo.getCdistrict());
                tv_carorder_shop.setText(bankAddressTwo.getCname());
            }
        }
        // A profession reply needs both RESULT_OK and requestCode_zhiye. The id falls back to -1
        // when the "id" extra is absent.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case requestCode_zhiye:
                    if (data == null) {
                        return;
                    }
                    zhiyeId = data.getIntExtra("id",-1);
                    tv_personorder_personinfo.setText(data.getStringExtra("zhiye"));
                    break;
            }
        }
    }

    private void getURL() {
        // The logo value "QCDK" marks this as the car request; the personal-loan fragments post to
        // the same endpoint with "GRDK".
        AjaxParams params = new AjaxParams();
        params.put("opType", "1");
        params.put("number", "");
        params.put("idNumber", SettingUtils.get(getActivity(), "EmpIDNo"));
        params.put("logo","QCDK");
        params.put("theNo", bankAddressTwo.getCywsh());
        params.put("name", et_carorder_name.getText().toString());
        params.put("phone", et_carorder_phone.getText().toString());
        // The two car fields and the profession id are joined with ampersands after a fixed label
        // prefix. Example: car field "X", second field "200000" and id 7 end the remark with
        // brand&money&jobs&X&200000&7.
        params.put("remark", "(市府)brand&money&jobs&"+et_personorder_car.getText().toString().trim()+
                "&"+et_personorder_carnum.getText().toString().trim()+
                "&"+zhiyeId);
        // The referee name and phone are not validated and are sent as typed, possibly empty.
        params.put("referees", et_personorder_referees.getText().toString());
        params.put("refereesPhone", et_personorder_refereesPhone.getText().toString());
        fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"),params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.json(t);
                // The reply can arrive after the fragment has been detached. Without this return,
                // getActivity() would be null for the toasts and for finish().
                if (getActivity() == null) {
                    return;
                }
                BankBean bankBean = gson.fromJson(t, BankBean.class);
                // A status other than 1, or a data string not starting with "0", shows data
                // without its first two characters and its last one. For example, a 6-character
                // string shows characters 2 to 4. Only status 1 with a leading "0" counts as
                // booked and closes the host activity.
                if (bankBean.getStatus()!=1) {
                    Toast.makeText(getActivity(), bankBean.getData().substring(2, bankBean.getData().length() - 1), Toast.LENGTH_SHORT).show();
                }else{
                    String substring = bankBean.getData().substring(0, 1);
                    if (!substring.equals("0")) {
                        Toast.makeText(getActivity(), bankBean.getData().substring(2, bankBean.getData().length() - 1), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                }
            }
        });
    }

}
