/*
 * Reuses the parent's menu but sends the flavour restaurant entry straight to DCNewActivity; every
 * other click goes to ZHCTActivity.onClick.
 */
package com.bm.zhdy.modules.zhct;

import android.content.Intent;
import android.view.View;

import com.bm.zhdy.R;

/**
 * 智慧餐厅（首页菜单"智慧餐厅"）：与ZHCTActivity同一菜单，风味餐厅直接进入新版点菜(DCNew)
 */
public class ZHCTNew2Activity extends ZHCTActivity {

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_zhct_fwct) {
            startActivity(new Intent(mContext, DCNewActivity.class));
            return;
        }
        super.onClick(v);
    }
}
