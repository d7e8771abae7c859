/*
 * Entry screen for paying party fees: a button fetches the current user's fee status and opens one
 * of three payment screens, and a second row opens DetailListActivity. skip shows a loading dialog
 * and requests the status by the user's stored ID number. The dialog is dismissed whether the
 * request succeeds or fails. On success, skip sends a type code, an organization string and the
 * response data to the chosen screen through the shared mIntent.
 */
package com.bm.zhdy.activity.dangfei;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.activity.dangfei.jiaofei1.JiaoFei1Activity;
import com.bm.zhdy.activity.dangfei.jiaofei1.JiaoFei1_FinishActivity;
import com.bm.zhdy.activity.dangfei.jiaofei2.JiaoFei2Activity;
import com.bm.zhdy.bean.DangFeiBean;
import com.bm.zhdy.modules.utils.CommonProgressDialog;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.network.Urls;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * @class 党费
 */
public class DangFeiActivity extends BaseActivity {

    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private LinearLayout ll_skip_record;
    private Button btn_skip_jiaona;
    /**
     * The dialog is set up once in onCreate with its loading text and reused on every skip call.
     */
    private CommonProgressDialog dialog;
    private FinalHttp fh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_dangfei1);
        btn_skip_jiaona = (Button) findViewById(R.id.btn_dangfei_skip_jiaona);
        ll_skip_record = (LinearLayout) findViewById(R.id.ll_dangfei_skip_record);
        btn_skip_jiaona.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                skip();

            }
        });
        ll_skip_record.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mIntent is the same Intent object that skip later retargets and fills with
                // extras.
                startActivity(mIntent.setClass(mContext, DetailListActivity.class));
            }
        });
        fh = new FinalHttp();
        fh.configTimeout(15000);
        dialog = CommonProgressDialog.getIntence();
        dialog.initWithText(this, "加载中...");
    }

    private Gson gson = new Gson();

    private void skip() {
        dialog.show();
        // The ID number saved under "EmpIDNo" is appended directly to the query string after the
        // URL passes through Urls.server.
        String url = Urls.server("https://203.0.113.11/zhdy//app/partyCost/getPartyCostByIdNumber?idNumber=") + SettingUtils.get(mContext, "EmpIDNo");
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the dialog is only dismissed, and no message is shown.
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                dialog.dismiss();
                Log.i("ldd", "缴纳党费-三种情况=======" + t);
                DangFeiBean bean = gson.fromJson(t, DangFeiBean.class);
                // Gson gives null for an empty body, and that case returns silently.
                if (bean == null)
                    return;
                // A status of 0 counts as an error, and the server message is shown only when it
                // is non-empty.
                if (bean.getStatus() == 0) {// 错误
                    if (!TextUtils.isEmpty(bean.getMsg())) {
                        showToast(bean.getMsg());
                    }
                } else {// 正常情况
                    // The initial values are overwritten in every branch. If the should-pay list
                    // is non-empty, the result is type 1 and JiaoFei1Activity, even when the
                    // unpaid list also has entries. Only when it is empty and the unpaid list is
                    // not does the code pick type 2 and JiaoFei2Activity. When both lists are
                    // empty it picks type 3 and the finished screen.
                    int type = 0;
                    Class<?> cls = JiaoFei1Activity.class;
                    if (bean.getData().getYyyyMMShouldpayList().size() > 0) {
                        cls = JiaoFei1Activity.class;
                        type = 1;
                    } else if (bean.getData().getYyyyMMUnpaidList().size() > 0) {
                        cls = JiaoFei2Activity.class;
                        type = 2;
                    } else {
                        cls = JiaoFei1_FinishActivity.class;
                        type = 3;
                    }
                    // Non-empty parts are joined with "-". Branch "A", total branch "B" and
                    // committee "C" give "A-B-C". If the committee is empty, the result is "A-B-"
                    // with the trailing dash kept.
                    String organization = "";
                    DangFeiBean.Data data = bean.getData();
                    if (!TextUtils.isEmpty(data.getPartyBranch())) {
                        organization += data.getPartyBranch() + "-";
                    }
                    if (!TextUtils.isEmpty(data.getPartyTotalBranch())) {
                        organization += data.getPartyTotalBranch() + "-";
                    }
                    if (!TextUtils.isEmpty(data.getPartyCommittee())) {
                        organization += data.getPartyCommittee();
                    }
                    mIntent.setClass(mContext, cls);
                    mIntent.putExtra("type", type);
                    mIntent.putExtra("organization", organization);
                    mIntent.putExtra("data", bean.getData());
                    startActivity(mIntent);
                }
            }
        });
    }

}
