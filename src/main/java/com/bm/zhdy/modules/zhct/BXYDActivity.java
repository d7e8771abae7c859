/*
 * Drives a booking form for reserving private dining rooms. On creation it pre-fills contact
 * fields from SettingUtils and requests reservable dates, dining places and drinks, and each
 * response builds its own OptionsPickerView. Choosing a place loads that place's lunch and dinner
 * time slots. Choosing a date, place or time calls initTable, which fetches the remaining desk
 * count and rebuilds the desk-count picker. Submitting validates the form, asks the server for a
 * prompt, optionally shows it in a HintDialog, saves the entered values, and posts the order
 * through the inherited networkRequest before opening OrdersActivity. onNewIntent takes the unit
 * and package names sent back when this activity is started again.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BMBaseAdapter;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.base.BaseBean;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.modules.zhct.order.OrdersActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.HintDialog;
import com.bm.zhdy.view.MyGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single click handler serves every tappable view and dispatches on the view id in onClick.
 */
public class BXYDActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout searchLeftLayout;

    private TextView tvDate;
    private TextView tvTime;
    private TextView tvaddress;
    private TextView tvTc;
    private TextView tvPersoNum;
    private EditText etPersonNum;
    private EditText etUnit;
    private EditText etName;
    private EditText etPhone;
    private TextView tvUnit;
    private TextView noteTitle;
    private EditText etNote;
    private Button submit;

    /**
     * Shows the remaining-desk label "(剩余N桌)" from the latest initTable result, with N set to 0
     * when no time is chosen.
     */
    private TextView tvMaxTableNum;
    /**
     * Holds the chosen desk count as digits followed by one "桌" character, which submission strips
     * with substring(0, length - 1); an empty value blocks submit.
     */
    private TextView tvTableNum;

    // 包厢预定id
    String boxId;
    // 单位id
    String deptId;

    /**
     * Remaining desks reported by the last initTable response. Zero makes initKWPickerView set
     * kwPV to null, so the desk-count click only shows the fully-booked toast.
     */
    int deskNumber = 0;

    // 时间选择器
    OptionsPickerView pvOptions;
    // 时间选择器
    private ArrayList<String> options1Items = new ArrayList<String>();
    /**
     * Month labels for each year in options1Items, at the same index, filled by initPickerView.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    /**
     * Day labels for each year and month, at the same indices as options1Items and options2Items,
     * built by getDay.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    // 用餐时间选择器
    OptionsPickerView timePV;
    // 用餐时间选择器数据
    private ArrayList<String> timeItems1 = new ArrayList<String>(2);
    /**
     * Slot lists aligned by index with timeItems1: entry i holds the slots for the meal label
     * timeItems1[i]. When only dinner slots exist, index 0 is dinner.
     */
    private ArrayList<ArrayList<String>> timeItems2 = new ArrayList<ArrayList<String>>(2);
    // 包间预定桌数选择器
    OptionsPickerView kwPV;
    // 包间预定桌数选择器数据
    private ArrayList<String> kwItems = new ArrayList<String>();

    // 地址选择器
    OptionsPickerView addressPV;
    // 地址选择器数据
    private ArrayList<String> addressItems = new ArrayList<String>();
    // 日期选择器
    OptionsPickerView datePV;
    // 日期选择器数据
    private ArrayList<String> dateItems = new ArrayList<String>();
    // 餐桌区域数据
    Map<String, String> addressMap = new HashMap<>();

    // 饮品信息
    private TextView tv_yp;
    // 饮品选择器
    OptionsPickerView drinkPV;
    // 饮品选择器数据
    private ArrayList<String> drinkItems = new ArrayList<String>();
    // 饮品数据
    Map<String, String> drinkMap = new HashMap<>();

    /**
     * Grid of drink checkboxes whose checked items are the drinks sent with the order.
     */
    private MyGridView gvYP;

    /**
     * Drink entries from getBoxDrinksList. It is cleared and refilled on each response and passed
     * to a new YinpinAdapter.
     */
    ArrayList<YinPin> yinPins = new ArrayList<>();

    /**
     * Set in init through initYinPin before any request is sent, so submission can call getChecked
     * on it.
     */
    YinpinAdapter yinpinAdapter = null;

    /**
     * Each extra is handled on its own. An empty deptName leaves the unit fields and deptId
     * unchanged, and an empty boxName leaves tvTc and boxId unchanged. boxId is what the order
     * sends as the package.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The "boxName" extra becomes the text of tvTc, which submit requires to be non-empty.
        String newTC = intent.getStringExtra("deptName");
        String tcId = intent.getStringExtra("boxName");
        if (!StrUtils.isEmpty(newTC)) {
            tvUnit.setText(newTC);
            etUnit.setText(newTC);
            deptId = intent.getStringExtra("deptId");
        }
        if (!StrUtils.isEmpty(tcId)) {
            tvTc.setText(tcId);
            boxId = intent.getStringExtra("boxId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_bxyd);
        // All views must be bound in init before any callback below writes to them.
        init();
    }

    /**
     * Binds the views, attaches listeners, pre-fills the contact fields and starts the three
     * initial requests.
     */
    private void init() {
        searchLeftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvaddress = (TextView) findViewById(R.id.tv_address);
        tvTc = (TextView) findViewById(R.id.tv_tc);
        tvPersoNum = (TextView) findViewById(R.id.tv_person_num);
        etPersonNum = (EditText) findViewById(R.id.et_person_num);
        etUnit = (EditText) findViewById(R.id.et_unit);

        tvMaxTableNum = (TextView) findViewById(R.id.tv_max_table_num);
        tvTableNum = (TextView) findViewById(R.id.tv_table_num);

        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        tvUnit = (TextView) findViewById(R.id.tv_unit);
        noteTitle = (TextView) findViewById(R.id.note_title);

        tv_yp = (TextView) findViewById(R.id.tv_yp);

        etNote = (EditText) findViewById(R.id.et_note);
        submit = (Button) findViewById(R.id.submit);
        // Every listener here is this activity, so each tap goes through onClick's switch.
        tvUnit.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvTableNum.setOnClickListener(this);
        tvTc.setOnClickListener(this);
        submit.setOnClickListener(this);
        tvaddress.setOnClickListener(this);
        tv_yp.setOnClickListener(this);

        gvYP = (MyGridView) findViewById(R.id.gv_yp);
        // Attaches an adapter over the still-empty drink list, so the grid and getChecked work
        // even if the drink request fails.
        initYinPin();

        // Saved booking values take priority over profile values. If "bx_person" holds a name it
        // is used; if it is empty, "zhct_name" fills the field. The phone and unit fields below
        // follow the same rule.
        if (StrUtils.isEmpty(SettingUtils.get(mContext, "bx_person"))) {
            etName.setText(SettingUtils.get(this, "zhct_name"));
        } else {
            etName.setText(SettingUtils.get(this, "bx_person"));
        }

        if (StrUtils.isEmpty(SettingUtils.get(mContext, "bx_phone"))) {
            etPhone.setText(SettingUtils.get(this, "zhct_user_id"));
        } else {
            etPhone.setText(SettingUtils.get(this, "bx_phone"));
        }

        if (StrUtils.isEmpty(SettingUtils.get(mContext, "bx_unit"))) {
            etUnit.setText(SettingUtils.get(this, "office"));
        } else {
            etUnit.setText(SettingUtils.get(this, "bx_unit"));
        }

        // Person count and note come back only from the values saved on an earlier submission.
        etPersonNum.setText(SettingUtils.get(this, "bx_person_num"));
        etNote.setText(SettingUtils.get(this, "bx_note"));

        // Each request fills its own picker in its own callback. Until a response arrives, the
        // matching picker stays null and its click returns without showing anything.
        getReserveDaysList();
        getRestPlaceList();
        getBoxDrinksList();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获得剩余餐桌数
     */
    private void initTable() {
        networkRequest.setURL(Urls.getBoxDeskInfo);
        networkRequest.putParams("reserveDate", tvDate.getText().toString());
        networkRequest.putParams("restPlaceName", addressMap.get(tvaddress.getText().toString()));
        // With no time selected, no request is posted. The count resets to 0, the label shows
        // "(剩余0桌)" and kwPV keeps its previous value.
        if (StrUtils.isEmpty(tvTime.getText().toString())) {
            tvTableNum.setText("");
            deskNumber = 0;
            tvMaxTableNum.setText("(剩余" + deskNumber + "桌)");
            return;
        } else {

            // The meal label written by the time picker starts the time text, so a "中餐" prefix
            // maps to dinnerType 0 and anything else to 1.
            if (tvTime.getText().toString().startsWith("中餐")) {
                networkRequest.putParams("dinnerType", "0");
            } else {
                networkRequest.putParams("dinnerType", "1");
            }
        }
        networkRequest.post("获得剩余的桌数", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    // If the response lacks data or surplusDeskNumber, the exception is caught and
                    // deskNumber, the label and kwPV all stay as they were.
                    deskNumber = data.getInt("surplusDeskNumber");
                    tvMaxTableNum.setText("(剩余" + deskNumber + "桌)");
                    // Clears the previous choice because it may exceed the new remaining count.
                    tvTableNum.setText("");
                    // Rebuilds the picker for 1 to deskNumber, or sets it to null at zero.
                    initKWPickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unit:
                // FROM 2 is passed to DeptActivity, whose choice arrives back through onNewIntent
                // as deptName and deptId.
                startActivity(new Intent(mContext, DeptActivity.class).putExtra("FROM", 2));
                break;
            case R.id.tv_date:
                if (datePV == null) return;
                datePV.show();
                break;
            case R.id.tv_address:
                if (addressPV == null) return;
                addressPV.show();
                break;
            case R.id.tv_time:
                // Time slots are loaded per place, so a place must be chosen before the time
                // picker can open.
                if (StrUtils.isEmpty(tvaddress.getText().toString())) {
                    showToast("请先选择用餐地点");
                    return;
                }
                if (timePV == null) return;
                timePV.show();
                break;
            case R.id.tv_table_num:
                if (StrUtils.isEmpty(tvDate.getText().toString())) {
                    showToast("请选择用餐日期");
                    return;
                } else if (StrUtils.isEmpty(tvTime.getText().toString())) {
                    showToast("请选择用餐餐次");
                    return;
                }
                // kwPV is null before the first initTable response or when no desks remain.
                if (kwPV == null) {
                    showToast("当前日期餐桌已预订完！");
                    return;
                }
                kwPV.show();
                break;
            case R.id.tv_tc:
                // TCActivity also gets FROM 2, and its choice returns through onNewIntent as
                // boxName and boxId.
                startActivity(new Intent(mContext, TCActivity.class).putExtra("FROM", 2));     // 去套餐列表
                break;
            case R.id.submit:
                // Checks run in order and stop at the first failure, so only one toast is shown.
                if (StrUtils.isEmpty(tvDate.getText().toString())) {
                    showToast("请选择用餐日期");
                    return;
                } else if (StrUtils.isEmpty(tvTime.getText().toString())) {
                    showToast("请选择用餐时间");
                    return;
                } else if (StrUtils.isEmpty(tvTc.getText().toString())) {
                    showToast("请选择用餐标准");
                    return;
                } else if (StrUtils.isEmpty(etPersonNum.getText().toString())) {
                    showToast("人数不能为空");
                    return;
                } else if (etPersonNum.getText().toString().length() > 9) {
                    showToast("请输入正确的人数");
                    return;
                } else if (Integer.parseInt(etPersonNum.getText().toString()) == 0) {
                    showToast("人数不能为0");
                    return;
                } else if (StrUtils.isEmpty(tvTableNum.getText().toString())) {
                    showToast("请选择预订桌数");
                    return;
                } else if (StrUtils.isEmpty(etName.getText().toString())) {
                    showToast("姓名不能为空");
                    return;
                } else if (StrUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("电话不能为空");
                    return;
                } else if (StrUtils.isEmpty(etUnit.getText().toString())) {
                    showToast("请输入用餐单位");
                    return;
                }
                // Submission goes through the prompt request, which decides whether a dialog is
                // shown before the order is posted.
                getBoxOrderPromt();
                break;
            case R.id.tv_yp:
                if (drinkPV == null) {
                    return;
                }
                drinkPV.show();
                break;
        }
    }

    /**
     * 获得时间选择器数据
     */
    private void initPickerView(Date startDate) {
        // 时间选择器
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DATE, 1);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH) + 1;
        for (int i = startYear, j = startMonth; i <= startYear + 10; i++) {
            options1Items.add(i + "年");
            ArrayList<String> options2Item = new ArrayList<String>();
            ArrayList<ArrayList<String>> options3Item = new ArrayList<ArrayList<String>>();
            int k = j;
            if (i != startYear) k = 1;
            for (int x = k; x <= 12; x++) {
                options2Item.add((x < 9 ? "0" + x : x) + "月");
                options3Item.add(getDay(i, x));
            }
            options2Items.add(options2Item);
            options3Items.add(options3Item);
        }
        // The default date takes the first entry at each level, so the first year, month and day
        // lists must all be non-empty.
        String year = options1Items.get(0).replace("年", "");
        String month = options2Items.get(0).get(0).replace("月", "");
        String date = options3Items.get(0).get(0).get(0).replace("日", "");
        tvDate.setText(year + "-" + month + "-" + date);
        pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String year = options1Items.get(options1).replace("年", "");
                // options1 picks the year, option2 indexes that year's month list and options3
                // that month's day list, matching the nesting built above.
                String month = options2Items.get(options1).get(option2).replace("月", "");
                String date = options3Items.get(options1).get(option2).get(options3).replace("日", "");
                tvDate.setText(year + "-" + month + "-" + date);
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items);
    }

    /**
     * Lists day labels for one month, comparing against today rather than against any start date.
     * The walk starts at the Sunday on or before the 1st and covers 42 days, a six-week grid. That
     * always spans the month, since at most 6 lead-in days plus 31 days is 37.
     */
    private ArrayList<String> getDay(int year, int month) {
        ArrayList<String> days = new ArrayList<>();
        Calendar currentDate = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so a month starting on a Wednesday (4)
        // steps back 3 days to the preceding Sunday.
        calendar.add(Calendar.DATE, -(calendar.get(Calendar.DAY_OF_WEEK) - 1));
        for (int i = 1; i <= 42; i++) {
            // Lead-in and trailing days from the neighbouring months fail this check and are
            // skipped.
            if (calendar.get(Calendar.MONTH) == month - 1) {
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // In the current month, only days strictly after today are kept, so today itself
                // cannot be picked.
                if (year == currentDate.get(Calendar.YEAR) && month - 1 == currentDate.get(Calendar.MONTH)) {
                    if (day > currentDate.get(Calendar.DAY_OF_MONTH)) {
                        days.add((day < 9 ? "0" + day : day) + "日");
                    }
                } else {
                    days.add((day < 9 ? "0" + day : day) + "日");
                }
            }
            calendar.add(Calendar.DATE, 1);
        }
        return days;
    }


    /**
     * 获得时间选择器数据
     */
    private void initTimePickerView() {
        // 时间选择器
        timePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                tvTime.setText(timeItems1.get(options1) + " " + timeItems2.get(options1).get(option2));
                // 获得剩余桌数
                initTable();
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        timePV.setPicker(timeItems1, timeItems2);
    }

    /**
     * 获得包间预定桌数数据
     */
    private void initKWPickerView() {
        kwItems.clear();
        // At zero there is nothing to choose: kwPV is set to null and the toast shows at once,
        // including right after any date, place or time change that returns zero.
        if (deskNumber == 0) {
            kwPV = null;
            showToast("当前日期餐桌已预订完！");
            return;
        }
        for (int i = 1; i <= deskNumber; i++) {
            kwItems.add(i + "");
        }
        // 包间预定桌数
        kwPV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The single appended "桌" is the character that submission removes before sending
                // deskNumber.
                tvTableNum.setText(kwItems.get(options1).trim() + "桌");
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        kwPV.setPicker(kwItems);
    }

    /**
     * 获得地址选择器数据
     */
    private void initAddressPickerView() {
        addressPV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvaddress.setText(addressItems.get(options1));
                // Time slots differ per place, so the old time is cleared. The following initTable
                // then takes its empty-time branch and resets the desk count to 0 until a new time
                // is picked.
                tvTime.setText("");
                // 获得包厢时间列表
                getBoxTimeList(addressMap.get(tvaddress.getText().toString()));
                // 获得剩余桌数
                initTable();
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        addressPV.setPicker(addressItems);
    }

    // 获得订单取消提示时间
    private void getTipTime() {
        networkRequest.setURL(Urls.getOrderOverTime);
        networkRequest.putParams("paramType", "cancelTime");
        networkRequest.post("获得订单取消提示时间", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String data = jsonObject.getString("data");
                    final HintDialog dialog = new HintDialog(mContext);
                    dialog.tvTitle.setText("温馨提示");
                    // The server value is placed into the sentence as is; a missing "data" key
                    // throws before any dialog is shown.
                    dialog.tvMessage.setText("订单提交后无法修改，如您不能按时用餐请提前一天并在" + data + "前取消，感谢您的配合！");
                    dialog.showMessageTextView();
                    dialog.setConfirmDismiss(true);
                    dialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                        @Override
                        public void onConfirm() {
                            super.onConfirm();
                    /*保存单位和姓名*/
                            SettingUtils.set(mContext, "bx_unit", etUnit.getText().toString());
                            SettingUtils.set(mContext, "bx_person", etName.getText().toString());
                            SettingUtils.set(mContext, "bx_phone", etPhone.getText().toString());
                            SettingUtils.set(mContext, "bx_person_num", etPersonNum.getText().toString());
                            SettingUtils.set(mContext, "bx_note", etNote.getText().toString());

                            networkRequest.setURL(Urls.saveOrderBox);
                            networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                            networkRequest.putParams("boxId", boxId);
                            networkRequest.putParams("deptId", "");
                            networkRequest.putParams("deptName", etUnit.getText().toString());
                            networkRequest.putParams("personName", etName.getText().toString());
                            networkRequest.putParams("personPhone", etPhone.getText().toString());
                            networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                            // Removes the trailing "桌", so "2桌" is sent as "2". Validation has
                            // already made sure the text is non-empty.
                            networkRequest.putParams("deskNumber", tvTableNum.getText().toString().substring(0, tvTableNum.getText().toString().length() - 1));
                            networkRequest.putParams("reserveDate", tvDate.getText().toString());
                            networkRequest.putParams("reserveTime", tvTime.getText().toString());
                            // 备注
                            networkRequest.putParams("remark", etNote.getText().toString());
                            networkRequest.post("提交包厢订单", null, true, new NetworkRequest.OnCallback() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int status = jsonObject.getInt("status");
                                        // Only status 1 leaves the screen; any other status leaves
                                        // the form open for another try.
                                        if (status == 1) {
                                            showToast("提交包厢订单成功！");
                                            startActivity(new Intent(mContext, OrdersActivity.class));
                                            // Finishing removes the filled form, so going back
                                            // from the orders list does not return to it.
                                            finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得日期选择器数据
     */
    private void initDatePickerView() {
        // 日期选择器
        datePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Trims the raw server string, the same way the default date is set in
                // getReserveDaysList.
                tvDate.setText(dateItems.get(options1).trim());
                // 获得剩余桌数
                initTable();
            }
        }).setTitleText("")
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
        networkRequest.setURL(Urls.getReserveDaysList);
        networkRequest.putParams("restType", "box");
        networkRequest.post("获得可预订的日期列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("data");
                    // Clearing first makes a repeated response replace the list instead of
                    // appending to it.
                    dateItems.clear();
                    for (int i = 0; i < data.length(); i++) {
                        dateItems.add(data.getString(i));
                    }
                    tvDate.setText(dateItems.get(0).trim());
                    initDatePickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得包厢地址列表
     */
    private void getRestPlaceList() {
        networkRequest.setURL(Urls.getRestPlaceList);
        networkRequest.putParams("restType", "box");
        networkRequest.post("获得就餐地点列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("data");
                    addressItems.clear();
                    addressMap.clear();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject object = data.getJSONObject(i);
                        addressItems.add(object.getString("paramValue"));
                        addressMap.put(object.getString("paramValue"), object.getString("paramName"));
                    }
                    // The first place becomes the default, and its time slots are requested right
                    // away so the time picker can open without choosing a place first.
                    tvaddress.setText(addressItems.get(0));
                    // 获得包厢时间列表
                    getBoxTimeList(addressMap.get(tvaddress.getText().toString()));
                    // 初始化选择器
                    initAddressPickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得包厢时间列表
     */
    private void getBoxTimeList(String address) {
        networkRequest.setURL(Urls.getBoxTimeList);
        networkRequest.putParams("restPlaceName", address);
        networkRequest.post("获得包厢预定时间列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject data;
                    try {
                        data = jsonObject.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        data = null;
                    }
                    JSONArray array1 = null;
                    JSONArray array2 = null;
                    // Each list is optional on its own. A missing key leaves its array null, and
                    // that meal is left out of the picker.
                    try {
                        array1 = data.getJSONArray("middleTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        array2 = data.getJSONArray("nightTimeList");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both lists are cleared together so their indices stay aligned. Lunch, when
                    // present, is always added before dinner.
                    timeItems1.clear();
                    timeItems2.clear();
                    // Empty arrays are skipped as well, so a meal with no slots never shows an
                    // empty second column.
                    if (array1 != null && array1.length() > 0) {
                        timeItems1.add("中餐");
                        ArrayList<String> item2 = new ArrayList<>(array1.length());
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object = array1.getJSONObject(i);
                            item2.add(object.getString("paramValue"));
                        }
                        timeItems2.add(item2);
                    }
                    if (array2 != null && array2.length() > 0) {
                        timeItems1.add("晚餐");
                        ArrayList<String> item2 = new ArrayList<>(array2.length());
                        for (int i = 0; i < array2.length(); i++) {
                            JSONObject object = array2.getJSONObject(i);
                            item2.add(object.getString("paramValue"));
                        }
                        timeItems2.add(item2);
                    }
                    // The picker is rebuilt even when both meals are absent, giving it empty data.
                    initTimePickerView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获得饮品选择器数据
     */
    private void initDrinkPickerView() {
        // 饮品选择器
        drinkPV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_yp.setText(drinkItems.get(options1).trim());
            }
        }).setTitleText("")
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(18)
                .build();
        drinkPV.setPicker(drinkItems);
    }

    /**
     * 获得饮品列表
     */
    private void getBoxDrinksList() {
        networkRequest.setURL(Urls.getBoxDrinksList);
        networkRequest.post("获得饮品列表", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONArray data = jsonObject.getJSONArray("data");
                    drinkItems.clear();
                    yinPins.clear();
                    for (int i = 0; i < data.length(); i++) {
                        yinPins.add(new YinPin(data.getJSONObject(i).getString("boxDrinksId"), data.getJSONObject(i).getString("drinksName")));
                        drinkItems.add(data.getJSONObject(i).getString("drinksName"));
                        drinkMap.put(data.getJSONObject(i).getString("drinksName"),
                                data.getJSONObject(i).getString("boxDrinksId"));
                    }

                    // A new adapter over the refilled list. The entries are new YinPin objects, so
                    // earlier check states are lost.
                    initYinPin();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces the grid's adapter each time. It must run after gvYP is bound.
     */
    private void initYinPin() {
        yinpinAdapter = new YinpinAdapter(this, yinPins, R.layout.item_yp);
        gvYP.setAdapter(yinpinAdapter);
    }

    /**
     * 下单
     */
    private void getBoxOrderPromt() {
        networkRequest.setURL(Urls.getBoxOrderPromt);
        networkRequest.post("获得下单成功提示语", null, false, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    final String data = jsonObject.getString("data");
                    // An empty prompt means nothing to show, so the values are saved and the order
                    // is posted without a dialog.
                    if (StrUtils.isEmpty(data)) {
                        /*保存单位和姓名*/
                        SettingUtils.set(mContext, "bx_unit", etUnit.getText().toString());
                        SettingUtils.set(mContext, "bx_person", etName.getText().toString());
                        SettingUtils.set(mContext, "bx_phone", etPhone.getText().toString());
                        SettingUtils.set(mContext, "bx_person_num", etPersonNum.getText().toString());
                        SettingUtils.set(mContext, "bx_note", etNote.getText().toString());
                        networkRequest.setURL(Urls.saveOrderBox);
                        networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                        networkRequest.putParams("boxId", boxId);
                        networkRequest.putParams("deptId", "");
                        networkRequest.putParams("deptName", etUnit.getText().toString());
                        networkRequest.putParams("personName", etName.getText().toString());
                        networkRequest.putParams("personPhone", etPhone.getText().toString());
                        networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                        networkRequest.putParams("deskNumber", tvTableNum.getText().toString().substring(0, tvTableNum.getText().toString().length() - 1));
                        networkRequest.putParams("reserveDate", tvDate.getText().toString());
                        networkRequest.putParams("reserveTime", tvTime.getText().toString());
                        // 备注
                        networkRequest.putParams("remark", etNote.getText().toString());
                        // Sends the mapped paramName for the displayed place, the same key used
                        // for the desk count.
                        networkRequest.putParams("restPlaceName", addressMap.get(tvaddress.getText().toString()));
                        if (tvTime.getText().toString().startsWith("中餐")) {
                            networkRequest.putParams("dinnerType", "0");
                        } else {
                            networkRequest.putParams("dinnerType", "1");
                        }
                        // For example, with drinks 3 and 7 checked, getChecked returns "null,3,7",
                        // and substring(5) sends "3,7". With nothing checked, both entries stay
                        // null, so no drink parameters are added.
                        String[] chooseDakas = yinpinAdapter.getChecked();
                        if (chooseDakas[0] != null) {
                            networkRequest.putParams("boxDrinksId", chooseDakas[0].substring(5));
                            networkRequest.putParams("boxDrinksName", chooseDakas[1].substring(5));
                        }
                        networkRequest.post("提交包厢订单", null, true, new NetworkRequest.OnCallback() {
                            @Override
                            public void onSuccess(String result) {
                                super.onSuccess(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    int status = jsonObject.getInt("status");
                                    if (status == 1) {
                                        showToast("提交包厢订单成功！");
                                        // The "from" extra 2 is passed to OrdersActivity along
                                        // with the successful order.
                                        startActivity(new Intent(mContext, OrdersActivity.class).putExtra("from", 2));
                                        finish();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // A non-empty prompt is shown as the dialog message, and the order is
                        // posted only from onConfirm.
                        final HintDialog dialog = new HintDialog(mContext);
                        dialog.tvTitle.setText("温馨提示");
                        dialog.tvMessage.setText(data);
                        dialog.showMessageTextView();
                        dialog.setConfirmDismiss(true);
                        dialog.setOnBtnClickListener(new HintDialog.OnCallback() {
                            @Override
                            public void onConfirm() {
                                super.onConfirm();
                    /*保存单位和姓名*/
                                SettingUtils.set(mContext, "bx_unit", etUnit.getText().toString());
                                SettingUtils.set(mContext, "bx_person", etName.getText().toString());
                                SettingUtils.set(mContext, "bx_phone", etPhone.getText().toString());
                                SettingUtils.set(mContext, "bx_person_num", etPersonNum.getText().toString());
                                SettingUtils.set(mContext, "bx_note", etNote.getText().toString());

                                networkRequest.setURL(Urls.saveOrderBox);
                                networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                                networkRequest.putParams("boxId", boxId);
                                networkRequest.putParams("deptId", "");
                                networkRequest.putParams("deptName", etUnit.getText().toString());
                                networkRequest.putParams("personName", etName.getText().toString());
                                networkRequest.putParams("personPhone", etPhone.getText().toString());
                                networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                                networkRequest.putParams("deskNumber", tvTableNum.getText().toString().substring(0, tvTableNum.getText().toString().length() - 1));
                                networkRequest.putParams("reserveDate", tvDate.getText().toString());
                                networkRequest.putParams("reserveTime", tvTime.getText().toString());
                                // 备注
                                networkRequest.putParams("remark", etNote.getText().toString());
                                networkRequest.putParams("restPlaceName", addressMap.get(tvaddress.getText().toString()));
                                if (tvTime.getText().toString().startsWith("中餐")) {
                                    networkRequest.putParams("dinnerType", "0");
                                } else {
                                    networkRequest.putParams("dinnerType", "1");
                                }
                                // Check states are read when confirm is pressed, so changes made
                                // while the dialog was open are included.
                                String[] chooseDakas = yinpinAdapter.getChecked();
                                if (chooseDakas[0] != null) {
                                    networkRequest.putParams("boxDrinksId", chooseDakas[0].substring(5));
                                    networkRequest.putParams("boxDrinksName", chooseDakas[1].substring(5));
                                }
                                networkRequest.post("提交包厢订单", null, true, new NetworkRequest.OnCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        super.onSuccess(result);
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            int status = jsonObject.getInt("status");
                                            if (status == 1) {
                                                showToast("提交包厢订单成功！");
                                                startActivity(new Intent(mContext, OrdersActivity.class).putExtra("from", 2));
                                                finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    /*保存单位和姓名*/
                    SettingUtils.set(mContext, "bx_unit", etUnit.getText().toString());
                    SettingUtils.set(mContext, "bx_person", etName.getText().toString());
                    SettingUtils.set(mContext, "bx_phone", etPhone.getText().toString());
                    SettingUtils.set(mContext, "bx_person_num", etPersonNum.getText().toString());
                    SettingUtils.set(mContext, "bx_note", etNote.getText().toString());
                    networkRequest.setURL(Urls.saveOrderBox);
                    networkRequest.putParams("userId", SettingUtils.get(mContext, "zhct_user_id"));
                    networkRequest.putParams("boxId", boxId);
                    networkRequest.putParams("deptId", "");
                    networkRequest.putParams("deptName", etUnit.getText().toString());
                    networkRequest.putParams("personName", etName.getText().toString());
                    networkRequest.putParams("personPhone", etPhone.getText().toString());
                    networkRequest.putParams("personNumber", etPersonNum.getText().toString());
                    networkRequest.putParams("deskNumber", tvTableNum.getText().toString().substring(0, tvTableNum.getText().toString().length() - 1));
                    networkRequest.putParams("reserveDate", tvDate.getText().toString());
                    networkRequest.putParams("reserveTime", tvTime.getText().toString());
                    // 备注
                    networkRequest.putParams("remark", etNote.getText().toString());
                    networkRequest.putParams("restPlaceName", addressMap.get(tvaddress.getText().toString()));
                    if (tvTime.getText().toString().startsWith("中餐")) {
                        networkRequest.putParams("dinnerType", "0");
                    } else {
                        networkRequest.putParams("dinnerType", "1");
                    }
                    String[] chooseDakas = yinpinAdapter.getChecked();
                    if (chooseDakas[0] != null) {
                        networkRequest.putParams("boxDrinksId", chooseDakas[0].substring(5));
                        networkRequest.putParams("boxDrinksName", chooseDakas[1].substring(5));
                    }
                    networkRequest.post("提交包厢订单", null, true, new NetworkRequest.OnCallback() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.getInt("status");
                                if (status == 1) {
                                    showToast("提交包厢订单成功！");
                                    startActivity(new Intent(mContext, OrdersActivity.class).putExtra("from", 2));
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
     * Grid adapter that shows one checkbox per drink and writes each toggle back to that drink's
     * isCheck flag.
     */
    class YinpinAdapter extends BMBaseAdapter<YinPin> {

        public YinpinAdapter(Context context, List<YinPin> list, int aItemRes) {
            super(context, list, aItemRes);
        }

        @Override
        public void Convert(final int position, View v) {
            CheckBox checkBox = (CheckBox) Get(v, R.id.cb_yp);
            checkBox.setText(mDataList.get(position).name);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mDataList.get(position).isCheck = isChecked;
                }
            });
        }

        // 选中项以 "null," 开头拼接，调用方用 substring(5) 去掉
        public String[] getChecked() {
            String[] extras = new String[2];
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isCheck) {
                    extras[0] += ("," + mDataList.get(i).id);
                    extras[1] += ("," + mDataList.get(i).name);
                }
            }
            return extras;
        }
    }

    /**
     * One drink row: id from boxDrinksId, name from drinksName, and isCheck toggled by the grid
     * checkbox, starting unchecked.
     */
    class YinPin extends BaseBean {
        public String id;
        public String name;
        public boolean isCheck = false;

        public YinPin(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
