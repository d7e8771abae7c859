/*
 * Abstract base screen that shows a card-selection layout with back navigation. Tapping the back
 * area finishes the activity, and tapping the second card panel hides it and reveals the first.
 * onCreate binds the layout, init looks up the views, and only then does setData attach the
 * listeners, so that order must be kept.
 */
package com.bm.zhdy.activity.finance;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.BaseActivity;
import com.bm.zhdy.R;
import com.google.gson.Gson;

import net.tsz.afinal.FinalHttp;

public abstract class CardSelectActivity extends BaseActivity implements View.OnClickListener {

    private PopupWindow popupWindow;

    private FinalHttp fh;
    private Gson gson = new Gson();

    private LinearLayout search_leftLayout;
    private TextView search_titleText;
    private RelativeLayout rl_cardselect1, rl_cardselect2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_cardselect);
        fh = new FinalHttp();
        // Requests through this client time out after 15000.
        fh.configTimeout(15000);
        init();
        setData();
    }

    private void init() {
        search_leftLayout = (LinearLayout) findViewById(R.id.search_leftLayout);
        search_titleText = (TextView) findViewById(R.id.search_titleText);
        rl_cardselect1 = (RelativeLayout) findViewById(R.id.rl_cardselect1);
        rl_cardselect2 = (RelativeLayout) findViewById(R.id.rl_cardselect2);
    }

    private void setData() {
        search_leftLayout.setOnClickListener(this);
        search_titleText.setText("增值服务查询");
        rl_cardselect2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_leftLayout:
                finish();
                break;
            // The swap is one-way: nothing here shows the second panel again.
            case R.id.rl_cardselect2:
                rl_cardselect2.setVisibility(View.GONE);
                rl_cardselect1.setVisibility(View.VISIBLE);
                break;
        }
    }
}
