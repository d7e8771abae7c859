/*
 * Collects a car-loan booking form and posts it to the server. The user picks a branch through
 * BankAddressActivity and a profession through SelectProfessionList; both come back through
 * onActivityResult into bankAddressTwo, zhiyeId and the profession label. submit checks the fields
 * in a fixed order and stops at the first gap with a Toast. getURL then sends the form with the
 * branch number, the stored EmpIDNo setting and a remark packing brand, price and profession id. A
 * reply whose data starts with "0" closes the host activity.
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
import com.bm.zhdy.activity.finance.yuyue.MoneyOrderListActivity;
import com.bm.zhdy.bean.BankBean;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * @description: 汽车贷款3
 */
public class CarOrderFragment extends Fragment implements View.OnClickListener {

    private Intent mIntent;
    private TextView tv_carorder_earth;
    private TextView tv_carorder_shop;
    private TextView tv_personorder_personinfo;

    private Button bt_carorder;
    private Button bt_car;

    private EditText et_carorder_name;
    private EditText et_carorder_phone;
    private EditText et_personorder_referees;
    private EditText et_personorder_refereesPhone;
    private EditText et_personorder_car;
    private EditText et_personorder_carnum;


    /**
     * Created in onCreateView with a 15000 ms timeout.
     */
    private FinalHttp fh;
    private Gson gson = new Gson();
    /**
     * Set only by the branch picker result; submit refuses to send while it is null, and getURL
     * reads getCywsh from it as theNo.
     */
    private BankAddress bankAddressTwo;
    private LinearLayout ll_carorder;
    /**
     * 0x00001000 is 4096 and 0x00002000 is 8192; only requestCode_zhiye is tested in
     * onActivityResult.
     */
    public final int requestCode_zhiye = 0x00001000;
    public final int requestCode_wangdian = 0x00002000;
    /**
     * Stays -1 until a profession pick returns an id; -1 is also the fallback when the result has
     * no "id" extra, and the value is sent inside the remark either way.
     */
    private int zhiyeId = -1;
    private RelativeLayout Rel_Layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_carorder, null);
        fh = new FinalHttp();
        fh.configTimeout(15000);
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        et_carorder_name = (EditText) view.findViewById(R.id.et_carorder_name);
        et_carorder_phone = (EditText) view.findViewById(R.id.et_carorder_phone);
        tv_personorder_personinfo = (TextView) view.findViewById(R.id.tv_personorder_personinfo);
        // This listener is attached in init; the other click targets get theirs in setData.
        tv_personorder_personinfo.setOnClickListener(this);
        et_personorder_carnum = (EditText) view.findViewById(R.id.et_personorder_carnum);
        et_personorder_car = (EditText) view.findViewById(R.id.et_personorder_car);
        et_personorder_referees = (EditText) view.findViewById(R.id.et_personorder_referees);
        et_personorder_refereesPhone = (EditText) view.findViewById(R.id.et_personorder_refereesPhone);
        ll_carorder = (LinearLayout) view.findViewById(R.id.ll_carorder);
        tv_carorder_earth = (TextView) view.findViewById(R.id.tv_carorder_earth);
        tv_carorder_shop = (TextView) view.findViewById(R.id.tv_carorder_shop);
        bt_carorder = (Button) view.findViewById(R.id.bt_carorder);
        bt_car = (Button) view.findViewById(R.id.bt_car);

        Rel_Layout = (RelativeLayout) view.findViewById(R.id.Rel_Layout);
    }

    private void setData() {
        ll_carorder.setOnClickListener(this);
        bt_carorder.setOnClickListener(this);
        bt_car.setOnClickListener(this);
        // Rel_Layout is hidden as soon as the view is built, and nothing in this class shows it
        // again.
        Rel_Layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_car:
                // 跳转我要预约列表
                mIntent = new Intent(getContext(), MoneyOrderListActivity.class);
                startActivity(mIntent);
                break;

            case R.id.bt_carorder:
                // 提交预约
                submit();
                break;
            case R.id.ll_carorder:
                // 跳转选择网点
                mIntent = new Intent(getContext(), BankAddressActivity.class);
                startActivityForResult(mIntent, requestCode_wangdian);
                break;
            case R.id.tv_personorder_personinfo:

                // 跳转选择职业
                mIntent = new Intent(getContext(), SelectProfessionList.class);
                // The picker's answer is accepted only with RESULT_OK, and onActivityResult reads
                // an "id" int and a "zhiye" string from it.
                startActivityForResult(mIntent, requestCode_zhiye);

                break;
        }
    }

    /**
     * 提交预约
     */
    private void submit() {
        String name = et_carorder_name.getText().toString();
        if (name == null || name.equals("")) {
            Toast.makeText(getActivity(), "请填写申请人姓名", Toast.LENGTH_SHORT).show();
            return;
        }

        String phone = et_carorder_phone.getText().toString();
        if (phone == null || phone.equals("")) {
            Toast.makeText(getActivity(), "请填写申请人电话", Toast.LENGTH_SHORT).show();
            return;
        }

        // The profession is checked through the label the picker fills, not through zhiyeId.
        String work = tv_personorder_personinfo.getText().toString();
        if (work == null || work.equals("")) {
            Toast.makeText(getActivity(), "请填写申请人职业信息", Toast.LENGTH_SHORT).show();
            return;
        }

        String carPrice = et_personorder_carnum.getText().toString();
        if (carPrice == null || carPrice.equals("")) {
            Toast.makeText(getActivity(), "请填写汽车价格", Toast.LENGTH_SHORT).show();
            return;
        }

        String carBrand = et_personorder_car.getText().toString();
        if (carBrand == null || carBrand.equals("")) {
            Toast.makeText(getActivity(), "请填写汽车品牌", Toast.LENGTH_SHORT).show();
            return;
        }

        // This runs after the emptiness checks, so a filled but short number such as "12345" (5
        // chars) passes above and is stopped here; only the length is tested, not the characters.
        if (et_carorder_phone.getText().toString().length() != 11) {
            Toast.makeText(getActivity(), "请填写正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The branch is checked last, so an incomplete form reports missing fields before a
        // missing branch.
        if (bankAddressTwo == null) {
            Toast.makeText(getActivity(), "请选择办理网点", Toast.LENGTH_SHORT).show();
            return;
        }

        // getURL is reached only after every check above has passed.
        getURL();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch keys on result code 0 and non-null data alone, not on requestCode, and
        // refreshes the branch labels at once.
        if (resultCode == 0 && data != null) {
            bankAddressTwo = (BankAddress) data.getSerializableExtra("data");
            tv_carorder_earth.setText(bankAddressTwo.getCdistrict());
            tv_carorder_shop.setText(bankAddressTwo.getCname());
        }

        // RESULT_OK is -1, so this branch and the one above never both run for the same result.
        if (resultCode == Activity.RESULT_OK && requestCode == requestCode_zhiye) {
            if (data == null) {
                return;
            }
            // 返回id
            zhiyeId = data.getIntExtra("id", -1);
            tv_personorder_personinfo.setText(data.getStringExtra("zhiye"));
        }
    }

    private void getURL() {
        AjaxParams rp = new AjaxParams();
        rp.put("opType", "1");
        rp.put("number", "");
        // idNumber is read from stored settings under the key "EmpIDNo".
        rp.put("idNumber", SettingUtils.get(getActivity(), "EmpIDNo"));
        rp.put("logo", "QCDK");
        rp.put("theNo", bankAddressTwo.getCywsh());
        rp.put("name", et_carorder_name.getText().toString());
        rp.put("phone", et_carorder_phone.getText().toString());
        // For example, brand "abc", price "150000" and profession id 3 give
        // "(市府)brand&money&jobs&abc&150000&3", and without a profession pick the last field is -1.
        // Brand and price are trimmed here; name, phone and referee fields are sent as typed.
        rp.put("remark", "(市府)brand&money&jobs&" + et_personorder_car.getText().toString().trim() + "&" + et_personorder_carnum.getText().toString().trim() + "&" + zhiyeId);
        // The referee fields are not validated, so blank ones are sent as empty strings.
        rp.put("referees", et_personorder_referees.getText().toString());
        rp.put("refereesPhone", et_personorder_refereesPhone.getText().toString());
        fh.post(Urls.server("https://203.0.113.10/zhdy//app/emp/wxyy"), rp, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.json(t);
                // The reply can land after the fragment has left its activity; returning avoids
                // touching a missing activity.
                if (getActivity() == null) {
                    return;
                }
                BankBean bd = gson.fromJson(t, BankBean.class);
                if (bd.getStatus() == 1) {
                    // 请求成功
                    if (bd.getData().substring(0, 1).equals("0")) {

                        Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                        CarOrderFragment.this.getActivity().finish();

                    } else {
                        // Otherwise data without its first two characters and its last one is
                        // shown; for example, "ab12345" gives "1234".
                        Toast.makeText(getActivity(), bd.getData().substring(2, bd.getData().length() - 1), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 抛出错误信息
                    String msg = bd.getData();
                    // For a non-1 status, strings longer than 2 characters are trimmed the same
                    // way (for example, "ab1234" becomes "123"). Shorter strings are shown as they
                    // are, and a null data shows no Toast.
                    if (msg != null && msg.length() > 2) {
                        msg = msg.substring(2, msg.length() - 1);
                    }
                    if (msg != null) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


}
