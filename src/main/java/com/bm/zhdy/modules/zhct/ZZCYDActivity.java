/*
 * Builds a buffet reservation form. On creation it fetches a capacity hint, the bookable dates,
 * the dining places and the default set meal, and fills the contact fields from saved settings.
 * Picking a place loads that place's lunch and dinner times, and picking a date, place or time
 * asks the server for the remaining seats, which then caps the person count typed in. Every
 * request goes through the shared networkRequest object, always in the order setURL, putParams,
 * post. Submitting validates the form and fetches an order prompt; the order is posted after the
 * user confirms a non-empty prompt, or at once when the prompt is empty or unreadable.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.bean.TCBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.zhct.order.OrdersActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity serves as the click listener for its own views, so a single onClick switch handles
 * every tappable field and the submit button.
 */
public class ZZCYDActivity
        extends BaseActivity
        implements View.OnClickListener {
    private LinearLayout searchLeftLayout;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvTc;
    private TextView tvAddress;
    private TextView tv_max_person_num;
    private TextView noteTitle;
    private TextView tv_wxts;
    private EditText etPersonNum;
    private EditText etUnit;
    private EditText etName;
    private EditText etPhone;
    private EditText etNote;
    private TextView tvUnit;
    private Button submit;
    /**
     * Set from an incoming intent together with the department name; the order requests send
     * deptId as an empty string and pass the unit text as deptName.
     */
    String deptId;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String deptName = intent.getStringExtra("deptName");
        if (!StrUtils.isEmpty(deptName)) {
            // Both the label and the editable unit field get the name, because the order requests
            // read deptName from etUnit rather than from tvUnit.
            tvUnit.setText(deptName);
            etUnit.setText(deptName);
            deptId = intent.getStringExtra("deptId");
        }
        // 套餐列表（TCActivity）选中的套餐
        if (!StrUtils.isEmpty(intent.getStringExtra("bufferName"))) {
            tvTc.setText(intent.getStringExtra("bufferName"));
            // The id stored here is the one sent as buffetId when the order is submitted.
            bufferId = intent.getStringExtra("bufferId");
        }
    }

    /**
     * Buffet id used until getBuffetBaseList's first entry or a set-meal intent replaces it.
     */
    String bufferId = "c78168da19004adabee3754811e3765c";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init looks up views. init starts three requests
        // itself, and the set-meal list request follows it.
        setContentView(R.layout.zhct_ac_zzcyd);
        init();
        getBuffetBaseList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // Each view lookup below must succeed, because the listeners and prefill steps that follow
        // dereference these fields without a null check.
        searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvTc = (TextView) findViewById(R.id.tv_tc);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tv_max_person_num = (TextView) findViewById(R.id.tv_max_person_num);
        etPersonNum = (EditText) findViewById(R.id.et_person_num);
        etUnit = (EditText) findViewById(R.id.et_unit);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        noteTitle = (TextView) findViewById(R.id.note_title);
        tv_wxts = (TextView) findViewById(R.id.tv_wxts);
        etNote = (EditText) findViewById(R.id.et_note);
        submit = (Button) findViewById(R.id.submit);
        // Unit, set meal, date, time, place and submit are all routed to onClick.
        tvUnit.setOnClickListener(this);
        tvTc.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvAddress.setOnClickListener(this);
        // Only afterTextChanged does any work; it keeps the typed count at or below the remaining
        // seats last reported by the server.
        etPersonNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Example: with 30 seats left, typing 45 resets the field to "30" and shows a
                    // toast. Calling setText here triggers the watcher again, but 30 is not
                    // greater than 30, so the loop stops. While surplusPersonNumber is still 0,
                    // any positive entry is reset to "0".
                    if (Integer.parseInt(s.toString()) > surplusPersonNumber) {
                        etPersonNum.setText(surplusPersonNumber + "");
                        showToast("请输入合适的人数");
                    }
                } catch (NumberFormatException e) {
                    // An empty field, for example after a picker clears it, makes parseInt throw.
                    // The exception is swallowed, so clearing the field is allowed.
                    e.printStackTrace();
                }
            }
        });
        // Each contact field prefers the value saved at the last submission and otherwise falls
        // back to a login-related setting. Here the name falls back to zhct_name.
        if (StrUtils.isEmpty(SettingUtils.get(mContext, "zzc_person")))
            etName.setText(SettingUtils.get(this, "zhct_name"));
        else
            etName.setText(SettingUtils.get(this, "zzc_person"));
        if (StrUtils.isEmpty(SettingUtils.get(mContext, "zzc_phone")))
            etPhone.setText(SettingUtils.get(this, "zhct_user_id"));
        else
            etPhone.setText(SettingUtils.get(this, "zzc_phone"));
        if (StrUtils.isEmpty(SettingUtils.get(mContext, "zzc_unit")))
            etUnit.setText(SettingUtils.get(this, "office"));
        else
            etUnit.setText(SettingUtils.get(this, "zzc_unit"));
        etNote.setText(SettingUtils.get(this, "zzc_note"));
        // These three requests and the set-meal request from onCreate all share networkRequest.
        // Each response fills its own fields and pickers.
        getBuffetPersonPromt();
        getReserveDaysList();
        getRestPlaceList();
    }

    @Override
    public void onClick(View v) {
        // Each branch either validates and submits, opens another screen, or shows a picker once
        // its data has loaded.
        switch (v.getId()) {
            case R.id.submit: // 提交
                // The checks run in a fixed order, and the first one that fails shows its toast
                // and stops the submission.
                if (StrUtils.isEmpty(tvDate.getText().toString())) {
                    showToast("请选择用餐日期");
                    return;
                }
                if (StrUtils.isEmpty(tvTime.getText().toString())) {
                    showToast("请选择用餐时间");
                    return;
                }
                if (StrUtils.isEmpty(etPersonNum.getText().toString())) {
                    showToast("人数不能为空");
                    return;
                }
                // At most 9 digits keeps parseInt within int range, since 999,999,999 is below
                // 2,147,483,647.
                if (etPersonNum.getText().toString().length() > 9) {
                    showToast("请输入正确的人数");
                    return;
                }
                // A count of 0 or "000" reaches this check and is rejected here.
                if (Integer.parseInt(etPersonNum.getText().toString()) == 0) {
                    showToast("人数不能为0");
                    return;
                }
                if (StrUtils.isEmpty(etName.getText().toString())) {
                    showToast("姓名不能为空");
                    return;
                }
                if (StrUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("电话不能为空");
                    return;
                }
                if (StrUtils.isEmpty(etUnit.getText().toString())) {
                    showToast("请输入用餐单位");
                    return;
                }
                // Submission is not posted directly. It first fetches the order prompt, which
                // decides whether a confirmation dialog is shown.
                getBuffetOrderPromt();
                break;
            case R.id.tv_unit:
                // The unit picker screen is opened with FROM set to 3.
                startActivity(new Intent(mContext, DeptActivity.class).putExtra("FROM", 3));
                break;
            case R.id.tv_tc:
                // The set-meal screen is opened with FROM set to 1. Its choice comes back through
                // onNewIntent as bufferName and bufferId.
                startActivity(new Intent(mContext, TCActivity.class).putExtra("FROM", 1));
                break;
            case R.id.tv_date:
                // datePV stays null until getReserveDaysList succeeds with a non-empty list.
                if (null == datePV) {
                    showToast("暂无可定日期");
                    return;
                }
                datePV.show();
                break;
            case R.id.tv_time:
                // Times depend on the place, because getBuffetTimeList is keyed by the place name,
                // so a place must be shown before times can be picked.
                if (StrUtils.isEmpty(tvAddress.getText().toString())) {
                    showToast("请先选择用餐地点");
                    return;
                }
                // timePV is null until the first time list for a place has loaded; the tap is then
                // ignored without a message.
                if (null == timePV) {
                    return;
                }
                timePV.show();
                break;
            case R.id.tv_address:
                // addressPV is null until getRestPlaceList succeeds with at least one place.
                if (null == addressPV) {
                    return;
                }
                addressPV.show();
                break;
        }
    }

    OptionsPickerView pvOptions;
    /**
     * These three pickers are built only inside network callbacks, and onClick checks each one for
     * null before showing it.
     */
    OptionsPickerView addressPV;
    OptionsPickerView datePV;
    OptionsPickerView timePV;
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * timeItems1 holds the meal labels and timeItems2 holds the matching time lists at the same
     * indexes, which is the two-level shape timePV expects.
     */
    private ArrayList<String> timeItems1 = new ArrayList<>();
    private ArrayList<ArrayList<String>> timeItems2 = new ArrayList<>();
    /**
     * Place labels in server order; index 0 becomes the default place.
     */
    private ArrayList<String> addressItems = new ArrayList<>();
    /**
     * Bookable date strings as returned by the server, trimmed only when displayed.
     */
    private ArrayList<String> dateItems = new ArrayList<>();
    /**
     * Maps a displayed place label to the name the server expects as restPlaceName. A duplicate
     * label keeps only the last name, while addressItems still lists the label twice.
     */
    Map<String, String> addressMap = new HashMap();
    /**
     * Remaining seats for the chosen place, date and meal. It caps etPersonNum and is reset to 0
     * whenever a new time is picked.
     */
    int surplusPersonNumber = 0;

    /**
     * 日期选择器
     *
     * @param date1 起始日期，选项从其后一天开始
     */
    private void initPickerView(Date date1) {
        Calendar currentDate = Calendar.getInstance();
        currentDate.setTime(date1);
        currentDate.add(Calendar.DATE, 1);//把日期往后增加一天
        int currentYear = currentDate.get(Calendar.YEAR);
        int currentMonth = currentDate.get(Calendar.MONTH) + 1;

        for (int i = currentYear; i <= currentYear + 10; i++) {
            options1Items.add(i + "年");
            ArrayList<String> options2Items_01 = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<>();
            for (int j = i == currentYear ? currentMonth : 1; j <= 12; j++) {
                //遍历月
                options2Items_01.add(j > 9 ? j + "月" : ("0" + j) + "月");
                options3Items_01.add(getDay(i, j));
            }
            options2Items.add(options2Items_01);
            options3Items.add(options3Items_01);
        }

        String date = options1Items.get(0).replace("年", "") + "-" + options2Items.get(0).get(0).replace("月", "") + "-" + options3Items.get(0).get(0).get(0).replace("日", "");
        tvDate.setText(date);
        // 日期选择器
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // 返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).replace("年", "") + "-" + options2Items.get(options1).get(options2).replace("月", "") +
                        "-" + options3Items.get(options1).get(options2).get(options3).replace("日", "");

                tvDate.setText(tx);
            }
        })
                .setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }

    private ArrayList<String> getDay(int year, int month) {
        ArrayList<String> dateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Calendar currentDateCal = Calendar.getInstance();
        int tempYear = currentDateCal.get(Calendar.YEAR);
        int tempMonth = currentDateCal.get(Calendar.MONTH);
        calendar.set(year, month - 1, 1);
        int i = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DATE, -i);
        //遍历日
        for (int k = 1; k <= 42; k++) {
            if (calendar.get(Calendar.MONTH) == month - 1) {
                int d = calendar.get(Calendar.DAY_OF_MONTH);
                // 当前月只保留今天之后的日期
                if (year == tempYear && month - 1 == tempMonth) {
                    if (d > currentDateCal.get(Calendar.DAY_OF_MONTH)) {
                        dateList.add((d > 9 ? d : ("0" + d)) + "日");
                    }
                } else {
                    dateList.add((d > 9 ? d : ("0" + d)) + "日");
                }
            }
            calendar.add(Calendar.DATE, 1);
        }

        return dateList;
    }

    /**
     * A new picker is built each time a place's time list loads, replacing the previous one, and
     * it reads from the shared timeItems lists.
     */
    private void initTimePickerView() {
        // 时间选择器
        timePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The text becomes "<meal label> <time>". Later requests test whether it starts
                // with the lunch label to choose dinnerType.
                tvTime.setText(timeItems1.get(options1) + " " + timeItems2.get(options1).get(options2));
                // Zeroing the seats and clearing the count before the fetch stops a count from the
                // previous slot being submitted against the new one.
                surplusPersonNumber = 0;
                tv_max_person_num.setText("(剩余" + surplusPersonNumber + "人)");
                etPersonNum.setText("");
                // Capacity is refreshed with the newly shown time text, so the correct dinnerType
                // is sent.
                getBuffetPersonInfo();
            }
        })
                .setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        // Two levels: the meal type, then the times for that meal.
        timePV.setPicker(timeItems1, timeItems2);
    }

    /**
     * 获得订单取消提示时间
     */
    private void getTipTime() {
        networkRequest.setURL(Urls.getOrderOverTime);
        networkRequest.putParams("paramType", "cancelTime");
        networkRequest.post("获得订单取消提示时间", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    HintDialog hintDialog = new HintDialog(mContext);
                    hintDialog.tvTitle.setText("温馨提示");
                    hintDialog.tvMessage.setText("订单提交后无法修改，如您不能按时用餐请提前一天并在" + data + "前取消，感谢您的配合！");
                    hintDialog.showMessageTextView();
                    hintDialog.setConfirmDismiss(true);
                    hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            SettingUtils.set(mContext, "zzc_unit", etUnit.getText().toString());
                            SettingUtils.set(mContext, "zzc_person", etName.getText().toString());
                            SettingUtils.set(mContext, "zzc_phone", etPhone.getText().toString());
                            SettingUtils.set(mContext, "zzc_note", etNote.getText().toString());
                            networkRequest.setURL(Urls.saveOrderBuffet);
                            networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                            networkRequest.putParams("buffetId", bufferId);
                            networkRequest.putParams("deptId", "");
                            networkRequest.putParams("deptName", etUnit.getText().toString());
                            networkRequest.putParams("personName", etName.getText().toString());
                            networkRequest.putParams("personPhone", etPhone.getText().toString());
                            networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                            networkRequest.putParams("reserveDate", tvDate.getText().toString());
                            networkRequest.putParams("reserveTime", tvTime.getText().toString());
                            networkRequest.putParams("remark", etNote.getText().toString());
                            networkRequest.post("提交自助餐订单", null, true, new NetworkRequest.OnCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getInt("status") == 1) {
                                            showToast("提交自助餐订单成功！");
                                            startActivity(new Intent(mContext, OrdersActivity.class));
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    hintDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 日期选择器
     */
    private void initDatePickerView() {
        // 日期选择器
        datePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Trimmed so stray whitespace from the server does not reach reserveDate.
                tvDate.setText(dateItems.get(options1).trim());
                // The time shown is not cleared here, so capacity is looked up for the new date
                // and the current place and meal.
                getBuffetPersonInfo();
            }
        })
                .setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        datePV.setPicker(dateItems);
    }

    /**
     * 获得可预订的日期列表
     */
    private void getReserveDaysList() {
        // Dates are requested with restType "box".
        networkRequest.setURL(Urls.getReserveDaysList);
        networkRequest.putParams("restType", "box");
        networkRequest.post("获得可预订的日期列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // The list is cleared before refilling, so a repeated response replaces the
                    // old dates instead of adding to them.
                    dateItems.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        dateItems.add(jsonArray.getString(i));
                    }
                    // The first date becomes the default. An empty list makes get(0) throw into
                    // the catch, so datePV stays null and tapping the date shows "暂无可定日期".
                    tvDate.setText(dateItems.get(0).trim());
                    initDatePickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得就餐地点列表
     */
    private void getRestPlaceList() {
        // Places are requested with restType "buffet". paramValue is what the user sees, and
        // paramName is what is sent back to the server.
        networkRequest.setURL(Urls.getRestPlaceList);
        networkRequest.putParams("restType", "buffet");
        networkRequest.post("获得就餐地点列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Both collections are cleared together so the labels and the map stay in
                    // step.
                    addressItems.clear();
                    addressMap.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        addressItems.add(object.getString("paramValue"));
                        addressMap.put(object.getString("paramValue"), object.getString("paramName"));
                    }
                    // The first place becomes the default, and its time list is requested at once.
                    // An empty list throws into the catch, so no place, times or place picker are
                    // set up.
                    tvAddress.setText(addressItems.get(0));
                    getBuffetTimeList(addressMap.get(tvAddress.getText().toString()));
                    initAddressPickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得人数温馨提示语
     */
    private void getBuffetPersonPromt() {
        // Fetches the text shown in the capacity hint area.
        networkRequest.setURL(Urls.getBuffetPersonPromt);
        networkRequest.post("获得人数温馨提示语", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // data defaults to "", so a response without a data key falls through to the
                    // built-in hint instead of aborting.
                    String data = "";
                    try {
                        data = jsonObject.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty server value shows the fixed fallback hint; any other value is
                    // shown as sent.
                    tv_wxts.setText("".equals(data) ? "温馨提示：自助餐接纳人数为20人-120人，20人起进行开放，谢谢理解！" : data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Single-level picker over addressItems, built only after the place list has loaded.
     */
    private void initAddressPickerView() {
        // 地点选择器
        addressPV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Changing the place clears the time, reloads that place's time list and fetches
                // capacity again.
                tvAddress.setText(addressItems.get(options1));
                // Clearing the time also means the capacity request below sends dinnerType "1",
                // since the empty text does not start with the lunch label.
                tvTime.setText("");
                getBuffetTimeList(addressMap.get(tvAddress.getText().toString()));
                // The time list and capacity requests are both started from this one pick, one
                // after the other, on the shared networkRequest.
                getBuffetPersonInfo();
            }
        })
                .setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        addressPV.setPicker(addressItems);
    }

    /**
     * 获得自助餐预定时间列表
     */
    private void getBuffetTimeList(String restPlaceName) {
        System.out.println("KKK" + restPlaceName);
        networkRequest.setURL(Urls.getBuffetTimeList);
        networkRequest.putParams("restPlaceName", restPlaceName);
        networkRequest.post("获得自助餐预定时间列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The nested try blocks let one missing meal list pass while the other is
                    // still read. If data itself is missing, the next call fails outside these
                    // catches, so the lists and timePV keep their previous contents.
                    JSONObject data = null;
                    JSONArray middleTimeList = null;
                    JSONArray nightTimeList = null;
                    try {
                        data = jsonObject.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        middleTimeList = data.getJSONArray("middleTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        nightTimeList = data.getJSONArray("nightTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Clearing happens only after parsing has reached this point, so a failed
                    // response does not wipe the old times.
                    timeItems1.clear();
                    timeItems2.clear();
                    // A meal label is added only together with its non-empty time list, which
                    // keeps timeItems1 and timeItems2 aligned by index. Example: no lunch times
                    // gives ["晚餐"] and a single list of dinner times.
                    if (middleTimeList != null && middleTimeList.length() > 0) {
                        timeItems1.add("中餐");
                        ArrayList t = new ArrayList(middleTimeList.length());
                        for (int i = 0; i < middleTimeList.length(); i++) {
                            JSONObject object = middleTimeList.getJSONObject(i);
                            t.add(object.getString("paramValue"));
                        }
                        timeItems2.add(t);
                    }
                    if (nightTimeList != null && nightTimeList.length() > 0) {
                        timeItems1.add("晚餐");
                        ArrayList t = new ArrayList(nightTimeList.length());
                        for (int i = 0; i < nightTimeList.length(); i++) {
                            JSONObject object = nightTimeList.getJSONObject(i);
                            t.add(object.getString("paramValue"));
                        }
                        timeItems2.add(t);
                    }
                    // Rebuilding the picker makes the next tap on the time field show the newly
                    // loaded lists.
                    initTimePickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得人数情况
     */
    private void getBuffetPersonInfo() {
        // The query uses the place, date and meal currently shown, so it must run after those
        // views are updated.
        networkRequest.setURL(Urls.getBuffetPersonInfo);
        networkRequest.putParams("restPlaceName", addressMap.get(tvAddress.getText().toString()));
        networkRequest.putParams("reserveDate", tvDate.getText().toString());
        // dinnerType is "0" only when the time text starts with the lunch label; an empty or
        // dinner time sends "1".
        if (tvTime.getText().toString().startsWith("中餐"))
            networkRequest.putParams("dinnerType", "0");
        else
            networkRequest.putParams("dinnerType", "1");
        networkRequest.post("获得人数情况", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // A response without data or this field throws into the catch and leaves the
                    // previous count unchanged.
                    surplusPersonNumber = jsonObject1.getInt("surplusPersonNumber");
                    tv_max_person_num.setText("(剩余" + surplusPersonNumber + "人)");
                    // The typed count is cleared whenever fresh capacity arrives, so the user
                    // re-enters it against the new limit.
                    etPersonNum.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得下单成功提示语
     */
    private void getBuffetOrderPromt() {
        // The order is posted on one of three paths: the prompt is empty, the user confirms a
        // non-empty prompt in the dialog, or the prompt response cannot be parsed.
        networkRequest.setURL(Urls.getBuffetOrderPromt);
        networkRequest.post("获得下单成功提示语", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String data = jsonObject.getString("data");
                    // An empty prompt means nothing to confirm, so the order is posted right away.
                    if (StrUtils.isEmpty(data)) {
                        // The contact fields are saved before posting, so init pre-fills them next
                        // time even if the post fails.
                        SettingUtils.set(mContext, "zzc_unit", etUnit.getText().toString());
                        SettingUtils.set(mContext, "zzc_person", etName.getText().toString());
                        SettingUtils.set(mContext, "zzc_phone", etPhone.getText().toString());
                        SettingUtils.set(mContext, "zzc_note", etNote.getText().toString());
                        networkRequest.setURL(Urls.saveOrderBuffet);
                        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                        networkRequest.putParams("buffetId", bufferId);
                        networkRequest.putParams("deptId", "");
                        networkRequest.putParams("deptName", etUnit.getText().toString());
                        networkRequest.putParams("personName", etName.getText().toString());
                        networkRequest.putParams("personPhone", etPhone.getText().toString());
                        networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                        networkRequest.putParams("reserveDate", tvDate.getText().toString());
                        networkRequest.putParams("reserveTime", tvTime.getText().toString());
                        networkRequest.putParams("remark", etNote.getText().toString());
                        // The place and meal type are sent the same way as in getBuffetPersonInfo,
                        // through addressMap and the lunch-label prefix test.
                        networkRequest.putParams("restPlaceName", addressMap.get(tvAddress.getText().toString()));
                        if (tvTime.getText().toString().startsWith("中餐"))
                            networkRequest.putParams("dinnerType", "0");
                        else
                            networkRequest.putParams("dinnerType", "1");
                        networkRequest.post("提交自助餐订单", null, true, new NetworkRequest.OnCallback() {
                            @Override
                            public void onSuccess(String response) {
                                super.onSuccess(response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    // Only status 1 counts as success. It opens the order list
                                    // with from set to 3 and closes this form; any other status
                                    // leaves the form as it is.
                                    if (jsonObject.getInt("status") == 1) {
                                        showToast("提交自助餐订单成功！");
                                        startActivity(new Intent(mContext, OrdersActivity.class)
                                                .putExtra("from", 3));
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        // The return skips the dialog below, which is only for a non-empty prompt.
                        return;
                    }
                    // A non-empty prompt is shown as the dialog message, and the order is posted
                    // only from onConfirm.
                    HintDialog hintDialog = new HintDialog(mContext);
                    hintDialog.tvTitle.setText("温馨提示");
                    hintDialog.tvMessage.setText(data);
                    hintDialog.showMessageTextView();
                    hintDialog.setConfirmDismiss(true);
                    hintDialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                            // This repeats the immediate-submit path: save the contact fields,
                            // then post the same parameters.
                            SettingUtils.set(mContext, "zzc_unit", etUnit.getText().toString());
                            SettingUtils.set(mContext, "zzc_person", etName.getText().toString());
                            SettingUtils.set(mContext, "zzc_phone", etPhone.getText().toString());
                            SettingUtils.set(mContext, "zzc_note", etNote.getText().toString());
                            networkRequest.setURL(Urls.saveOrderBuffet);
                            networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                            networkRequest.putParams("buffetId", bufferId);
                            networkRequest.putParams("deptId", "");
                            networkRequest.putParams("deptName", etUnit.getText().toString());
                            networkRequest.putParams("personName", etName.getText().toString());
                            networkRequest.putParams("personPhone", etPhone.getText().toString());
                            networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                            networkRequest.putParams("reserveDate", tvDate.getText().toString());
                            networkRequest.putParams("reserveTime", tvTime.getText().toString());
                            networkRequest.putParams("remark", etNote.getText().toString());
                            networkRequest.putParams("restPlaceName", addressMap.get(tvAddress.getText().toString()));
                            if (tvTime.getText().toString().startsWith("中餐"))
                                networkRequest.putParams("dinnerType", "0");
                            else
                                networkRequest.putParams("dinnerType", "1");
                            networkRequest.post("提交自助餐订单", null, true, new NetworkRequest.OnCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        if (jsonObject.getInt("status") == 1) {
                                            showToast("提交自助餐订单成功！");
                                            startActivity(new Intent(mContext, OrdersActivity.class)
                                                    .putExtra("from", 3));
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    hintDialog.show();
                } catch (Exception e) {
                    // If the prompt response cannot be read, for example because it has no data
                    // key, the order is still saved and posted without any confirmation.
                    e.printStackTrace();
                    SettingUtils.set(mContext, "zzc_unit", etUnit.getText().toString());
                    SettingUtils.set(mContext, "zzc_person", etName.getText().toString());
                    SettingUtils.set(mContext, "zzc_phone", etPhone.getText().toString());
                    SettingUtils.set(mContext, "zzc_note", etNote.getText().toString());
                    networkRequest.setURL(Urls.saveOrderBuffet);
                    networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                    networkRequest.putParams("buffetId", bufferId);
                    networkRequest.putParams("deptId", "");
                    networkRequest.putParams("deptName", etUnit.getText().toString());
                    networkRequest.putParams("personName", etName.getText().toString());
                    networkRequest.putParams("personPhone", etPhone.getText().toString());
                    networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                    networkRequest.putParams("reserveDate", tvDate.getText().toString());
                    networkRequest.putParams("reserveTime", tvTime.getText().toString());
                    networkRequest.putParams("remark", etNote.getText().toString());
                    networkRequest.putParams("restPlaceName", addressMap.get(tvAddress.getText().toString()));
                    if (tvTime.getText().toString().startsWith("中餐"))
                        networkRequest.putParams("dinnerType", "0");
                    else
                        networkRequest.putParams("dinnerType", "1");
                    networkRequest.post("提交自助餐订单", null, true, new NetworkRequest.OnCallback() {
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.getInt("status") == 1) {
                                    showToast("提交自助餐订单成功！");
                                    startActivity(new Intent(mContext, OrdersActivity.class)
                                            .putExtra("from", 3));
                                    finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * 获取套餐列表
     */
    private void getBuffetBaseList() {
        // Only the first page of up to 10 set meals is requested, because just the first entry is
        // used.
        networkRequest.setURL(Urls.getBuffetBaseList);
        networkRequest.putParams("pageNO", "1");
        networkRequest.putParams("pageSize", "10");
        networkRequest.post("获取套餐列表", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // The response is parsed into TCBean with the shared gson instance.
                TCBean currentLiveBean = gson.fromJson(response, TCBean.class);
                if (1 == currentLiveBean.status) {
                    // The first set meal becomes the current choice and its name is shown. An
                    // empty list keeps the existing bufferId and label.
                    if (currentLiveBean.data.data.size() > 0) {
                        bufferId = currentLiveBean.data.data.get(0).buffetId;
                        tvTc.setText(currentLiveBean.data.data.get(0).buffetName);
                    }
                } else {
                    // A status other than 1 shows the server's message instead.
                    showToast(currentLiveBean.msg);
                }
            }
        });
    }
}
