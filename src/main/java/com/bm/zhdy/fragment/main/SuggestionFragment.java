/*
 * Shows a service page with three entries. The shared header's left part is hidden and a fixed
 * title is set. The second entry opens WebActivity on a fixed page address, and the first and
 * third only show a short toast saying the feature is not yet available.
 */
package com.bm.zhdy.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bm.zhdy.R;
import com.bm.zhdy.activity.WebActivity;

public class SuggestionFragment   extends Fragment  implements View.OnClickListener{

    private RelativeLayout rl_suggestion1;
    private LinearLayout search_leftLayout;
    private RelativeLayout rl_suggestion2;
    private RelativeLayout rl_suggestion3;
    private TextView search_titleText;
    private Intent mIntent = null;
    private boolean isLogin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_suggestion, null);
        init(view);
        setData();
        return view;
    }

    private void init(View view) {
        rl_suggestion1=(RelativeLayout)view.findViewById(R.id.rl_suggestion1);
        search_leftLayout=(LinearLayout)view.findViewById(R.id.search_leftLayout);
        search_titleText=(TextView)view.findViewById(R.id.search_titleText);
        rl_suggestion2=(RelativeLayout)view.findViewById(R.id.rl_suggestion2);
        rl_suggestion3=(RelativeLayout)view.findViewById(R.id.rl_suggestion3);
    }

    /**
     * Must run after init, because it uses the views init looked up; before that the fields are
     * null and setOnClickListener would throw.
     */
    private void setData() {
        rl_suggestion1.setOnClickListener(this);
        rl_suggestion2.setOnClickListener(this);
        rl_suggestion3.setOnClickListener(this);

        search_leftLayout.setVisibility(View.GONE);
        search_titleText.setText("服务直通车");
    }



    @Override
    public void onClick(View view) {
        // Dispatches on the ID of the clicked entry; any other view falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.rl_suggestion1:
                Toast.makeText(getActivity(),"此功能暂未开通",Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_suggestion2:
            // A new Intent is built on each click and replaces the one kept in mIntent; the page
            // address goes under the extra key "url".
            mIntent = new Intent(getActivity(), WebActivity.class);
            mIntent.putExtra("url", "http://203.0.113.10/bgyf/mobile/login.html");
            startActivity(mIntent);
            break;
            case R.id.rl_suggestion3:
                Toast.makeText(getActivity(),"此功能暂未开通",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
