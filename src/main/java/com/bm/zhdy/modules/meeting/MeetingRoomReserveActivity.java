/*
 * Shows a booking screen for one meeting room. It reads the room from the launching intent and
 * lists the room's existing reservations in a sideways-scrolling strip. The user picks start and
 * end times in a bottom dialog, types a remark, and the screen posts a signed JSON booking
 * request. Control runs from setData to onClick, then isSuccess, then setURL. The user name, phone
 * and timestamp are read once in setData and reused on every submit, and a zero return code opens
 * AccessInfoActivity with the booking and closes this screen.
 */
package com.bm.zhdy.modules.meeting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.meeting.AccessInfoActivity;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.MeetingRoom;
import com.bm.zhdy.entity.RoomData;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.ViewUtils;
import com.bm.zhdy.modules.utils.timepicker.ScreenInfo;
import com.bm.zhdy.modules.utils.timepicker.WheelMain;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements the adapter's Callback, so the slot strip reports touch positions and item clicks
 * back here.
 */
public class MeetingRoomReserveActivity extends BaseActivity implements MeetingRoomReserveAdapter.Callback {

    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.tv_room_name)
    TextView tvRoomName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.button3)
    Button button3;
    @BindView(R.id.tv_sTime)
    TextView tvSTime;
    @BindView(R.id.tv_eTime)
    TextView tvETime;
    /**
     * Room passed in the "data" extra; its ID, name and address go into both the request and the
     * success result.
     */
    private MeetingRoom data;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String phone;
    private String name;
    /**
     * Seconds since the epoch as a decimal string, fixed when the screen opens and used as
     * TimeStamp, both signed and sent, on every submit.
     */
    private String time;
    private List<RoomData> roomData = new ArrayList<>();
    /**
     * One display string per existing reservation, handed by reference to the adapter.
     */
    private List<String> timeList = new ArrayList<>();
    MeetingRoomReserveAdapter mAdapter;
    private Gson gson = new Gson();
    private TextView tv_meeting_room_detail_name;
    private TextView tv_meeting_room_detail_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meeting_room_ac_detail);
        ButterKnife.bind(this);
        searchTitleText.setText("会议室预约");
        tv_meeting_room_detail_name = (TextView) findViewById(R.id.tv_meeting_room_detail_name);
        tv_meeting_room_detail_phone = (TextView) findViewById(R.id.tv_meeting_room_detail_phone);
        setData();
    }

    /**
     * Must run after ButterKnife.bind because it writes to bound views; without a "data" extra,
     * data is null and the first getRoomName call throws.
     */
    private void setData() {
        data = (MeetingRoom) getIntent().getSerializableExtra("data");
        tvRoomName.setText(data.getRoomName());
        phone = SettingUtils.get(this,"PhoneNO", "");
        name = SettingUtils.get(this,"EmpName", "");
        // Unix timestamp in seconds
        time = String.valueOf(System.currentTimeMillis());
        // For a 13-digit millisecond count, keeping the first 10 digits drops the milliseconds,
        // the same as dividing by 1000.
        time = time.substring(0,10);
        roomData = data.getRoomData();
        for (int i = 0; i < roomData.size(); i++) {
            // Joins the date, a space, then start and end with a colon, so a start of 08:00 and an
            // end of 10:00 give a tail of " 08:00:10:00". The adapter shows the first 10
            // characters as the date and the rest as the time, so the room date is expected to be
            // exactly 10 characters.
            String s = roomData.get(i).getRoomDate() + " " + roomData.get(i).getRoomStartTime() + ":" + roomData.get(i).getRoomEndTime();
            timeList.add(s);
        }
        mAdapter = new MeetingRoomReserveAdapter(this,timeList);
        // Horizontal layout so the slots scroll sideways; onItemClick scrolls this view.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(mAdapter);
        tv_meeting_room_detail_name.setText(name);
        tv_meeting_room_detail_phone.setText(phone);
    }

    @Override
    @OnClick({R.id.search_leftImg, R.id.rl_st, R.id.rl_et, R.id.button3})
    public void onClick(View view) {
        // Both time rows open the same picker and differ only in which TextView receives the
        // result; the submit button posts only after isSuccess passes.
        switch (view.getId()) {
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.rl_st:
                popTimerPicker(tvSTime);
                break;
            case R.id.rl_et:
                popTimerPicker(tvETime);
                break;
            case R.id.button3:
                if (isSuccess()) {
                    setURL();
                }
                break;
        }
    }

    /**
     * Each call puts a fresh WheelMain in the shared field and opens a new dialog; Save writes
     * wheelMain.getTime() into tv, Cancel only closes the dialog.
     */
    private void popTimerPicker(final TextView tv) {
        View timePickerView = LayoutInflater.from(this).inflate(R.layout.xtp_dg, null);
        // Hour and minute wheels are made visible so the picked value includes a time as well as a
        // date.
        timePickerView.findViewById(R.id.hour).setVisibility(View.VISIBLE);
        timePickerView.findViewById(R.id.min).setVisibility(View.VISIBLE);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timePickerView, true);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // The wheels start on today's date; Calendar.MONTH is zero-based and is passed on as is.
        wheelMain.initDateTimePicker(year, month, day);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would otherwise cover the picker view.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(timePickerView);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The buttons are looked up on the window after setContentView, since they belong to the
        // inflated picker layout.
        Button dialog_tv_save = (Button) window.findViewById(R.id.dialog_tv_save);
        Button dialog_tv_cancel = (Button) window.findViewById(R.id.dialog_tv_cancel);
        dialog_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv.setText(wheelMain.getTime());
                alertDialog.dismiss();
            }
        });
        dialog_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    private WheelMain wheelMain;
    private Calendar calendar;

    @Override
    public void onItemClick(int position) {
        // Scrolls by the gap between the screen width and the last touch x. With a 1080-pixel
        // screen and a touch at x = 300, it scrolls 780 pixels, and Math.abs keeps the distance
        // positive.
        recyclerView.smoothScrollBy(Math.abs(ViewUtils.getScreenWidthPixels(MeetingRoomReserveActivity.this) - xNum), 0);
    }
    /**
     * Raw screen x of the latest touch on a slot, set by the adapter's onTouch; 0 until the first
     * touch.
     */
    int xNum = 0;
    @Override
    public void onTouch(int i) {
        xNum = i;
    }

    /**
     * Checks start time, end time and remark in that order and toasts only about the first empty
     * one, so one tap shows at most one message.
     */
    private boolean isSuccess() {
        if (tvSTime.getText().toString() == null || tvSTime.getText().toString().equals("")) {
            Toast.makeText(this, "请选择开始时间", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tvETime.getText().toString() == null || tvETime.getText().toString().equals("")) {
            Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
            return false;
        } else if (editText.getText().toString() == null || editText.getText().toString().equals("")) {
            Toast.makeText(this, "请填写备注", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * The start text must have at least 10 characters and the end text at least 5, or substring
     * throws. The date comes only from the start text, and the end text contributes just its last
     * five characters, for example 10:00.
     */
    private void setURL() {
        String date = tvSTime.getText().toString();
        String finalDate = date.substring(0,10);
        String substring = tvSTime.getText().toString().substring(tvSTime.getText().toString().length() - 5, tvSTime.getText().toString().length());
        String substring2 = tvETime.getText().toString().substring(tvETime.getText().toString().length() - 5, tvETime.getText().toString().length());
        // Parameters used for computing the request signature
        Map<String, String> m = new HashMap<>();
        m.put("RoomID",data.getRoomID());
        m.put("EmpName",name);
        m.put("PhoneNO",phone);
        m.put("RoomDate",finalDate);
        m.put("RoomStartTime",substring);
        m.put("RoomEndTime",substring2);
        m.put("RoomRemark",editText.getText().toString());
        m.put("TimeStamp",time);
        // MethodName is signed but left out of the JSON body; the URL string passed below carries
        // it instead.
        m.put("MethodName","RoomOrder");
        String signString = StringUtil.getSignString(m, Urls.token);
        // The same fields in insertion order plus SignString, serialized as the request body.
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        map.put("RoomID",data.getRoomID());
        map.put("EmpName",name);
        map.put("PhoneNO",phone);
        map.put("RoomDate",finalDate);
        map.put("RoomStartTime",substring);
        map.put("RoomEndTime",substring2);
        map.put("RoomRemark",editText.getText().toString());
        map.put("TimeStamp",time);
        map.put("SignString",signString);
        JSONObject object = new JSONObject(map);
        String requestStr = object.toString();
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=RoomOrder"));
        // Sent as a JSON body with a 15-second connect timeout.
        params.setAsJsonContent(true);
        params.setConnectTimeout(15000);
        params.setBodyContent(requestStr);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.json(result);
                // Return code 0 means the booking went through; any other code shows the server's
                // RtnInfo text.
                CommonResponse response = gson.fromJson(result, CommonResponse.class);
                if (response.getRtnCode()==0){
                    Toast.makeText(MeetingRoomReserveActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    // This local data hides the room field, hence the qualified
                    // MeetingRoomReserveActivity.this.data for room ID, name and address below.
                    RoomData data = new RoomData();
                    data.setRoomDate(finalDate);
                    data.setRoomStartTime(substring);
                    data.setRoomEndTime(substring2);
                    data.setEmpName(name);
                    data.setPhoneNO(phone);
                    data.setRoomRemark(editText.getText().toString());
                    data.setRoomID(MeetingRoomReserveActivity.this.data.getRoomID());
                    data.setRoomName(MeetingRoomReserveActivity.this.data.getRoomName());
                    data.setRoomAddr(MeetingRoomReserveActivity.this.data.getRoomAddr());
                    data.setRemark("");
                    Intent intent = new Intent(MeetingRoomReserveActivity.this,AccessInfoActivity.class);
                    intent.putExtra("data", data);
                    startActivity(intent);
                    // Finishing after starting the details screen means Back from there does not
                    // return to this form.
                    finish();
                }else {
                    Toast.makeText(MeetingRoomReserveActivity.this, response.getRtnInfo(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures end here, and the form keeps its input so the user can tap
                // submit again.
                Toast.makeText(MeetingRoomReserveActivity.this, "预约失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
