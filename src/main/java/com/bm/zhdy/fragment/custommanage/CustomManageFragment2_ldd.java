/*
 * Collects a visitor appointment for the signed-in employee and posts it to the card-info service.
 * onCreateView looks up the views, wires the click handlers, fills in the host name and phone from
 * stored settings, and registers with EventBus; onDestroyView unregisters. Tapping the reason row
 * or the arrival-time row opens a chooser that writes into the matching TextView. The submit
 * button runs isSuccess and, only if every check passes, shows the progress dialog and calls
 * setURL, which reads the same widgets, signs the fields and posts them as JSON. onEvent can
 * prefill the form from a Customer posted on the bus.
 */
package com.bm.zhdy.fragment.custommanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.entity.CommonResponse;
import com.bm.zhdy.entity.Customer;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CustomManageFragment2_ldd extends Fragment implements View.OnClickListener {
    //姓名，电话
    private EditText et_custommanage_name, et_custommanage_phone;
    //事由
    private LinearLayout ll_custommanage_reson;
    private TextView tv_custommanage_reson;
    //到达时间
    private LinearLayout ll_custommange_gotime;
    private TextView tv_custommange_gotime,tv_custommange_name,tv_custommange_phone;
    //身份证
    private EditText et_custommanage_idcard;
    //车牌
    private EditText et_custommanage_carno;
    //提交
    private Button bt_custommannage;
    //接待人姓名
    private String man_name;
    /**
     * man_name and man_phone come from the EmpName and PhoneNO settings in setData, with an empty
     * string passed as the default. Both are sent as the called party, and man_phone also fills
     * PhoneNO.
     */
    private String man_phone;
    /**
     * Created in setData, shown on submit just before setURL, and dismissed in the request's
     * onFinished, which xUtils calls after success, error or cancel.
     */
    ProgressDialog dialog;
    /**
     * Replaced on each popTimerPicker call, so the confirm button reads from the wheel of the
     * dialog currently open.
     */
    private WheelMain wheelMain;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private Calendar calendar;
    private String sTime;
    private String eTime;
     Gson gson = new Gson();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's layout_* attributes are not
        // resolved against container.
        View inflate = inflater.inflate(R.layout.fg_custommanage2_ldd, null);
        // setData uses the views that init finds, so init must run first. Registering only after
        // both means onEvent can only write into widgets that already exist.
        init(inflate);
        setData();
        EventBus.getDefault().register(this);

        return inflate;
    }

    @Override
    public void onDestroyView() {
        // This pairs with the register call in onCreateView, so Customer events stop arriving once
        // the views that onEvent writes to are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void init(View view) {
        tv_custommange_name = (TextView) view.findViewById(R.id.tv_custommange_name);
        tv_custommange_phone = (TextView) view.findViewById(R.id.tv_custommange_phone);
        et_custommanage_name = (EditText) view.findViewById(R.id.et_custommanage_name);
        et_custommanage_phone = (EditText) view.findViewById(R.id.et_custommanage_phone);
        et_custommanage_idcard = (EditText) view.findViewById(R.id.et_custommanage_idcard);
        ll_custommange_gotime = (LinearLayout) view.findViewById(R.id.ll_custommange_gotime);
        tv_custommange_gotime = (TextView) view.findViewById(R.id.tv_custommange_gotime);
        et_custommanage_carno = (EditText) view.findViewById(R.id.et_custommanage_carno);
        ll_custommanage_reson = (LinearLayout) view.findViewById(R.id.ll_custommanage_reson);
        tv_custommanage_reson = (TextView) view.findViewById(R.id.tv_custommanage_reson);
        bt_custommannage = (Button) view.findViewById(R.id.bt_custommannage);
    }

    private void setData() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在提交,请稍后...");
        bt_custommannage.setOnClickListener(this);
        ll_custommange_gotime.setOnClickListener(this);
        ll_custommanage_reson.setOnClickListener(this);
        man_name = SettingUtils.get(getActivity(), "EmpName", "");
        man_phone = SettingUtils.get(getActivity(), "PhoneNO", "");
        tv_custommange_name.setText(man_name);
        tv_custommange_phone.setText(man_phone);

    }

    /**
     * Handles clicks from three views. Reason and time only change displayed text; submit is the
     * only path to the network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_custommange_gotime:
                popTimerPicker();
                break;
            case R.id.ll_custommanage_reson:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The array is final so the anonymous listener can read it. which is the tapped
                // index, 0 or 1, so the chosen label is copied into the reason field.
                final String items[] = new String[]{"工作对接", "个人原因"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_custommanage_reson.setText(items[which]);
                    }
                });
                builder.show();
                break;
            case R.id.bt_custommannage:
                // On failure isSuccess has already shown a toast, so nothing else happens here.
                if (isSuccess()){
                    dialog.show();
                    setURL();
                }
                break;
        }
    }

    /**
     * Builds the VisitOrder request from the current form state. The visitor's sex and company are
     * fixed literals, and OutTime is a fixed string rather than a user choice. The same values are
     * entered twice: once in the map that is signed and once in the JSON body.
     */
    private void setURL() {

        //传入系统当前的时间戳：
        Map<String, String> headers = new HashMap<>();
        // The 13-digit millisecond value is cut to its first 10 digits, which gives whole seconds
        // since the epoch, e.g. "…123" milliseconds become the same second without the last three
        // digits.
        String TimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
        String token = Urls.token;
        headers.put("PhoneNO", man_phone);
        headers.put("CallerName", et_custommanage_name.getText().toString());
        headers.put("CallerIDNo", et_custommanage_idcard.getText().toString());
        headers.put("CallerSex", "男");
        headers.put("CallerTel", et_custommanage_phone.getText().toString());
        headers.put("CarNo", et_custommanage_carno.getText().toString());
        headers.put("CallerCorpName", "示例企业");
        headers.put("CalledName", man_name);
        headers.put("CalledTel", man_phone);
        headers.put("InTime", tv_custommange_gotime.getText().toString());
        headers.put("OutTime", "2066-09-03 15:00");
        headers.put("CallReason", tv_custommanage_reson.getText().toString());
        headers.put("TimeStamp", TimeStamp);
        headers.put("MethodName", "VisitOrder");

        // The signature is taken over the header map with the shared Urls.token. That map includes
        // MethodName, which the body does not carry; the body instead adds SignString. Any field
        // changed in one map must be changed in the other, or the signature will not match the
        // body.
        String signString = StringUtil.getSignString(headers, token);

        // LinkedHashMap iterates in insertion order while the JSON object is built.
        Map<String, String> body = new LinkedHashMap<>();
        body.put("PhoneNO", man_phone);
        body.put("CallerName", et_custommanage_name.getText().toString());
        body.put("CallerIDNo", et_custommanage_idcard.getText().toString());
        body.put("CallerSex", "男");
        body.put("CallerTel", et_custommanage_phone.getText().toString());
        body.put("CarNo", et_custommanage_carno.getText().toString());
        body.put("CallerCorpName", "示例企业");
        body.put("CalledName", man_name);
        body.put("CalledTel", man_phone);
        body.put("InTime", tv_custommange_gotime.getText().toString());
        body.put("OutTime", "2066-09-03 15:00");
        body.put("CallReason", tv_custommanage_reson.getText().toString());
        body.put("SignString", signString);
        body.put("TimeStamp", TimeStamp);
        String jsonObject = new JSONObject(body).toString();

        // The body is posted as JSON content with a connect timeout of 15 * 1000 ms, i.e. 15
        // seconds.
        RequestParams params = new RequestParams(Urls.server("http://203.0.113.10:9060/SvrCardInfo.ashx?MethodName=VisitOrder"));
        params.setAsJsonContent(true);
        params.setConnectTimeout(15 * 1000);
        params.setBodyContent(jsonObject);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Parsing happens before the activity check. The null test covers both a detached
                // fragment and a null result, which Gson returns for empty input.
                CommonResponse commonResponse = gson.fromJson(result, CommonResponse.class);
                if (getActivity() == null || commonResponse == null) {
                    return;
                }
                // An RtnCode of 0 means the booking was accepted: a success toast is shown and the
                // host activity is finished. Any other code shows the server's RtnInfo and leaves
                // the form open for another try.
                if (commonResponse.getRtnCode() != 0) {
                    Toast.makeText(getActivity(), commonResponse.getRtnInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "预约成功", Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "预约失败，请检查网络", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The dismissal runs here rather than in onSuccess or onError, so the spinner
                // closes on every outcome, including cancellation.
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens a date-time wheel anchored to the bottom and seeded with the current local time.
     * Confirm writes wheelMain.getTime() into the arrival-time field; cancel leaves the field
     * unchanged.
     */
    private void popTimerPicker() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View timepickerview = inflater.inflate(R.layout.xtp_dg, null);
        ScreenInfo screenInfo = new ScreenInfo(getActivity());
        wheelMain = new WheelMain(timepickerview, true);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to initDateTimePicker as is.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int h = calendar.get(Calendar.HOUR_OF_DAY);
        int m = calendar.get(Calendar.MINUTE);
        wheelMain.initDateTimePicker(year, month, day, h, m);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

        // The content view is replaced only after show(), because AlertDialog installs its own
        // layout when it is first created during show. Setting the picker layout earlier would be
        // overwritten.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(timepickerview);
        // The dialog takes the full screen width and only the height its content needs, and sits
        // at the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // The buttons are found through the window once the picker layout has become its content,
        // so the lookups hit the inflated timepickerview.
        Button sure = (Button) window.findViewById(R.id.dialog_tv_save);
        Button cancel = (Button) window.findViewById(R.id.dialog_tv_cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                tv_custommange_gotime.setText(wheelMain.getTime());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one toast appears
     * per tap. The order is name, phone, arrival time, reason, ID number, plate, then ID length.
     * Only equals("") is tested, so a name made only of spaces counts as filled.
     */
    private boolean isSuccess() {
        if (et_custommanage_name.getText().toString()==null||et_custommanage_name.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写访客姓名", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_custommanage_phone.getText().toString()==null||et_custommanage_phone.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写访客电话", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_custommange_gotime.getText().toString()==null||tv_custommange_gotime.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请选择到访时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (tv_custommanage_reson.getText().toString()==null||tv_custommanage_reson.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写访客事由", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_custommanage_idcard.getText().toString()==null||et_custommanage_idcard.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (et_custommanage_carno.getText().toString()==null||et_custommanage_carno.getText().toString().equals("")){
            Toast.makeText(getActivity(), "请填写来访车牌", Toast.LENGTH_SHORT).show();
            return false;
        }
        // This check tests length only. An ID of 17 characters passes the emptiness check above
        // but fails here; any 18 characters, letters included, pass.
        if (et_custommanage_idcard.getText().toString().length() !=18){
            Toast.makeText(getActivity(), "请填写正确的身份证号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows a centred dialog with two options. Tapping either one writes its label into that same
     * TextView inside the dialog and closes it. The width and height are raw pixel values (1000 by
     * 400), not dp.
     */
    private void showPopupWindow() {

        final Dialog dialog = new Dialog(getActivity());

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fg_custommanangerf2, null);

        dialog.setContentView(dialogView);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 10;
        lp.y = 10;
        lp.width = 1000;
        lp.height = 400;
        lp.alpha = 1f;
        dialogWindow.setAttributes(lp);

        final TextView tv1 = (TextView) dialogView.findViewById(R.id.tv1);
        final TextView tv2 = (TextView) dialogView.findViewById(R.id.tv2);

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv1.setText("工作对接");
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv2.setText("个人原因");
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Receives the Customer that MyOrderFragment posts when a list item is tapped, and copies its
     * visitor fields into the form. The host name and phone keep the values read from settings.
     * The post is not sticky, so the event only lands if this fragment is registered at that
     * moment.
     */
    @Subscribe
    public void onEvent(Customer customer) {
        if (customer != null){
            et_custommanage_name.setText(customer.getCallerName());
            et_custommanage_phone.setText(customer.getCallerTel());
            et_custommanage_idcard.setText(customer.getCallerIDNo());
            tv_custommange_gotime.setText(customer.getInTime());
            et_custommanage_carno.setText(customer.getCarNo());
            tv_custommanage_reson.setText(customer.getCallReason());
        }


    }
}
