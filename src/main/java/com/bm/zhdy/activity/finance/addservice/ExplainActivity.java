package com.bm.zhdy.activity.finance.addservice;

import com.bm.zhdy.activity.LightWebActivity;

/**
 * 增值服务说明：网页显示extra "url"(value_link)，标题为extra "title"(value_name)
 */
public class ExplainActivity extends LightWebActivity {
}
