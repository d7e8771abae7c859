/*
 * Callbacks that the page's JavaScript bridge uses to pass strings to its hosting screen.
 */
package com.bm.zhdy.activity;

public interface JsBridge {

    // 调用js返回字符
    void setTextViewValue(String text);
    void returnOrderValue(String value);
}
