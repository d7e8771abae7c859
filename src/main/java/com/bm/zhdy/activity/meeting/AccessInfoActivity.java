/*
 * Shows the details of one room booking. The booking arrives as a RoomData under the Intent extra
 * "data" and supplies the date, time range, room name and remark, while the user name and phone
 * come from saved settings. onCreate runs init to look up the views, then setData to attach click
 * listeners and fill the texts, so init must come first. The left header area closes the screen,
 * and the right header area opens a confirmation dialog.
 */
package com.bm.zhdy.activity.meeting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.entity.RoomData;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.view.CustomDialog;

/**
*预约详情界面
 */
public class AccessInfoActivity extends BaseActivity implements View.OnClickListener { 

	private RelativeLayout Rel_Layout;
	
	private LinearLayout search_leftLayout,search_rightLayout;   
	private TextView search_titleText,search_right_txtView;  
	private TextView tv_accessinfo_date,tv_accessinfo_time,tv_accessinfo_name,tv_accessinfo_user,tv_accessinfo_phone,tv_accessinfo_remark;
	
	/**
	 * Set once in setData from the launching Intent. The caller must put a RoomData under "data",
	 * or the first getter call in setData fails on null.
	 */
	private RoomData data;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_accessinfo);
		init();
		setData();
	}
	
    private void init() {
		Rel_Layout = (RelativeLayout)findViewById(R.id.Rel_Layout);
	    
	    search_leftLayout = (LinearLayout)findViewById(R.id.search_leftLayout); 
	    search_titleText = (TextView)findViewById(R.id.search_titleText);
	    search_rightLayout = (LinearLayout)findViewById(R.id.search_rightLayout);
	    search_right_txtView = (TextView)findViewById(R.id.search_right_txtView);
	    tv_accessinfo_date = (TextView)findViewById(R.id.tv_accessinfo_date);
	    tv_accessinfo_time = (TextView)findViewById(R.id.tv_accessinfo_time);
	    tv_accessinfo_name = (TextView)findViewById(R.id.tv_accessinfo_name);
	    tv_accessinfo_user = (TextView)findViewById(R.id.tv_accessinfo_user);
	    tv_accessinfo_phone = (TextView)findViewById(R.id.tv_accessinfo_phone);
	    tv_accessinfo_remark = (TextView)findViewById(R.id.tv_accessinfo_remark);
	}
	
    private void setData() {
		search_leftLayout.setOnClickListener(this); 
		search_rightLayout.setOnClickListener(this);
		// 取消预约按钮文字隐藏
		search_right_txtView.setText("取消预约");
		// The label text is set, but the view is hidden. The click listener sits on
		// search_rightLayout, not on this label.
		search_right_txtView.setVisibility(View.GONE);
		
		search_titleText.setText("预约详情");
		
		data = (RoomData) getIntent().getSerializableExtra("data");
		
		tv_accessinfo_date.setText(data.getRoomDate());
		// Joins start and end with two spaces on each side of the dash, e.g. "09:00" and "10:00"
		// become "09:00  -  10:00".
		tv_accessinfo_time.setText(data.getRoomStartTime() + "  -  " + data.getRoomEndTime());
		tv_accessinfo_name.setText(data.getRoomName());
		// Name and phone are read from saved settings, not from the booking, and fall back to ""
		// when unset.
		tv_accessinfo_user.setText(SettingUtils.get(this, "EmpName", ""));
		tv_accessinfo_phone.setText(SettingUtils.get(this, "PhoneNO", ""));
		tv_accessinfo_remark.setText(data.getRoomRemark());
		
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.search_leftLayout://返回键
			finish();
			break;
		case R.id.search_rightLayout://取消按钮
			setTwoDialog();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Back and outside touches are both disabled, so the dialog closes only through one of its two
	 * buttons.
	 */
	private void setTwoDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("是否取消预约？");
		// The negative slot holds the confirm label "确定". It dismisses the dialog, closes this
		// screen and shows a short toast, without touching the booking data.
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
						Toast.makeText(AccessInfoActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
					}
				});
		// The positive slot holds "取消", which only dismisses the dialog and leaves the details
		// screen open.
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();
	}

}
