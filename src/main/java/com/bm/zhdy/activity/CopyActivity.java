/*
 * Displays the ac_aaaaaa layout and sets its header title to the fixed text "标题" (title); it has
 * no other behaviour.
 */
package com.bm.zhdy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;

public class CopyActivity extends BaseActivity {

    private TextView search_titleText;// 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_aaaaaa);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        search_titleText.setText("标题");
    }
}
