/*
 * Lists earlier visitor appointments for the signed-in phone number and lets one be reused.
 * setData reads the phone from settings and binds MyOrderAdapter to customerList. On an item tap
 * it posts that Customer on EventBus and asks CustomManageActivity to move its pager to page 0.
 * setURL sends a signed QueryCrData request and, when RtnCode is 0, refills customerList from the
 * response. login sends a signed RegisterSystem request with an RSA-wrapped token and a
 * 3DES-encrypted password, and stores the tokens on success.
 */
package com.bm.zhdy.fragment.custommanage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.custommanage.CustomManageActivity;
import com.bm.zhdy.adapter.MyOrderAdapter;
import com.bm.zhdy.bean.CustomBean;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.Customer;
import com.bm.zhdy.entity.MyOrder;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyOrderFragment extends Fragment {
    private ListView lv_myorder;
    private List<MyOrder> list = new ArrayList<>();
    /**
     * This is the adapter's backing list; it is changed in place so that notifyDataSetChanged
     * shows the new rows.
     */
    private List<Customer> customerList = new ArrayList<>();
    private MyOrderAdapter adapter;
    private Gson gson = new Gson();
    private String phone;
    private OnDataTransmissionListener mListener;// 定义回调接口实例
    ProgressDialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_* attributes are not
        // resolved against container.
        View parent = inflater.inflate(R.layout.fg_myorder,null);
        init(parent);
        setData();

        return parent;
    }


    private void init(View parent) {
        lv_myorder = (ListView) parent.findViewById(R.id.lv_myorder);
    }
    private void setData(){
        phone = SettingUtils.get(getActivity(), "PhoneNO", "");
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在提交,请稍后...");

        // The adapter keeps a reference to customerList, and item positions index into that same
        // list.
        adapter = new MyOrderAdapter(getActivity(),customerList);
        lv_myorder.setAdapter(adapter);
        lv_myorder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Customer is posted before the page switch. Only a subscriber registered
                // right now receives it, which is what lets the form fragment prefill itself.
                EventBus.getDefault().post(customerList.get(position));
                CustomManageActivity customManageActivity = (CustomManageActivity) getActivity();
                // The lambda is handed the pager and selects page 0.
                customManageActivity.setFragmentToFragment( pager->pager.setCurrentItem(0));
                customManageActivity.forSkip();
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // super has not yet stored isVisibleToUser, so getUserVisibleHint still returns the
        // previous value. The query therefore runs whenever the hint was false before this call,
        // e.g. on the change from hidden to shown.
        if (!getUserVisibleHint()){
            setURL();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * While flag is true, each successful load clears customerList first, so reloading replaces
     * the rows instead of duplicating them.
     */
    private boolean flag = true;
    private void setURL() {
        // The first 10 digits of the millisecond clock are whole seconds since the epoch.
        String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String token = Urls.token;
        Map<String, String> headers = new HashMap<>();
        headers.put("PhoneNO", phone);
        headers.put("TimeStamp", TimeStamp);
        headers.put("MethodName", "QueryCrData");
        // The signature covers PhoneNO, TimeStamp and MethodName with Urls.token; the body carries
        // SignString in place of MethodName.
        String signString = StringUtil.getSignString(headers, token);
        Map<String, String> body = new LinkedHashMap<>();
        body.put("PhoneNO", phone);
        body.put("SignString", signString);
        body.put("TimeStamp", TimeStamp);
        String jsonObject = new JSONObject(body).toString();
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=QueryCrData"));
        params.setAsJsonContent(true);
        params.setConnectTimeout(15 * 1000);
        params.setBodyContent(jsonObject);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                CommonResponse commonResponse = gson.fromJson(result, CommonResponse.class);
                // A non-zero RtnCode only shows RtnInfo; the list keeps its current rows.
                if (commonResponse.getRtnCode() != 0) {
                    Toast.makeText(getActivity(), commonResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    if (flag){
                        customerList.clear();
                    }
                    // The same result string is parsed a second time, now as CustomBean, and
                    // getData supplies the rows. The empty ArrayList created on the line below is
                    // replaced immediately.
                    CustomBean customBean = gson.fromJson(result,CustomBean.class);
                    List<Customer> list = new ArrayList<>();
                    list = customBean.getData();
                    customerList.addAll(list);
                    adapter.notifyDataSetChanged();

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
            }
        });

    }
        // 接口回调
    public static interface OnDataTransmissionListener {
        /**
         * Takes one Customer. setOnDataTransmissionListener stores the implementation in
         * mListener.
         */
        void dataTransmission(Customer text);
    }
    public void setOnDataTransmissionListener(OnDataTransmissionListener mListener) {
        this.mListener = mListener;
    }


    /**
     * Generates a fresh token, wraps it with RSA and Base64, and 3DES-encrypts a fixed password
     * text using the raw token bytes as the key and Urls.keyiv as the IV. Unlike setURL, the
     * signature here is keyed with this generated Token rather than Urls.token.
     */
    private void login() {
        final String Token = EncryptUtils.getToken();
        final String rsaToken = EncryptUtils.getRSA_Base64_Token(Token);
        String timeStamp = System.currentTimeMillis() + "";
        timeStamp = timeStamp.substring(0, 10);

        //3DES加密
        byte[] keyBytes = new byte[0];
        try {
            // getBytes(String) declares UnsupportedEncodingException, hence the try. If it were
            // thrown, keyBytes would stay the empty array set above.
            keyBytes = Token.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] texts = new byte[0];
        try {
            texts = "123456".getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String data = "";
        data = ThreeDESUtils.des3EncodeCBC(keyBytes, Urls.keyiv, texts);


        //头部数据
        Map<String, String> headers = new HashMap<>();
        headers.put("EmpPWD", data);
        headers.put("MethodName", "RegisterSystem");
        headers.put("PhoneNO", phone);
        headers.put("TimeStamp", timeStamp);
        headers.put("Token", rsaToken);

        //头部签名
        String signString = StringUtil.getSignString(headers, Token);

        //参数
        Map<String, String> body = new LinkedHashMap<>();
        body.put("PhoneNO", phone);
        body.put("EmpPWD", data);
        body.put("Token", rsaToken);
        body.put("TimeStamp", timeStamp);
        body.put("SignString", signString);
        String jsonBody = new JSONObject(body).toString();

        //json 传输
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=")
                 + "RegisterSystem");
        // The method name is appended after Urls.server returns, so it sits outside whatever
        // Urls.server does to the address.
        params.setAsJsonContent(true);
        //设置超时
        params.setConnectTimeout(15 * 1000);
        params.setBodyContent(jsonBody);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                // A null or empty response is treated like a network failure and shows the same
                // message as onError.
                if (result != null && !result.equals("")) {
                    CommonResponse commonResponse = gson.fromJson(result, CommonResponse.class);
                    if (commonResponse.getRtnCode() != 0) {
                        Toast.makeText(getActivity(), commonResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success the login flag, the raw token and its RSA form are saved, so
                        // later code can reuse them from settings.
                        SettingUtils.set(getActivity(), "isLogin", true);
                        SettingUtils.set(getActivity(), "token", Token);
                        SettingUtils.set(getActivity(), "rsaToken", rsaToken);
                    }
                } else {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                dialog.dismiss();
                Toast.makeText(getActivity(),"网络连接失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
