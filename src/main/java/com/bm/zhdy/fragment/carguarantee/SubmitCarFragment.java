/*
 * A fragment that only inflates a static layout, with no state, listeners or network calls.
 */
package com.bm.zhdy.fragment.carguarantee;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.zhdy.R;

/**
 * 公车保障-用车申请。用车申请没有服务器接口（旧版首页的"公车保障"也提示此功能暂未开通），
 * 页面只显示"此功能暂未开通"
 */
public class SubmitCarFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout parameters are not applied
        // against the container.
        return inflater.inflate(R.layout.fg_submitcar, null);
    }
}
