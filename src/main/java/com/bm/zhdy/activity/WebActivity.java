package com.bm.zhdy.activity;

/**
 * 网页界面：加载extra "url"（服务直通车表单、办公OA、房产管理、信用卡链接等）。
 * 与LightWebActivity相同，调用方一般不传标题
 */
public class WebActivity extends LightWebActivity {
}
