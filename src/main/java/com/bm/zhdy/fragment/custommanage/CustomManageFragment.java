/*
 * Lets the logged-in user book a visitor: it collects the visitor's details and arrival and leave
 * times, then posts them as a signed JSON request. The host's name and phone are read from
 * settings and shown. The two time rows open a bottom wheel picker that writes into their text
 * views. Submitting first runs isSuccess, which checks the form; only if that passes does it show
 * a progress dialog and call setURL. setURL computes a signature over the fields, posts them, and
 * finishes the activity when the server returns code 0.
 */
package com.bm.zhdy.fragment.custommanage;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import org.xutils.x;

public class CustomManageFragment extends Fragment implements View.OnClickListener {
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Button bt_custommannage;
    private ImageView iv_custommange_gotime;
    private ImageView iv_custommange_leavetime;
    private RelativeLayout rl_custommange_leavetime;
    private RelativeLayout rl_custommange_gotime;
    private TextView tv_custommange_gotime;
    private TextView tv_custommange_leavetime;
    private TextView tv_custommange_name;
    private TextView tv_custommange_phone;
    private EditText et_custommanage_name;
    private EditText et_custommanage_phone;
    private EditText et_custommanage_reson;
    private EditText et_custommanage_idcard;
    private EditText et_custommanage_carno;
    private EditText et_custommanage_address;
    private Calendar calendar;
    private String sTime;
    private String eTime;
    /**
     * This field is replaced on every popTimerPicker call; the save handler reads it, so it always
     * refers to the picker in the dialog that is currently open.
     */
    private WheelMain wheelMain;
    private String man_name;
    private String man_phone;
    private RadioButton rb_setting_man;
    private RadioButton rb_setting_women;
    private RadioGroup rg_setting_chinest_to_english;
    /**
     * 0 means male and 1 means female. The default of 0 matches the male button, which setData
     * checks.
     */
    private int sex = 0;
    Gson gson = new Gson();
    /**
     * Created in setData, shown just before setURL and dismissed in onFinished, so it stays up
     * until the request ends either way.
     */
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fg_custommanage, null);
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        bt_custommannage = (Button) view.findViewById(R.id.bt_custommannage);
        rl_custommange_gotime = (RelativeLayout) view.findViewById(R.id.rl_custommange_gotime);
        rl_custommange_leavetime = (RelativeLayout) view.findViewById(R.id.rl_custommange_leavetime);
        iv_custommange_gotime = (ImageView) view.findViewById(R.id.iv_custommange_gotime);
        iv_custommange_leavetime = (ImageView) view.findViewById(R.id.iv_custommange_leavetime);
        tv_custommange_gotime = (TextView) view.findViewById(R.id.tv_custommange_gotime);
        tv_custommange_leavetime = (TextView) view.findViewById(R.id.tv_custommange_leavetime);

        tv_custommange_name = (TextView) view.findViewById(R.id.tv_custommange_name);
        tv_custommange_phone = (TextView) view.findViewById(R.id.tv_custommange_phone);
        et_custommanage_name = (EditText) view.findViewById(R.id.et_custommanage_name);
        et_custommanage_phone = (EditText) view.findViewById(R.id.et_custommanage_phone);
        et_custommanage_reson = (EditText) view.findViewById(R.id.et_custommanage_reson);
        et_custommanage_idcard = (EditText) view.findViewById(R.id.et_custommanage_idcard);
        et_custommanage_carno = (EditText) view.findViewById(R.id.et_custommanage_carno);
        et_custommanage_address = (EditText) view.findViewById(R.id.et_custommanage_address);
        rg_setting_chinest_to_english = (RadioGroup) view.findViewById(R.id.rg_setting_chinest_to_english);
        rb_setting_man = (RadioButton) view.findViewById(R.id.rb_setting_man);
        rb_setting_women = (RadioButton) view.findViewById(R.id.rb_setting_women);
    }

    /**
     * Must run after init, because it uses the views it found. It builds the progress dialog,
     * registers the click targets and fills the host's fields.
     */
    private void setData() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在提交,请稍后...");
        bt_custommannage.setOnClickListener(this);
        rl_custommange_gotime.setOnClickListener(this);
        rl_custommange_leavetime.setOnClickListener(this);
        // The host's name and phone come from settings under the keys "EmpName" and "PhoneNO",
        // with "" as the default. They are both displayed and later sent as the host (Called*)
        // fields and as PhoneNO.
        man_name = SettingUtils.get(getActivity(), "EmpName", "");
        man_phone = SettingUtils.get(getActivity(), "PhoneNO", "");
        tv_custommange_name.setText(man_name);
        tv_custommange_phone.setText(man_phone);
        // The male button is checked before the listener is attached, so this call does not
        // trigger onCheckedChanged; sex keeps its default of 0, which agrees with it.
        rb_setting_man.setChecked(true);
        rg_setting_chinest_to_english.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rb_setting_man.getId()) {
                    sex = 0;
                } else if (checkedId == rb_setting_women.getId()) {
                    sex = 1;
                }
            }
        });
    }

    /**
     * Both time rows share popTimerPicker, which tells them apart by the row passed in. The submit
     * button sends nothing unless isSuccess returns true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_custommange_gotime:
                popTimerPicker(rl_custommange_gotime);
                break;
            case R.id.rl_custommange_leavetime:
                popTimerPicker(rl_custommange_leavetime);
                break;
            case R.id.bt_custommannage:
                if (isSuccess()) {
                    dialog.show();
                    setURL();
                }
                break;
        }
    }

    /**
     * Builds two maps from the same form values. The first is signed and includes MethodName but
     * not the signature. The second is the request body, which carries SignString and TimeStamp
     * but no MethodName. Both must use identical values, or the signature will not match the body.
     */
    private void setURL() {
        Map<String, String> params = new HashMap<>();
        // The first 10 digits of the epoch milliseconds give whole seconds. For example,
        // 1700000000123 becomes "1700000000". The same timeSign goes into the signed map and the
        // body.
        String timeSign = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String token = Urls.token;
        String sex_string;
        // Any sex value other than 0 is sent as the female label.
        if (sex == 0) {
            sex_string = "男";
        } else
            sex_string = "女";
        //sign加密
        params.put("PhoneNO", man_phone);
        params.put("CallerName", et_custommanage_name.getText().toString());
        params.put("CallerIDNo", et_custommanage_idcard.getText().toString());
        params.put("CallerSex", sex_string);
        params.put("CallerTel", et_custommanage_phone.getText().toString());
        params.put("CarNo", et_custommanage_carno.getText().toString());
        params.put("CallerCorpName", et_custommanage_address.getText().toString());
        params.put("CalledName", man_name);
        params.put("CalledTel", man_phone);
        params.put("InTime", tv_custommange_gotime.getText().toString());
        params.put("OutTime", tv_custommange_leavetime.getText().toString());
        params.put("CallReason", et_custommanage_reson.getText().toString());
        params.put("TimeStamp", timeSign);
        params.put("MethodName", "VisitOrder");
        // The signature is computed over the HashMap with the token. How the keys are ordered and
        // combined is decided by StringUtil.getSignString.
        String signString = StringUtil.getSignString(params, token);
        //请求参数
        Map<String, String> rawPrams = new LinkedHashMap<>();
        rawPrams.put("PhoneNO", man_phone);
        rawPrams.put("CallerName", et_custommanage_name.getText().toString());
        rawPrams.put("CallerIDNo", et_custommanage_idcard.getText().toString());
        rawPrams.put("CallerSex", sex_string);
        rawPrams.put("CallerTel", et_custommanage_phone.getText().toString());
        rawPrams.put("CarNo", et_custommanage_carno.getText().toString());
        rawPrams.put("CallerCorpName", et_custommanage_address.getText().toString());
        rawPrams.put("CalledName", man_name);
        rawPrams.put("CalledTel", man_phone);
        rawPrams.put("InTime", tv_custommange_gotime.getText().toString());
        rawPrams.put("OutTime", tv_custommange_leavetime.getText().toString());
        rawPrams.put("CallReason", et_custommanage_reson.getText().toString());
        rawPrams.put("SignString", signString);
        rawPrams.put("TimeStamp", timeSign);
        JSONObject param = new JSONObject(rawPrams);
        // Sent as a JSON body with a 15-second connect timeout. MethodName travels in the URL
        // query string rather than in the body.
        RequestParams entity = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=VisitOrder"));
        entity.setAsJsonContent(true);
        entity.setConnectTimeout(15000);
        entity.setBodyContent(param.toString());
        x.http().post(entity, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An RtnCode of 0 means the booking succeeded. Any other code shows the server's
                // RtnInfo and leaves the form open so the user can correct and resend it.
                CommonResponse commonResponse = gson.fromJson(result, CommonResponse.class);
                if (commonResponse.getRtnCode() != 0) {
                    Toast.makeText(getActivity(), commonResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    // On success the whole host activity is closed, not just this fragment.
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // getActivity() can be null if the fragment was detached while the request was
                // running, so the toast is skipped in that case.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "预约失败,请检查网络后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Dismissing here covers the success, error and cancel paths alike.
                dialog.dismiss();
            }
        });


    }

    /**
     * Each call inflates a new picker view and dialog, starting from the current date and time.
     * Save writes the chosen time into the row that was passed in, and Cancel only closes the
     * dialog.
     */
    private void popTimerPicker(final RelativeLayout rl) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.xtp_dg, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelMain = new WheelMain(view, true);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0), and it is passed to initDateTimePicker
        // unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, hour, minute);
        final AlertDialog dg = new AlertDialog.Builder(getActivity()).create();
        // The dialog is shown before its window content is replaced, so the custom view takes the
        // place of the AlertDialog's default layout. It is then stretched to full width and pinned
        // to the bottom.
        dg.show();
        Window window = dg.getWindow();
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        Button save = (Button) window.findViewById(R.id.dialog_tv_save);
        Button cancel = (Button) window.findViewById(R.id.dialog_tv_cancel);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
                // Only the arrival row is checked by id; any other row writes into the leave-time
                // field. Hiding the arrow icon once a time is set leaves room for the text.
                if (rl.getId() == R.id.rl_custommange_gotime) {
                    iv_custommange_gotime.setVisibility(View.GONE);
                    tv_custommange_gotime.setText(wheelMain.getTime());
                } else {
                    iv_custommange_leavetime.setVisibility(View.GONE);
                    tv_custommange_leavetime.setText(wheelMain.getTime());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dg.dismiss();
            }
        });
    }

    /**
     * Checks the fields in a fixed order: visitor name, phone, arrival time, leave time, reason,
     * ID number, plate and work unit. It stops at the first empty one, shows its prompt and
     * returns false.
     */
    private boolean isSuccess() {
        if (et_custommanage_name.getText().toString() == null || et_custommanage_name.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写访客姓名", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_custommanage_phone.getText().toString() == null || et_custommanage_phone.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写访客电话", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_custommange_gotime.getText().toString() == null || tv_custommange_gotime.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请选择到访时间", Toast.LENGTH_SHORT).show();
            return false;
        } else if (tv_custommange_leavetime.getText().toString() == null || tv_custommange_leavetime.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请选择离开时间", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_custommanage_reson.getText().toString() == null || et_custommanage_reson.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写访客事由", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_custommanage_idcard.getText().toString() == null || et_custommanage_idcard.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写身份证号", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_custommanage_carno.getText().toString() == null || et_custommanage_carno.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写来访车牌", Toast.LENGTH_SHORT).show();
            return false;
        } else if (et_custommanage_address.getText().toString() == null || et_custommanage_address.getText().toString().equals("")) {
            Toast.makeText(getActivity(), "请填写工作单位", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only the length is checked: exactly 18 characters passes, whatever they are. For
        // example, a 17-character entry gets the "correct ID number" prompt.
        if (et_custommanage_idcard.getText().toString().length() != 18) {
            Toast.makeText(getActivity(), "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
