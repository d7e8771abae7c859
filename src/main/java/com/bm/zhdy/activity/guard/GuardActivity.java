/*
 * Shows door-access points grouped by region in an expandable list, and opens a door after the
 * user confirms. On create, setURL posts a signed JSON query for the door list. Its success
 * callback groups the doors by region name into groupData headers and a childData map keyed by
 * group index, then gives both to GuardAdapter. Tapping a child sends the string form of that
 * child, as the door ID, through the confirm dialog into setPwd, which posts a signed open request
 * and shows the outcome in a one-button dialog. Both requests reuse the phone number and seconds
 * timestamp read once in initView, and share one progress dialog; login registers a fresh token in
 * Urls and then reruns setURL.
 */
package com.bm.zhdy.activity.guard;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.adapter.GuardAdapter;
import com.bm.zhdy.bean.DoorBean;
import com.bm.zhdy.bean.GuardBean;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.Door;
import com.bm.zhdy.entity.Group;
import com.bm.zhdy.modules.common.CommonSearchActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.Encrypt.EncryptUtils;
import com.bm.zhdy.util.Encrypt.ThreeDESUtils;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.bm.zhdy.view.CustomDialog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 门禁主界面
 * 门禁点开门主界面
 */
public class GuardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private ExpandableListView expandList;
    private RelativeLayout Rel_Layout;

    private GuardAdapter myAdapter;
    private ProgressDialog dialog;
    /**
     * Region headers in display order; the header at index j owns the door list stored under key j
     * in childData.
     */
    private List<Group> groupData;
    /**
     * Keyed by group index, not region name, so its keys must stay in step with the order of
     * groupData.
     */
    private Map<Integer, List<Door>> childData;
    private FinalHttp fh;
    private String phone;
    private String time;
    private String doorID;
    private String URLString;

    //各个Menu的标识
    final int CONTEXT_MENU_GROUP_DELETE = 0;
    /**
     * Matched against MenuItem ids in onContextItemSelected; each id only shows a toast there.
     */
    final int CONTEXT_MENU_GROUP_RENAME = 1;
    final int CONTEXT_MENU_CHILD_EDIT = 2;
    final int CONTEXT_MENU_CHILD_DELETE = 3;
    //门禁点列表，用于按区域二次分组
    private List<Door> groupList = new ArrayList<>();
    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_guard);
        fh = new FinalHttp();
        // Timeout in milliseconds, 15 seconds.
        fh.configTimeout(15000);
        // initView must run before setURL, because setURL reads phone and time and shows the
        // progress dialog, all of which initView sets up.
        initView();
        initEvents();
        setURL();
    }

    private void initView() {
        Rel_Layout = (RelativeLayout) findViewById(R.id.Rel_Layout);
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_leftLayout.setOnClickListener(this);
        search_titleText.setText("门禁");
        TextView search_right_txtView = (TextView) findViewById(R.id.search_right_txtView);
        search_right_txtView.setVisibility(View.VISIBLE);
        search_right_txtView.setText("门禁记录");
        search_right_txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuardActivity.this, CommonSearchActivity.class).putExtra("SEARCH_TAG", 1));
            }
        });
        // Falls back to an empty phone number if the setting was never stored, and the request is
        // still sent with it.
        phone = SettingUtils.get(this, "PhoneNO", "");
        // The first ten digits of the millisecond clock are whole Unix seconds, e.g. 1700000000123
        // becomes "1700000000"; this holds while the clock has thirteen digits, and the value is
        // not refreshed for later requests.
        time = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        expandList = (ExpandableListView) findViewById(R.id.ev_guard);
        // A null indicator removes the default expand arrow, so any arrow must come from the
        // adapter's own layouts.
        expandList.setGroupIndicator(null);
        groupData = new ArrayList<>();
        childData = new HashMap<>();
        // Long presses on the list rows go through onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(expandList);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在访问,请稍后...");
    }

    private void initEvents() {
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The adapter's child object becomes the door ID through String.valueOf, so its
                // string form must be the ID the server expects.
                final String pwd = String.valueOf(myAdapter.getChild(groupPosition, childPosition));
                setTwoDialog(pwd);
                // Returning true marks the click as handled, so the list does no default
                // processing for it.
                return true;
            }
        });
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // The cast holds because expandList is the only view registered for a context menu, and it
        // supplies ExpandableListContextMenuInfo.
        long packedPosition = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).packedPosition;
        ExpandableListView.getPackedPositionType(packedPosition);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case CONTEXT_MENU_GROUP_DELETE:
                Toast.makeText(this, "这是group的删除", Toast.LENGTH_SHORT).show();
                break;
            case CONTEXT_MENU_GROUP_RENAME:
                Toast.makeText(this, "这是group的重命名", Toast.LENGTH_SHORT).show();
                break;
            case CONTEXT_MENU_CHILD_EDIT:
                Toast.makeText(this, "这是child的编辑", Toast.LENGTH_SHORT).show();
                break;
            case CONTEXT_MENU_CHILD_DELETE:
                Toast.makeText(this, "这是child的删除", Toast.LENGTH_SHORT).show();
                break;
        }
        // Each case falls through to the superclass after its toast, so the returned flag comes
        // from BaseActivity.
        return super.onContextItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area on the title bar closes the screen.
            case R.id.search_leftLayout:
                finish();
                break;
        }
    }

    // 提示弹出框
    private void setOneDialog(String text) {
        // Used for server results; the dialog can't be cancelled by back or outside taps, so only
        // the close button dismisses it.
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(text);
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    // 开门确认弹出框
    private void setTwoDialog(final String pwd) {
        final CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage("确认是否开门？");
        // The confirm label sits in the builder's negative slot and cancel in the positive slot;
        // only the confirm path calls setPwd, after dismissing the dialog.
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setPwd(pwd);
            }
        });

        builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        CustomDialog dialog = builder.create();
        // Back and outside taps are blocked, so the user must pick one of the two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();

    }

    private void setURL() {
        // Starting from a new list keeps a rerun, such as the one after login, from appending
        // headers to an old list.
        groupData = new ArrayList<>();
        Map<String, String> maps1 = new HashMap<>();
        maps1.put("PhoneNO", phone);
        maps1.put("TimeStamp", time);
        maps1.put("MethodName", "QueryDoorsInfo");
        // The signature covers PhoneNO, TimeStamp and MethodName with the stored Urls.token;
        // MethodName travels in the query string instead of the body.
        String SignString = StringUtil.getSignString(maps1, Urls.token);

        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("PhoneNO", phone);
        bodyMap.put("SignString", SignString);
        bodyMap.put("TimeStamp", time);

        JSONObject jsonObject = new JSONObject(bodyMap);
        String body = jsonObject.toString();

        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=QueryDoorsInfo"));
        params.setAsJsonContent(true);
        params.setConnectTimeout(15 * 1000);
        params.setBodyContent(body);
        // Shown before posting; onFinished dismisses it whether the call succeeds or fails.
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                CommonResponse generalResponse = gson.fromJson(result, CommonResponse.class);
                // A non-zero RtnCode shows the server's RtnInfo and leaves the list as it was;
                // only zero goes on to parse door data.
                if (generalResponse.getRtnCode() != 0) {
                    Toast.makeText(GuardActivity.this, generalResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    DoorBean update_avatar = gson.fromJson(result, DoorBean.class);
                    groupList = update_avatar.getData();
                    childData = new HashMap<>();
                    // Region names are collected and then de-duplicated, keeping first appearances
                    // in order. For regions [A, B, A, C], the groups are A, B, C and childData
                    // becomes {0: [door1, door3], 1: [door2], 2: [door4]}.
                    List<String> zoneName = new ArrayList<>();
                    for (int i = 0; i < groupList.size(); i++) {
                        zoneName.add(groupList.get(i).getRegName());
                    }
                    List<String> checkZoneName = removeEquip(zoneName);
                    for (int j = 0; j < checkZoneName.size(); j++) {
                        Group group_info = new Group();
                        group_info.setTitle(checkZoneName.get(j));
                        groupData.add(group_info);
                        List<Door> doorList = new ArrayList<>();
                        // For each region, the whole flat list is rescanned, so doors keep their
                        // server order within a region.
                        for (int k = 0; k < groupList.size(); k++) {
                            if (checkZoneName.get(j).equals(groupList.get(k).getRegName())) {
                                Door door = new Door();
                                // The freshly built Door is replaced by the list element, so
                                // doorList holds the same objects as groupList.
                                door = groupList.get(k);
                                doorList.add(door);
                            }
                        }
                        childData.put(j, doorList);
                    }
                    // The adapter is rebuilt on every successful load rather than being refreshed
                    // in place.
                    myAdapter = new GuardAdapter(GuardActivity.this, groupData, childData, 1);
                    expandList.setAdapter(myAdapter);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // onFinished dismisses the dialog again after this, so the dismissal runs twice on
                // errors.
                dialog.dismiss();
                Toast.makeText(GuardActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Removes repeated strings from the given list in place and returns that same list, keeping
     * each value's first position. For each i, it scans from the end down to i+1, so a removal
     * never shifts an index it still has to visit. For [A, B, A, B]: at i=0 the A at index 2 goes,
     * giving [A, B, B]; at i=1 the B at index 2 goes, giving [A, B]. A null entry at position i
     * would throw on equals.
     */
    private List<String> removeEquip(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int a = list.size() - 1; a > i; a--) {
                if (list.get(i).equals(list.get(a))) {
                    list.remove(a);
                }
            }
        }
        return list;
    }

    private void setPwd(String s) {
        Map<String, String> maps1 = new HashMap<>();
        maps1.put("PhoneNO", phone);
        maps1.put("TimeStamp", time);
        maps1.put("MethodName", "OpenDoor");
        maps1.put("DoorID", s);
        // The same signing as setURL, with DoorID added, so the server can check that the door ID
        // was not altered.
        String SignString = StringUtil.getSignString(maps1, Urls.token);

        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("PhoneNO", phone);
        bodyMap.put("DoorID", s);
        bodyMap.put("SignString", SignString);
        bodyMap.put("TimeStamp", time);

        JSONObject jsonObject = new JSONObject(bodyMap);
        String body = jsonObject.toString();

        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=OpenDoor"));
        params.setAsJsonContent(true);
        params.setConnectTimeout(15 * 1000);
        params.setBodyContent(body);
        // Unlike setURL's onError, this onError does not dismiss the dialog; onFinished does it.
        dialog.show();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                CommonResponse generalResponse = gson.fromJson(result, CommonResponse.class);
                if (generalResponse.getRtnCode() != 0) {
                    Toast.makeText(GuardActivity.this, generalResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    GuardBean update_avatar = gson.fromJson(result, GuardBean.class);
                    // Reads only the first data entry and expects at least one to be present. An
                    // empty or null OpenPWD means the door opened; otherwise the user is told a
                    // text message carries the next step.
                    String OpenPWD = update_avatar.getData().get(0).getOpenPWD();
                    String text = null;
                    if (OpenPWD == null || OpenPWD.equals("")) {
                        text = "开门成功";
                    } else {
                        text = "已向用户发送短信，请注意查收";
                    }
                    setOneDialog(text);

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(GuardActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Registers the device again. It generates a token, RSA-encodes it in Base64 for sending, and
     * 3DES-CBC encrypts the stored password with the token's bytes as key and Urls.keyiv. It then
     * signs with the raw token, posts with a 60-second timeout, and on RtnCode 0 stores both
     * tokens in Urls before reloading doors. It reads the phone from the "phone" setting, not
     * "PhoneNO", and shows no progress dialog.
     */
    private void login() {
        String Token = EncryptUtils.getToken();
        String Token_Base64_RSA = EncryptUtils.getRSA_Base64_Token(Token);
        String requestTime = System.currentTimeMillis() + "";
        String timeStamp = requestTime.substring(0, 10);
        String phoneNO = SettingUtils.get(mContext, "phone", "");
        // UTF-8 is always available on the platform, so the empty-array fallbacks only stay in
        // place if the encoding call throws.
        byte[] keyBytes = new byte[0];
        try {
            keyBytes = Token.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] value = new byte[0];
        try {
            value = SettingUtils.get(mContext, "pwd", "").trim().getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String empPWD = ThreeDESUtils.des3EncodeCBC(keyBytes, Urls.keyiv, value);

        Map<String, String> maps = new HashMap<>();
        maps.put("EmpPWD", empPWD);
        maps.put("MethodName", "RegisterSystem");
        maps.put("PhoneNO", phoneNO);
        maps.put("TimeStamp", timeStamp);
        maps.put("Token", Token_Base64_RSA);

        // Signed with the new raw token, because Urls does not hold it yet until the server
        // accepts the registration.
        String SignString = StringUtil.getSignString(maps, Token);

        Map<String, Object> bodyMap = new LinkedHashMap<>();
        bodyMap.put("PhoneNO", phoneNO);
        bodyMap.put("EmpPWD", empPWD);
        bodyMap.put("Token", Token_Base64_RSA);
        bodyMap.put("TimeStamp", timeStamp);
        bodyMap.put("SignString", SignString);

        JSONObject jsonObject = new JSONObject(bodyMap);
        String body = jsonObject.toString();
        // The method name is appended to what Urls.server returns, rather than being part of its
        // argument.
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=") + "RegisterSystem");
        params.setAsJsonContent(true);
        params.setConnectTimeout(60 * 1000);
        params.setBodyContent(body);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.t("登录").json(result);
                // An empty or null body counts as a connection failure before any JSON parsing.
                if (result == null || result.equals("")) {
                    Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {

                    CommonResponse generalResponse = gson.fromJson(result, CommonResponse.class);
                    if (generalResponse.getRtnCode() != 0) {
                        Toast.makeText(mContext, generalResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The tokens are installed only after the server accepts them, so the
                        // setURL call that follows signs its request with the new token.
                        Urls.setToken(Token);
                        Urls.setRsaToken(Token_Base64_RSA);
                        setURL();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

        });
    }
}
