/*
 * Lets the user pick a bank branch in two steps: first a district-level list, then the branches of
 * the chosen district. The SOAP method getAddressOfAllDistrict is called on a worker thread. Its
 * first property is parsed as a JSON array of BankAddress records, which are grouped into map by
 * district. addressesOne is built from a HashSet of the records, so its contents and order depend
 * on BankAddress equality and hashing. isClick tracks the current level: picking a branch returns
 * it with setResult, and the title-bar back, back press and back key all return to the first level
 * before they finish.
 */
package com.bm.zhdy.activity.finance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.BankAddressAdapter;
import com.bm.zhdy.entity.BankAddress;
import com.bm.zhdy.network.Urls;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class BankAddressActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout Rel_Layout;
    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private ListView lv_bankaddress;
    private BankAddressAdapter adapter;
    private ProgressDialog dialog;
    private String title;// 标题

    final String serviceUrl = Urls.server("http://service.example/wxbank/services/BankWebService/");
    final String nameSpace = "";
    final String methodName = "getAddressOfAllDistrict";
    /**
     * The SOAP action string is the same as the method name.
     */
    final String soapAction = methodName;

    private List<BankAddress> addresses = new ArrayList<BankAddress>();
    private List<BankAddress> addressesOne = new ArrayList<BankAddress>();
    private List<BankAddress> addressesTwo = new ArrayList<BankAddress>();
    /**
     * Maps each district to its branches, in the order parsed. It is filled on the worker thread
     * and read on item clicks.
     */
    private Map<String, List<BankAddress>> map = new HashMap<String, List<BankAddress>>();
    /**
     * false while the first-level list is shown, true while one district's branches are shown.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_bankaddress);
        init();
        setData();
        getDataSource();
    }

    public void init() {
        Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        lv_bankaddress = (ListView) findViewById(R.id.lv_bankaddress);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在查询请稍后...");

    }

    private void setData() {
        title = "网点查询";
        search_titleText.setText(title);
        search_leftLayout.setOnClickListener(this);
        // The adapter starts with the empty list. Later calls to notifyDataSetChanged pass the
        // list to show, with true for branch level and false for district level.
        adapter = new BankAddressAdapter(this, addressesOne);
        lv_bankaddress.setAdapter(adapter);
        lv_bankaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isClick) {
                    // At branch level the position indexes addressesTwo, the list now shown.
                    BankAddress bankaddress = addressesTwo.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("data", bankaddress);
                    // Returns the chosen branch under "data" with result code 0, then closes.
                    setResult(0, intent);
                    finish();
                } else {
                    isClick = true;
                    addressesTwo = new ArrayList<BankAddress>();
                    // Looks up the branches of the tapped entry's district. The list shown is the
                    // same object that is stored in map.
                    addressesTwo = map.get(addressesOne.get(position).getCdistrict());
                    adapter.notifyDataSetChanged(addressesTwo, true);
                }
            }
        });
    }

    /**
     * WebService请求：
     * <p/>
     * 设定命名空间，serviceUrl，方法，发送请求
     */
    private void getDataSource() {
        dialog.show();
        // The request carries no parameters.
        final SoapObject rpc = new SoapObject(nameSpace, methodName);
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.bodyOut = rpc;
        envelope.dotNet = false;
        envelope.setOutputSoapObject(rpc);
        final HttpTransportSE httpTransportSE = new HttpTransportSE(serviceUrl);
        // The network call runs off the main thread. Every UI change goes back through
        // runOnUiThread or the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are only printed. The bodyIn check below catches the case where
                    // no usable reply arrived.
                    httpTransportSE.call(soapAction, envelope);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 请求失败时没有可解析的结果，关闭进度框后返回
                if (!(envelope.bodyIn instanceof SoapObject)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                SoapObject object = (SoapObject) envelope.bodyIn;
                System.out.println("object是返回的JSON串" + object);
                // The first property of the reply holds the JSON array text.
                String json = object.getProperty(0).toString();
                System.out.println("JSON的数据是:" + json);
                Log.d("xxxxxx", json);
                Set<BankAddress> addressSet = new HashSet<BankAddress>();
                try {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        // getString throws if a key is missing. That sends control to the catch
                        // below, which only closes the dialog, so the list is not refreshed and
                        // map may be partly filled.
                        JSONObject jsonObject = (JSONObject) array.opt(i);
                        BankAddress bankaddress = new BankAddress();
                        bankaddress.setCaddress(jsonObject.getString("caddress"));
                        bankaddress.setCdistrict(jsonObject.getString("cdistrict"));
                        bankaddress.setCname(jsonObject.getString("cname"));
                        bankaddress.setCywsh(jsonObject.getString("cywsh"));
                        addresses.add(bankaddress);
                        addressSet.add(bankaddress);
                        // Groups by district. For example, records in districts A, A, B give
                        // A→[r1, r2] and B→[r3].
                        if (map.containsKey(bankaddress.getCdistrict())) {
                            map.get(bankaddress.getCdistrict()).add(bankaddress);
                        } else {
                            List<BankAddress> cadd = new ArrayList<BankAddress>();
                            cadd.add(bankaddress);
                            map.put(bankaddress.getCdistrict(), cadd);
                        }
                    }
                    // A new list replaces the old one after the loop. The adapter keeps the
                    // previous list until the handler passes it this one.
                    addressesOne = new ArrayList<BankAddress>();
                    Iterator<BankAddress> iterator = addressSet.iterator();
                    while (iterator.hasNext()) {
                        addressesOne.add(iterator.next());
                    }
                    // Message 0 hands the refresh to the handler on the main thread.
                    handler.sendEmptyMessage(0);
                    Logger.d(map.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * The handler is created as a field during construction on the main thread, so handleMessage
     * runs there and may touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter.notifyDataSetChanged(addressesOne, false);
                dialog.dismiss();
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                // At branch level the title-bar back returns to the district list; otherwise it
                // closes the screen.
                if (isClick) {
                    isClick = false;
                    adapter.notifyDataSetChanged(addressesOne, false);
                } else {
                    finish();
                }
                break;
        }
    }

    public void onBackPressed() {
        // Does the same as the title-bar back: go up one level at branch level, otherwise leave.
        if (isClick) {
            isClick = false;
            adapter.notifyDataSetChanged(addressesOne, false);
        } else {
            super.onBackPressed();
            finish();
        }
    }


    /**
     * 点击硬件中的返回键的处理方法
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key: at branch level it returns to the district list, otherwise it finishes.
        // At branch level the key is consumed here; otherwise super.onKeyDown runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isClick) {
                isClick = false;
                adapter.notifyDataSetChanged(addressesOne, false);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
