/*
 * Shows one party-fee payment record, passed as a Parcelable under the "detail" extra, in seven
 * labelled text views, and the back layout closes the screen.
 */
package com.bm.zhdy.activity.dangfei;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.bm.zhdy.bean.DangFeiDetailBean;

/**
 * @class 交费详情
 */
public class DetailActivity extends BaseActivity {
	private LinearLayout search_leftLayout;
	private TextView search_titleText;
	private TextView tv_name;
	private TextView tv_idNo;
	private TextView tv_department;
	private TextView tv_account;
	private TextView tv_date;
	private TextView tv_money;
	private TextView tv_paydate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ac_dangfei_detail);
    search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
    search_titleText = (TextView) findViewById(R.id.search_titleText);
    search_titleText.setText("明细详情");
    search_leftLayout.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        finish();
        
      }
    });
    tv_name=(TextView)findViewById(R.id.tv_dangfei_detail_name);
    tv_idNo=(TextView)findViewById(R.id.tv_dangfei_detail_idNo);
    tv_department=(TextView)findViewById(R.id.tv_dangfei_detail_department);
    tv_account=(TextView)findViewById(R.id.tv_dangfei_detail_account);
    tv_date=(TextView)findViewById(R.id.tv_dangfei_detail_date);
    tv_money=(TextView)findViewById(R.id.tv_dangfei_detail_money);
    tv_paydate=(TextView)findViewById(R.id.tv_dangfei_detail_paydate);
    // The "detail" extra has to be present and of type DangFeiDetailBean.Data.DangFei, because
    // data is used without a null check.
    DangFeiDetailBean.Data.DangFei data=(DangFeiDetailBean.Data.DangFei) getIntent().getParcelableExtra("detail");
    tv_name.setText("姓名："+data.getName());
    tv_idNo.setText("身份证："+data.getIdNumber());
    tv_department.setText("所属组织："+data.getOrganizationName());
    tv_account.setText("缴费账号："+data.getCardNumber());
    tv_date.setText("所缴年月："+data.getYearmonth());
    // The amount appears as returned, followed by the currency unit, so a value of 50 becomes
    // "缴费金额：50元".
    tv_money.setText("缴费金额："+data.getMonthValue()+"元");
    tv_paydate.setText("缴费日期："+data.getPayMentTime());
	}
	
}
