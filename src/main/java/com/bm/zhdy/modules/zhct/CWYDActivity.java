/*
 * Runs a table-booking form: on start it fills name, phone, unit, note and party size from saved
 * settings, then asks the server for bookable dates. The response preselects the first date and
 * builds the date picker, and each selected date triggers a request for that date's lunch and
 * dinner slots, which rebuilds the two-level time picker. The unit can also be filled by the unit
 * chooser, which delivers a name and id through onNewIntent. On submit every field is checked in
 * order, the inputs are saved for next time, and the booking details are passed on to DCActivity.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.utils.StrUtils;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐位预定
 *
 */
public class CWYDActivity extends BaseActivity implements View.OnClickListener {

	private EditText tvName;
	private EditText tvPhone;
	private TextView tvUnit;
	private EditText et_person_num;
	private EditText et_note;
	private EditText etUnit;
	private TextView tvDate;
	private TextView tvTime;
	private TextView tvKw;
	private CheckBox tvFp;
	private Button next;
	/**
	 * Stays null until the dates response has been parsed, so tapping the date field before then
	 * does nothing.
	 */
	OptionsPickerView datePV;
	/**
	 * Date strings in server order; an option index from the date picker points into this list.
	 */
	private ArrayList<String> dateItems = new ArrayList<String>();
	OptionsPickerView timePV;
	/**
	 * Meal labels, with lunch first when present; timeItems2 runs parallel, so timeItems2.get(i)
	 * holds the slot strings for timeItems1.get(i).
	 */
	private ArrayList<String> timeItems1 = new ArrayList<String>();
	private ArrayList<ArrayList<String>> timeItems2 = new ArrayList<ArrayList<String>>();
	/**
	 * Set only in onNewIntent, together with the unit text.
	 */
	String deptId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhct_ac_cwyd);
		init();
	}

	/**
	 * Receives the unit chosen in DeptActivity; it fills the unit field that the form sends on. A
	 * missing or empty deptName leaves the unit and deptId unchanged.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String deptName = intent.getStringExtra("deptName");
		if (!StrUtils.isEmpty(deptName)) {
			tvUnit.setText(deptName);
			etUnit.setText(deptName);
			deptId = intent.getStringExtra("deptId");
		}
	}


	/**
	 * Binds views and listeners, restores saved inputs and starts the dates request, which drives
	 * the rest of the loading chain.
	 */
	private void init() {
		tvName = (EditText) findViewById(R.id.et_name);
		tvPhone = (EditText)findViewById(R.id.et_phone);
		et_note = (EditText) findViewById(R.id.et_note);
		tvUnit = (TextView) findViewById(R.id.tv_unit);
		et_person_num = (EditText) findViewById(R.id.et_person_num);
		etUnit = (EditText) findViewById(R.id.et_unit);
		tvDate = (TextView) findViewById(R.id.tv_date);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvKw = (TextView) findViewById(R.id.tv_kw);
		tvFp = (CheckBox) findViewById(R.id.tv_fp);
		next = (Button) findViewById(R.id.next);


		tvUnit.setOnClickListener(this);
		tvKw.setOnClickListener(this);
		tvDate.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		next.setOnClickListener(this);

		// 如果用户没有输入过餐位预定姓名/电话 则 默认为zhct_name/zhct_user_id
		if (StrUtils.isEmpty(SettingUtils.get(mContext, "fwct_person"))) {
			tvName.setText(SettingUtils.get(this, "zhct_name"));
		}else {
			tvName.setText(SettingUtils.get(this, "fwct_person"));
		}

		if (StrUtils.isEmpty(SettingUtils.get(mContext, "fwct_phone"))) {
			tvPhone.setText(SettingUtils.get(this, "zhct_user_id"));
		}else {
			tvPhone.setText(SettingUtils.get(this, "fwct_phone"));
		}

		// These three fields restore the values saved by the last accepted submit; unlike name and
		// phone they have no fallback key.
		etUnit.setText(SettingUtils.get(this, "fwct_unit"));
		et_note.setText(SettingUtils.get(this, "fwct_note"));
		et_person_num.setText(SettingUtils.get(this, "fwct_person_num"));

		getReserveDaysList();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_unit: {
			// No FROM extra is passed, so the chooser uses its default of 0, which routes the
			// final pick back to this form.
			startActivity(new Intent(mContext,DeptActivity.class));
		}
		break;
		case R.id.tv_date: {
			if (datePV != null) {
				datePV.show();
			}
		}
		break;
		case R.id.tv_time: {
			// Both lists are empty before the first slot response and whenever the chosen date has
			// neither lunch nor dinner slots, so the user is sent back to change the date.
			if (timeItems1.size() == 0 && timeItems2.size() == 0) {
				showToast("请调整用餐日期");
				return;
			} else {
				timePV.show();
			}
		}
		break;
		case R.id.next: {

				// Checks run in order and stop at the first failure, showing one toast per submit.
				if (StrUtils.isEmpty(tvName.getText().toString())) {
					showToast("姓名不能为空");
					return;
				}

				if (StrUtils.isEmpty(tvPhone.getText().toString())) {
					showToast("电话不能为空");
					return;
				}

			if (StrUtils.isEmpty(etUnit.getText().toString())) {
				showToast("请输入用餐单位");
				return;
			}

			if (StrUtils.isEmpty(et_person_num.getText().toString())) {
				showToast("人数不能为空");
				return;
			}

			// Text that is not a whole number within int range, such as "3.5", is rejected here;
			// "0" is rejected by the next check.
			int num;
			try {
				num = Integer.parseInt(et_person_num.getText().toString());
			} catch (NumberFormatException e) {
				showToast("请输入正确的人数");
				return;
			}
			if (num == 0) {
				showToast("人数不能为0");
				return;
			}

			// The date is normally filled automatically from the first bookable date, but the time
			// is cleared on every date change and must be picked again.
			if (StrUtils.isEmpty(tvDate.getText().toString())) {
				showToast("请选择用餐日期");
				return;
			}

			if (StrUtils.isEmpty(tvTime.getText().toString())) {
				showToast("请选择用餐时间");
				return;
			}

			// 记住输入
			SettingUtils.set(mContext, "fwct_unit", etUnit.getText().toString());
			// Saved only after all checks pass, so init never restores a rejected entry.
			SettingUtils.set(mContext, "fwct_person", tvName.getText().toString());
			SettingUtils.set(mContext, "fwct_phone", tvPhone.getText().toString());
			SettingUtils.set(mContext, "fwct_note", et_note.getText().toString());
			SettingUtils.set(mContext, "fwct_person_num", et_person_num.getText().toString());

			// The unit name comes from the editable unit text, whether typed or set by
			// onNewIntent; reserveTime holds the meal label, a space and the chosen slot value.
			Intent intent = new Intent(mContext, DCActivity.class)
					.putExtra("personName", tvName.getText().toString())
					.putExtra("personPhone", tvPhone.getText().toString())
					.putExtra("deptId", "")
					.putExtra("deptName", etUnit.getText().toString())
					.putExtra("personNumber", et_person_num.getText().toString())
					.putExtra("reserveDate", tvDate.getText().toString())
					.putExtra("reserveTime", tvTime.getText().toString())
					.putExtra("flavor",tvKw.getText().toString())
					.putExtra("note", et_note.getText().toString())
					.putExtra("isInvoice", tvFp.isChecked());
			startActivity(intent);

		}
		break;
		}
	}

	/**
	 * 初始化选择日期的PickerView
	 */
	private void initDatePickerView() {

		// Choosing a date also clears the time and refetches the slots, because a slot picked for
		// the old date may not exist on the new one.
		datePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				tvDate.setText(dateItems.get(options1).trim());
				tvTime.setText("");
				// 重新获取可用时间列表
				getRestTimeList();
			}
		}).setTitleText("")
				.setSubmitColor(0xFF000000)
				.setCancelColor(0xFF000000)
				.setDividerColor(0xFF000000)
				.setTextColorCenter(0xFF000000)
				.setContentTextSize(18).build();
		// Rebuilt after every dates response, so the picker always reflects the current dateItems.
		datePV.setPicker(dateItems);
	}

	/**
	 * 获得可预订的日期列表
	 */
	private void getReserveDaysList() {
		networkRequest.setURL(Urls.getReserveDaysList);
		networkRequest.putParams("restType", "rest");
		networkRequest.post("获得可预订的日期列表", null, false, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				try {
					// 日期列表
					JSONArray dataArr = new JSONObject(response).getJSONArray("data");

					// Cleared first so a repeated response replaces the dates rather than
					// appending duplicates.
					dateItems.clear();

					for (int i = 0; i < dataArr.length(); ++i) {
						dateItems.add(dataArr.getString(i));
					}

					// An empty data array makes get(0) throw; the outer catch then skips both the
					// slot request and the picker build, leaving no dates to choose.
					tvDate.setText(dateItems.get(0).trim());

					// 进行网络请求，获取该日期可用的时间列表
					getRestTimeList();

					// 重新设置日期选框
					initDatePickerView();

				} catch (Exception e) {
					// Parse and index failures are only logged; the form stays usable but without
					// a date list.
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 获得风味餐厅该日期可用的时间列表
	 */
	private void getRestTimeList() {

		// Sends whatever date tvDate currently shows, so both callers set tvDate before calling.
		networkRequest.setURL(Urls.getRestTimeList);
		networkRequest.putParams("reserveDate", tvDate.getText().toString());
		networkRequest.post("获得风味餐厅预定时间列表", null, false, new NetworkRequest.OnCallback() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);

				try {
					JSONObject obj = new JSONObject(response);
					JSONObject dataObj = null;
					JSONArray zcArr = null;
					JSONArray wcArr = null;
					try {
						dataObj = obj.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A missing slot list leaves its array null, and that meal is then left out of
					// the picker below.
					try {
						zcArr = dataObj.getJSONArray("middleTimeList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					try {
						wcArr = dataObj.getJSONArray("nightTimeList");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Both lists are cleared together to keep their indexes paired.
					timeItems1.clear();
					timeItems2.clear();

					// Lunch is added before dinner: with only an evening list, timeItems1 is just
					// the dinner label and index 0 maps to the dinner slots.
					if (zcArr != null && zcArr.length() > 0) {
						timeItems1.add("中餐");
						// 添加就餐时间
						ArrayList<String> times = new ArrayList<String>(zcArr.length());
						for (int i = 0; i < zcArr.length(); ++i) {
							// Each slot object's paramValue becomes one row of the second picker
							// column.
							times.add(zcArr.getJSONObject(i).getString("paramValue"));
						}
						timeItems2.add(times);
					}

					if (wcArr != null && wcArr.length() > 0) {
						timeItems1.add("晚餐");
						// 添加就餐时间
						ArrayList<String> times = new ArrayList<String>(wcArr.length());
						for (int i = 0; i < wcArr.length(); ++i) {
							times.add(wcArr.getJSONObject(i).getString("paramValue"));
						}
						timeItems2.add(times);
					}

					// 重新设置时间选框
					initTimePickerView();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * 初始化选择用餐时间的PickerView
	 */
	private void initTimePickerView() {
		timePV = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// options1 picks the meal and option2 indexes that meal's own slot list, e.g.
				// options1 = 1 with both meals present selects from the dinner slots.
				tvTime.setText(timeItems1.get(options1) + " " + timeItems2.get(options1).get(option2));
			}
		}).setTitleText("")
				.setSubmitColor(0xFF000000)
				.setCancelColor(0xFF000000)
				.setDividerColor(0xFF000000)
				.setTextColorCenter(0xFF000000)
				.setContentTextSize(18).build();
		// Linking the two lists makes the second column show only the slots of the meal chosen in
		// the first.
		timePV.setPicker(timeItems1, timeItems2);
	}


}
