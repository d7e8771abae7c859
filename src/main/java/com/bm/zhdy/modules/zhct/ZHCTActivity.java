/*
 * Restaurant home menu. onCreate registers the activity as the click listener for the back area
 * and seven entries. onClick maps the clicked id to a target activity and starts it, while the
 * back area closes the screen. A subclass can override onClick to redirect single entries and pass
 * the rest here. ZhctDataBean holds the nested data.logType reply.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.modules.zhct.feedback.FeedbackActivity;
import com.bm.zhdy.modules.zhct.order.OrderRouteActivity;

/**
 * 智慧餐厅（旧版首页入口）：风味餐厅走餐位预定(CWYD)→点菜(DC)
 */
public class ZHCTActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhct_ac_home);
        // Each listener here is the activity itself, so every click lands in onClick below.
        findViewById(R.id.search_leftLayout).setOnClickListener(this);
        findViewById(R.id.tv_zhct_fwct).setOnClickListener(this);
        findViewById(R.id.tv_zhct_spwm).setOnClickListener(this);
        findViewById(R.id.tv_zhct_bxyd).setOnClickListener(this);
        findViewById(R.id.tv_zhct_zzcyd).setOnClickListener(this);
        findViewById(R.id.tv_zhct_orders).setOnClickListener(this);
        findViewById(R.id.tv_zhct_feedback).setOnClickListener(this);
        findViewById(R.id.tv_zhct_ygcf).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // c stays null for any id without a case, so such clicks start nothing.
        Class<?> c = null;
        switch (v.getId()) {
            case R.id.search_leftLayout:
                // Returns at once, so no activity is started after finishing.
                finish();
                return;
            case R.id.tv_zhct_fwct://风味餐厅
                c = CWYDActivity.class;
                break;
            case R.id.tv_zhct_spwm://食品外卖
                c = SPWMActivity.class;
                break;
            case R.id.tv_zhct_bxyd://包厢预订
                c = BXYDActivity.class;
                break;
            case R.id.tv_zhct_zzcyd://自助餐预订
                c = ZZCYDActivity.class;
                break;
            case R.id.tv_zhct_orders://我的订单
                c = OrderRouteActivity.class;
                break;
            case R.id.tv_zhct_feedback://意见反馈
                c = FeedbackActivity.class;
                break;
            case R.id.tv_zhct_ygcf://阳光厨房（后厨视频）
                c = YGCFActivity.class;
                break;
        }
        if (c != null) {
            // Starts the chosen screen on top; this menu is not finished.
            startActivity(new Intent(mContext, c));
        }
    }

    /**
     * 员工身份查询(OMS EmpInfo.ashx, logType=IsEmp)的返回：data.logType，"isOprt"为操作员
     */
    public static class ZhctDataBean {
        /**
         * ZhctDataBean has getters only; nothing in this class assigns the fields.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            private String logType;

            public String getLogType() {
                return logType;
            }
        }
    }
}
