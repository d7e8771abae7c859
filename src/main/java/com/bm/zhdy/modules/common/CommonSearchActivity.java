/*
 * Lets the user pick a date range for one of three record kinds and opens
 * CommonSearchResultActivity with it. onCreate reads the record kind from the "SEARCH_TAG" extra,
 * sets the title and fills both date fields with today's date. ButterKnife routes every tap to
 * onClick. The start and end rows open a bottom wheel dialog through popTimerPicker, whose save
 * button writes the chosen value into the tapped field. The search button sends the two fields as
 * shown, while the week, month and quarter labels ignore the fields and send a range from
 * DateUtils with search type 1, 2 or 3.
 */
package com.bm.zhdy.modules.common;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.DateUtils;
import com.bm.zhdy.modules.utils.timepicker.ScreenInfo;
import com.bm.zhdy.modules.utils.timepicker.WheelMain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *
 * 数据查询界面
 *
 */
public class CommonSearchActivity extends BaseActivity {

    @BindView(R.id.search_leftImg)
    ImageView searchLeftImg;
    @BindView(R.id.search_titleText)
    TextView searchTitleText;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.rl_start)
    RelativeLayout rlStart;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.rl_end)
    RelativeLayout rlEnd;
    @BindView(R.id.btn_search)
    Button btnSearch;
    @BindView(R.id.tv_week)
    TextView tvWeek;
    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.quarter)
    TextView quarter;
    private Intent intent;
    /**
     * Record kind: 1, 2 or 3 choose the title here and the query in the result screen, and the
     * value is passed on unchanged as "SEARCH_RESULT_TAG".
     */
    private int tag = 1;
    /**
     * Only ever assigned here, so the search button always sends type 0, which the result screen
     * shows as a custom range with no period prefix.
     */
    private int searchType = 0; //时间选择类型
    /**
     * sTime and eTime hold the range of the last preset tapped and are read only to fill that
     * preset's intent.
     */
    private String sTime;
    private String eTime;
    private Calendar calendar;
    private WheelMain wheelMain;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setContentView(R.layout.common_search);
       ButterKnife.bind(this);
        // Defaults to 1 when the extra is missing, so the screen then acts as the access record
        // search.
        tag =  getIntent().getIntExtra("SEARCH_TAG",1);
        switchTitle(tag);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Both fields start at today in yyyy-MM-dd, so searching without opening a picker covers
        // only the current day.
        String dateString = sdf.format(new Date());
        startTime.setText(dateString);
        endTime.setText(dateString);
    }
    //设置查询界面标题
    private void switchTitle(int tag) {
        // A tag other than 1, 2 or 3 leaves the title text as the layout set it.
        switch (tag){
            case 1:
                searchTitleText.setText("门禁记录");
                break;
            case 2:
                searchTitleText.setText("消费记录");
                break;
            case 3:
                searchTitleText.setText("停车记录");
                break;
        }
    }

    /**
     * All seven ids share this one handler, and the switch picks the action by view id.
     */
    @OnClick({R.id.search_leftImg,R.id.rl_start,R.id.rl_end,R.id.btn_search,R.id.tv_week,R.id.tv_month,R.id.quarter})
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_leftImg:
                onBackPressed();
                break;
            case R.id.rl_start:
                popTimerPicker(startTime);
                break;
            case R.id.rl_end:
                popTimerPicker(endTime);
                break;
            case R.id.btn_search:
                // Sends the text the two fields show right now, either today's date or whatever
                // the picker's save button last wrote.
                intent = new Intent(this, CommonSearchResultActivity.class);
                intent.putExtra("SEARCH_RESULT_TAG",tag)
                        .putExtra("SEARCH_TYPE",searchType)
                        .putExtra("START_TIME",startTime.getText().toString())
                        .putExtra("END_TIME",endTime.getText().toString());
                startActivity(intent);
                break;
            case R.id.tv_week:
                // The yyyy-MM-dd pattern matches the date fields, so the result screen builds its
                // header and " 00:00" times the same way for every search type.
                sTime =  DateUtils.getFirstDayOfWeek("yyyy-MM-dd");
                eTime =  DateUtils.getLastDayOfWeek("yyyy-MM-dd");
                intent = new Intent(this, CommonSearchResultActivity.class);
                intent.putExtra("SEARCH_RESULT_TAG",tag)
                        .putExtra("SEARCH_TYPE",1)
                        .putExtra("START_TIME",sTime)
                        .putExtra("END_TIME",eTime);
                startActivity(intent);
                break;
            case R.id.tv_month:
                sTime = DateUtils.getFirstDayOfMonth("yyyy-MM-dd");
                eTime = DateUtils.getLastDayOfMonth("yyyy-MM-dd");
                intent = new Intent(this, CommonSearchResultActivity.class);
                intent.putExtra("SEARCH_RESULT_TAG",tag)
                        .putExtra("SEARCH_TYPE",2)
                        .putExtra("START_TIME",sTime)
                        .putExtra("END_TIME",eTime);
                startActivity(intent);
                break;
            case R.id.quarter: //季度
                // The quarter helpers take no pattern argument, so their output format is whatever
                // DateUtils chooses.
                sTime = DateUtils.getFirstDayOfQuater();
                eTime = DateUtils.getLastDayOfQuater();
                intent = new Intent(this, CommonSearchResultActivity.class);
                intent.putExtra("SEARCH_RESULT_TAG",tag)
                        .putExtra("SEARCH_TYPE",3)
                        .putExtra("START_TIME",sTime)
                        .putExtra("END_TIME",eTime);
                startActivity(intent);
                break;
        }
    }
    /**
     * 自定义时间选择器
     * */
    private void popTimerPicker(final TextView tv) {

        // Inflated with a null parent, because the dialog window becomes its container and its
        // size is set on the window below.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.xtp_dg, null);

        ScreenInfo screenInfo = new ScreenInfo(this);
        // The save listener reads this field, not a local, so it uses the wheel of the most
        // recently opened dialog.
        wheelMain = new WheelMain(dialogView, true);
        wheelMain.screenheight = screenInfo.getHeight();
        // This local hides the calendar field, and the wheel starts at the current date and time.
        Calendar calendar = Calendar.getInstance();
        //获取系统的日期
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and goes to initDateTimePicker unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        //获取系统时间
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The hour comes from Calendar.HOUR_OF_DAY, which is the 24-hour field with range 0 to 23.
        wheelMain.initDateTimePicker(year, month, day, hour, minute);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window content is replaced, because AlertDialog builds
        // its own layout when first shown and would cover content set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(dialogView);

        // Full width and only as tall as the content, anchored to the bottom edge, so the picker
        // sits like a bottom sheet.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        // The buttons are looked up through the window, because the inflated view is now its
        // content.
        Button dialog_tv_save=(Button)window.findViewById(R.id.dialog_tv_save);
        Button dialog_tv_cancel=(Button)window.findViewById(R.id.dialog_tv_cancel);
        dialog_tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever format getTime3 returns is what the search button later sends, and the
                // result screen appends " 00:00" to it.
                tv.setText(wheelMain.getTime3());
                alertDialog.dismiss();
            }
        });
        dialog_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without touching the field.
                alertDialog.dismiss();
            }
        });
    }
}
