package com.bm.zhdy;

/**
 * 订餐网页：加载extra "url"。与SlideWebActivity同一界面(ac_food)，不传flag时不显示标题栏
 */
public class FoodWebActivity extends SlideWebActivity {
}
