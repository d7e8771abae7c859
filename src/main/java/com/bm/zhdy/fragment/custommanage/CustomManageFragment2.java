/*
 * Collects a visitor appointment form, checks it and posts it as a signed JSON body to a
 * visit-order endpoint. onCreateView finds the views, then setData wires the clicks and fills in
 * the host's name and phone from saved settings. The submit button runs isSuccess, shows the
 * shared progress dialog and calls setURL, whose callback closes that dialog when the request
 * ends. The arrival-time row opens a wheel picker at the bottom of the screen that writes its
 * result into the time text. The triangle opens a two-choice dialog that fills the reason field.
 */
package com.bm.zhdy.fragment.custommanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.modules.utils.timepicker.ScreenInfo;
import com.bm.zhdy.modules.utils.timepicker.WheelMain;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.StringUtil;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class CustomManageFragment2 extends Fragment implements View.OnClickListener {
    private Button bt_custommannage;
    private TextView tv_custommange_gotime;
    private ImageView iv_custommange_gotime;
    private RelativeLayout rl_custommange_gotime;
    private RelativeLayout iv_tri_down;
    private EditText et_custommanage_name;
    private EditText et_custommanage_phone;
    private EditText et_custommanage_reson;
    private EditText et_custommanage_idcard;
    private EditText et_custommanage_carno;
    private TextView tv_custommange_name;
    private TextView tv_custommange_phone;
    /**
     * Host name and phone, read once in setData; setURL sends them as PhoneNO and again as the
     * called party's name and phone.
     */
    private String man_name,man_phone;
    private WheelMain wheelMain;
    private Calendar calendar;
    private String sTime, eTime;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Created in setData, shown on submit just before setURL and dismissed in the request's
     * onFinished; the pickers use local dialogs with the same name that hide this field.
     */
    ProgressDialog dialog;
    Gson gson=new Gson();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_custommanage2, null);
        // init must run before setData, because setData sets listeners and text on the views that
        // init looks up.
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        bt_custommannage = (Button) view.findViewById(R.id.bt_custommannage);
        rl_custommange_gotime = (RelativeLayout) view
                .findViewById(R.id.rl_custommange_gotime);
        iv_custommange_gotime = (ImageView) view
                .findViewById(R.id.iv_custommange_gotime);
        iv_tri_down = (RelativeLayout) view
                .findViewById(R.id.iv_tri_down);
        tv_custommange_gotime = (TextView) view
                .findViewById(R.id.tv_custommange_gotime);
        tv_custommange_name = (TextView) view
                .findViewById(R.id.tv_custommange_name);
        tv_custommange_phone = (TextView) view
                .findViewById(R.id.tv_custommange_phone);
        et_custommanage_name = (EditText) view
                .findViewById(R.id.et_custommanage_name);
        et_custommanage_phone = (EditText) view
                .findViewById(R.id.et_custommanage_phone);
        et_custommanage_reson = (EditText) view
                .findViewById(R.id.et_custommanage_reson);
        et_custommanage_idcard = (EditText) view
                .findViewById(R.id.et_custommanage_idcard);
        et_custommanage_carno = (EditText) view
                .findViewById(R.id.et_custommanage_carno);
    }

    // 给控件赋值
    private void setData() {
        dialog =new ProgressDialog(getActivity());
        dialog.setMessage("正在提交,请稍后...");

        bt_custommannage.setOnClickListener(this);
        iv_tri_down.setOnClickListener(this);
        rl_custommange_gotime.setOnClickListener(this);
        et_custommanage_reson.setOnClickListener(this);

        // An empty string is the default when a key is not stored, so the labels and the sent host
        // fields are then blank.
        man_name = SettingUtils.get(getActivity(), "EmpName", "");
        man_phone = SettingUtils.get(getActivity(), "PhoneNO", "");
        tv_custommange_name.setText(man_name);
        tv_custommange_phone.setText(man_phone);
        // Starts with the first choice that showPopupWindow offers, so the reason check passes
        // unless the user clears the field.
        et_custommanage_reson.setText("工作对接");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tri_down:
                showPopupWindow(et_custommanage_reson);
                break;
            case R.id.bt_custommannage://预约
                // On the first missing or bad field, isSuccess has already shown a toast and
                // returns false, so neither the progress dialog nor the request starts.
                if (isSuccess()) {
                    dialog.show();
                    setURL();
                }
                break;
            case R.id.et_custommanage_reson:

                break;
            case R.id.rl_custommange_gotime:
                popTimerPicker(rl_custommange_gotime);
                break;
            default:
                break;
        }

    }


    private void setURL() {
        Map<String, String> param = new HashMap<>();
        // Keeps the first ten digits of the millisecond clock, which are whole seconds:
        // 1234567890123 becomes "1234567890".
        String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String token = Urls.token;
        param.put("PhoneNO", man_phone);
        param.put("CallerName", et_custommanage_name.getText().toString());
        param.put("CallerIDNo", et_custommanage_idcard.getText().toString());
        param.put("CallerSex", "男");
        param.put("CallerTel", et_custommanage_phone.getText().toString());
        param.put("CarNo", et_custommanage_carno.getText().toString());
        param.put("CallerCorpName", "示例科技");
        param.put("CalledName", man_name);
        param.put("CalledTel", man_phone);
        param.put("InTime", tv_custommange_gotime.getText().toString());
        param.put("OutTime", "2066-09-03 15:00");
        param.put("CallReason", et_custommanage_reson.getText().toString());
        param.put("TimeStamp", TimeStamp);
        param.put("MethodName", "VisitOrder");
        // The signature is computed from this map and the token. This map holds MethodName but no
        // SignString; the body map below holds SignString and no MethodName, so the two sets
        // differ only in those keys.
        String SignString = StringUtil.getSignString(param, token);

        // LinkedHashMap keeps insertion order, so the JSON body lists the keys in the order they
        // are put.
        Map<String, String> visit = new LinkedHashMap<String, String>();
        visit.put("PhoneNO", man_phone);
        visit.put("CallerName", et_custommanage_name.getText().toString());
        visit.put("CallerIDNo", et_custommanage_idcard.getText().toString());
        visit.put("CallerSex", "男");
        visit.put("CallerTel", et_custommanage_phone.getText().toString());
        visit.put("CarNo", et_custommanage_carno.getText().toString());
        visit.put("CallerCorpName", "示例科技");
        visit.put("CalledName", man_name);
        visit.put("CalledTel", man_phone);
        visit.put("InTime", tv_custommange_gotime.getText().toString());
        visit.put("OutTime", "2066-09-03 15:00");
        visit.put("CallReason", et_custommanage_reson.getText().toString());
        visit.put("SignString", SignString);
        visit.put("TimeStamp", TimeStamp);
        String Visit = new JSONObject(visit).toString();

        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=VisitOrder"));
        //使用json形式传递body内容
        params.setAsJsonContent(true);
        // Connect timeout in milliseconds, 15 seconds.
        params.setConnectTimeout(15*1000);
        //设置要发送的body内容
        params.setBodyContent(Visit);

        // 请求
        org.xutils.x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String ok) {
                // RtnCode 0 means the order was accepted; any other code shows the server's
                // RtnInfo and leaves the form open to be corrected and sent again.
                CommonResponse commonResponse=gson.fromJson(ok, CommonResponse.class);
                if (commonResponse.getRtnCode()!=0){
                    Toast.makeText(getActivity(),commonResponse.getRtnInfo(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    // Closes the hosting activity, so the form goes away only on success.
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null and no toast is shown.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "预约失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so the progress dialog shown on submit closes
                // either way.
                dialog.dismiss();
            }
        });

    }


    /**
     * 显示时间选择控件
     */
    private void popTimerPicker(final RelativeLayout tv) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.xtp_dg, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        // A new WheelMain is made on each open and kept in the field, so the confirm handler reads
        // the picker from this showing.
        wheelMain = new WheelMain(view, true);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to the picker unchanged.
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, hour, minute);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The content is replaced after show(), because AlertDialog builds its own layout when
        // first shown and would otherwise cover a view set earlier.
        dialog.show();
        Window window = dialog.getWindow();
        // 设置窗口的内容页面
        window.setContentView(view);
        // Full width with height fitted to the picker, pinned to the bottom edge by the next call.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置窗口显示位置(从底部显示)
        window.setGravity(Gravity.BOTTOM);

        Button sure_dialog = (Button) window.findViewById(R.id.dialog_tv_save);
        Button cancel_dialog = (Button) window.findViewById(R.id.dialog_tv_cancel);
        sure_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Only the arrival-time row takes the result; the icon is hidden so the chosen
                // time shows in its place, and the text it gets is what isSuccess checks and
                // setURL sends as InTime.
                if (tv.getId() == R.id.rl_custommange_gotime) {
                    iv_custommange_gotime.setVisibility(View.GONE);
                    tv_custommange_gotime.setText(wheelMain.getTime());
                }

            }
        });
        cancel_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    // 检查输入
    private boolean isSuccess() {
        // Checks run in order: name, phone, time, reason, ID card, car number, then ID length. The
        // first that fails shows its own toast and ends the check, so only one message appears per
        // tap.
        if (et_custommanage_name.getText().toString() == null
                || et_custommanage_name.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写访客姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_custommanage_phone.getText().toString() == null
                || et_custommanage_phone.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写访客电话", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_custommange_gotime.getText().toString() == null
                || tv_custommange_gotime.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请选择到访时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_custommanage_reson.getText().toString() == null
                || et_custommanage_reson.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写访客事由", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(et_custommanage_idcard.getText().toString() == null
                || et_custommanage_idcard.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if(et_custommanage_carno.getText().toString() == null
                || et_custommanage_carno.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写来访车牌", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is checked, and it must be exactly 18: 17 or 19 characters are rejected,
        // while any 18 characters pass.
        if(et_custommanage_idcard.getText().toString().length()!=18){
            Toast.makeText(getActivity(), "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * parent must be an EditText, because both choices cast it to set their text.
     */
    private void showPopupWindow(final View parent) {
        final Dialog dialog = new Dialog(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.fg_custommanangerf2, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // With centered gravity, x and y move the dialog 10 pixels from the center, and width and
        // height are fixed pixel sizes whatever the screen size.
        wl.x = 10;
        wl.y = 10;
        wl.width = 1000;
        wl.height = 400;
        wl.alpha = 1.0f;
        window.setAttributes(wl);

        TextView tv1 = (TextView) view.findViewById(R.id.tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.tv2);
        // Each choice writes its fixed text into parent and closes the dialog; the first matches
        // the default set in setData.
        tv1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EditText) parent).setText("工作对接");
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((EditText) parent).setText("个人原因");
                dialog.dismiss();
            }
        });

        // Shown only after both listeners are set, so a tap can never reach a choice without its
        // handler.
        dialog.show();
    }

}
