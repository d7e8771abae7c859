/*
 * Shows a personal-loan appointment form for name, phone, amount, purpose and home address, with a
 * branch picked in BankAddressActivity. onActivityResult keeps the chosen branch in
 * bankAddressTwo. submit() checks each field in order and calls getURL() only once that branch
 * exists. getURL() posts the entries with logo "GRDK", parses the BankBean reply, and finishes the
 * host activity when the booking is accepted.
 */
package com.bm.zhdy.fragment.moneyorder;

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
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class PersonalOrderFragment1 extends Fragment implements View.OnClickListener{

    private EditText et_personorder_name,et_personorder_phone;
    private EditText et_personinfo_money,et_personinfo_message,et_personinfo_address;
    private LinearLayout ll_personorder;
    private Intent mIntent;
    private TextView tv_personorder_earth,tv_personorder_shop;
    /**
     * Holds the branch from the picker reply. A null value blocks submission, and getURL() reads
     * it without a check.
     */
    private BankAddress bankAddressTwo = null;
    private Button bt_personalorder;
    private RelativeLayout Rel_Layout;
    private FinalHttp fh;
    private Gson gson = new Gson();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_personorder1,null);
        fh = new FinalHttp();
        // Request timeout in milliseconds, applied to the POST issued by getURL().
        fh.configTimeout(15000);
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        et_personorder_name = (EditText) view.findViewById(R.id.et_personorder_name);
        et_personorder_phone = (EditText) view.findViewById(R.id.et_personorder_phone);
        et_personinfo_money = (EditText) view.findViewById(R.id.et_personinfo_money);
        et_personinfo_message = (EditText) view.findViewById(R.id.et_personinfo_message);
        et_personinfo_address = (EditText) view.findViewById(R.id.et_personinfo_address);
        ll_personorder = (LinearLayout) view.findViewById(R.id.ll_personorder);
        tv_personorder_earth = (TextView) view.findViewById(R.id.tv_personorder_earth);
        tv_personorder_shop = (TextView) view.findViewById(R.id.tv_personorder_shop);
        bt_personalorder = (Button) view.findViewById(R.id.bt_personalorder);
        Rel_Layout = (RelativeLayout) view.findViewById(R.id.Rel_Layout);
        // The Rel_Layout section is hidden as soon as the views are bound.
        Rel_Layout.setVisibility(View.GONE);
    }

    private void setData() {
        bt_personalorder.setOnClickListener(this);
        ll_personorder.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_personorder:
                mIntent = new Intent(getContext(),BankAddressActivity.class);
                // The request code is not inspected on return; branch replies are matched by
                // result code 0 and non-null data.
                startActivityForResult(mIntent,1);
                break;
            case R.id.bt_personalorder:
                submit();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Casts the "data" extra to BankAddress and shows its district and name. Any other result
        // code leaves the previous choice in place.
        if (resultCode ==0) {
            if (data!=null) {
                bankAddressTwo = (BankAddress) data.getSerializableExtra("data");
                tv_personorder_earth.setText(bankAddressTwo.getCdistrict());
                tv_personorder_shop.setText(bankAddressTwo.getCname());
            }
        }
    }

    private void submit() {
        // The first failing check shows its toast and ends the chain. For example, an empty
        // purpose field is reported even when the phone is also malformed, because the length
        // check comes later.
        if (et_personorder_name.getText().toString()==null || et_personorder_name.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入本人姓名", Toast.LENGTH_SHORT).show();
        }else if (et_personorder_phone.getText().toString()==null || et_personorder_phone.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入本人电话", Toast.LENGTH_SHORT).show();
        }else if (et_personinfo_money.getText().toString()==null || et_personinfo_money.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入贷款金额", Toast.LENGTH_SHORT).show();
        }else if (et_personinfo_message.getText().toString()==null || et_personinfo_message.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请输入贷款用途", Toast.LENGTH_SHORT).show();
        }else if (et_personinfo_address.getText().toString()==null || et_personinfo_address.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请输入家庭住址", Toast.LENGTH_SHORT).show();
        }else if (et_personorder_phone.getText().toString().length()!=11) {
            Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
        }else if (bankAddressTwo==null){
            Toast.makeText(getActivity(), "请选择办理网点", Toast.LENGTH_SHORT).show();
        }else{
            // Every required field is filled, the phone has 11 characters and a branch is set by
            // the time this runs.
            getURL();
        }
    }

    private void getURL() {
        AjaxParams params = new AjaxParams();
        params.put("opType", "1");
        params.put("number", "");
        params.put("idNumber", SettingUtils.get(getActivity(), "EmpIDNo"));
        params.put("logo","GRDK");
        // Cywsh is the branch value sent as theNo; it is safe to read here only because submit()
        // rejects a null branch.
        params.put("theNo", bankAddressTwo.getCywsh());
        params.put("name", et_personorder_name.getText().toString());
        params.put("phone", et_personorder_phone.getText().toString());
        // Amount, purpose and address are trimmed and appended after the fixed labels. Example:
        // "8000", "car" and "town" produce money&user&address&8000&car&town after the prefix.
        params.put("remark", "(市府)money&user&address&"+et_personinfo_money.getText().toString().trim()+
                "&"+et_personinfo_message.getText().toString().trim()+
                "&"+et_personinfo_address.getText().toString().trim());
        // Referee parameters are always sent empty from this form.
        params.put("referees", "");
        params.put("refereesPhone", "");
        fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"),params, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.json(t);
                // Returns silently when the response lands after the fragment has left its
                // activity, avoiding null-context toasts and finish().
                if (getActivity() == null) {
                    return;
                }
                BankBean bankBean = gson.fromJson(t, BankBean.class);
                // Both error paths show data with its first two characters and last character cut
                // off. Only status 1 with data beginning "0" shows the success toast and closes
                // the activity.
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
