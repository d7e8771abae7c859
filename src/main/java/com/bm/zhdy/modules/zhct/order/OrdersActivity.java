/*
 * Shows a five-tab order screen: a ViewPager holds five fragments, and a row of five buttons, each
 * paired with an underline image, acts as the tab bar. A tab's look is its selected flag, text
 * color and underline drawable, and it is set by hand in three places keyed to the same array
 * index: onPageSelected, the start-up switch in initData, and onClick. onCreate must call initView
 * first, because the styling and initData use the views it looks up; initData then builds the
 * pager and moves to the tab named by the "from" intent extra. initAdmin separately asks the
 * server about the stored user, and a "1" answer reveals tv_look, which opens OrderLookActivity.
 */
package com.bm.zhdy.modules.zhct.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.zhdy.R;
import com.bm.zhdy.modules.base.BaseActivity;
import com.bm.zhdy.network.Urls;
import com.bm.zhdy.util.SettingUtils;
import com.bm.zhdy.util.ldd.network.NetworkRequest;
import com.bm.zhdy.view.NoScrollViewPager;

import org.json.JSONObject;

/**
 * Implements OnClickListener so that one onClick can serve all five tab buttons, which initView
 * registers with this activity.
 */
public class OrdersActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in initView and used by initData and onClick, so it is null until initView has run.
     */
    private NoScrollViewPager viewpager;
    private LinearLayout mainBottom;
    /**
     * Each tab is a RelativeLayout container, a Button whose selected state and text color mark
     * the active tab, and an ImageView whose drawable is the underline: shape_line_theme when
     * active, shape_line_white when not.
     */
    private RelativeLayout rlWaitReply;
    private Button btnWaitReply;
    private ImageView ivWaitReply;
    private RelativeLayout rlReplied;
    private Button btnReplied;
    private ImageView ivReplied;
    private RelativeLayout rlComplete;
    private Button btnComplete;
    private ImageView ivComplete;
    private RelativeLayout rlTeam;
    private Button btnTeam;
    private ImageView ivTeam;
    private RelativeLayout rlOrderAll;
    private Button btnOrderAll;
    private ImageView ivOrderAll;
    /**
     * The adapter reads this array on every getItem and getCount call, so it must be filled before
     * setAdapter; a fragment's position in it is its tab index.
     */
    private Fragment[] fragments;
    /**
     * Each fragment instance is created once in initData and reused for its page for the life of
     * the activity.
     */
    private FWCTFragment fwctFragment;
    private SPWMFragment spwmFragment;
    private BXYDFragment bxydFragment;
    private ZZCFragment zzcFragment;
    private OrderAllFragment orderAllFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null for views not
        // yet inflated.
        setContentView(R.layout.zhct_orders);
        initView();
        // Styles tab 0 as active before the pager exists. btnOrderAll and ivOrderAll are not
        // touched here; the switch at the end of initData sets all five tabs and replaces this
        // state.
        btnWaitReply.setSelected(true);
        btnReplied.setSelected(false);
        btnComplete.setSelected(false);
        btnTeam.setSelected(false);
        btnWaitReply.setTextColor(getResources().getColor(R.color.colorAccent));
        btnReplied.setTextColor(getResources().getColor(R.color.grey));
        btnComplete.setTextColor(getResources().getColor(R.color.grey));
        btnTeam.setTextColor(getResources().getColor(R.color.grey));
        ivWaitReply.setImageResource(R.drawable.shape_line_theme);
        ivReplied.setImageResource(R.drawable.shape_line_white);
        ivComplete.setImageResource(R.drawable.shape_line_white);
        ivTeam.setImageResource(R.drawable.shape_line_white);
        // Runs after the styling above so that a non-zero "from" extra can override it.
        initData();
        // The only effect of initAdmin is on tv_look, so the tabs work the same whatever the
        // server answers.
        initAdmin();
    }

    /**
     * Posts to Urls.checkAppAdmin through the networkRequest inherited from BaseActivity, then
     * reads the "data" field of the JSON reply in the success callback.
     */
    private void initAdmin() {
        networkRequest.setURL(Urls.checkAppAdmin);
        // The adminPhone parameter is whatever is stored under the "zhct_user_id" key, read
        // through SettingUtils with mContext.
        networkRequest.putParams("adminPhone", SettingUtils.get(mContext, "zhct_user_id"));
        networkRequest.post("admin", null, true, new NetworkRequest.OnCallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A reply that is not JSON, or that lacks "data", throws here or on the next
                    // line; the catch below prints the trace and leaves tv_look as the layout set
                    // it.
                    JSONObject obj = new JSONObject(result);
                    String data = obj.getString("data");
                    // Only a data value that reads as "1" reveals the view. Any other value, such
                    // as "0", skips this block, so tv_look keeps its visibility from the layout.
                    if ("1".equals(data)) { // 可以查看
                        // Looked up inside the callback, after the layout has been set in
                        // onCreate; the click listener is attached only when the view is shown.
                        TextView tvLook = (TextView) findViewById(R.id.tv_look);
                        tvLook.setVisibility(View.VISIBLE);
                        tvLook.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts OrderLookActivity on top of this one, using the mContext
                                // inherited from BaseActivity.
                                startActivity(new Intent(mContext, OrderLookActivity.class));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initData() {

        // All five fragments are built up front, so the adapter never has to create one lazily in
        // getItem.
        orderAllFragment = new OrderAllFragment();
        fwctFragment = new FWCTFragment();
        spwmFragment = new SPWMFragment();
        bxydFragment = new BXYDFragment();
        zzcFragment = new ZZCFragment();

        // The position in this array is the tab index used everywhere else. It must match the
        // cases in both switches below and the setCurrentItem arguments in onClick: 0 风味餐厅,
        // 1 食品外卖, 2 包厢, 3 自助餐, 4 全部.
        fragments = new Fragment[]{fwctFragment, spwmFragment, bxydFragment, zzcFragment, orderAllFragment};

        // Uses the support fragment manager so that the pager can add and reattach these fragment
        // instances as pages come into range.
        FragmentPagerAdapter fa = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int arg0) {
                // Returns the pre-built instance for the position. The adapter calls this only for
                // a position whose fragment is not already in the manager, so arg0 stays within 0
                // to 4.
                return fragments[arg0];
            }

            @Override
            public int getCount() {
                // Five pages, one per tab; adding a fragment to the array also needs a new case in
                // both switches and in onClick.
                return fragments.length;
            }
        };
        viewpager.setAdapter(fa);

        // Keeps the tab row in step with the pager whenever the selected page changes, including
        // changes made by setCurrentItem in onClick and initData.
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {


                // Each case marks exactly one tab: selected, colorAccent text and the
                // shape_line_theme underline, while the other four get grey text and
                // shape_line_white. For example, index 2 activates btnComplete and ivComplete.
                switch (index) {
                    case 0:
                        btnWaitReply.setSelected(true);
                        btnReplied.setSelected(false);
                        btnComplete.setSelected(false);
                        btnTeam.setSelected(false);
                        btnOrderAll.setSelected(false);

                        btnWaitReply.setTextColor(getResources().getColor(R.color.colorAccent));
                        btnReplied.setTextColor(getResources().getColor(R.color.grey));
                        btnComplete.setTextColor(getResources().getColor(R.color.grey));
                        btnTeam.setTextColor(getResources().getColor(R.color.grey));
                        btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                        ivWaitReply.setImageResource(R.drawable.shape_line_theme);
                        ivReplied.setImageResource(R.drawable.shape_line_white);
                        ivComplete.setImageResource(R.drawable.shape_line_white);
                        ivTeam.setImageResource(R.drawable.shape_line_white);
                        ivOrderAll.setImageResource(R.drawable.shape_line_white);
                        break;
                    case 1:
                        btnWaitReply.setSelected(false);
                        btnReplied.setSelected(true);
                        btnComplete.setSelected(false);
                        btnTeam.setSelected(false);
                        btnOrderAll.setSelected(false);

                        btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                        btnReplied.setTextColor(getResources().getColor(R.color.colorAccent));
                        btnComplete.setTextColor(getResources().getColor(R.color.grey));
                        btnTeam.setTextColor(getResources().getColor(R.color.grey));
                        btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                        ivWaitReply.setImageResource(R.drawable.shape_line_white);
                        ivReplied.setImageResource(R.drawable.shape_line_theme);
                        ivComplete.setImageResource(R.drawable.shape_line_white);
                        ivTeam.setImageResource(R.drawable.shape_line_white);
                        ivOrderAll.setImageResource(R.drawable.shape_line_white);
                        break;
                    case 2:
                        btnWaitReply.setSelected(false);
                        btnReplied.setSelected(false);
                        btnComplete.setSelected(true);
                        btnTeam.setSelected(false);
                        btnOrderAll.setSelected(false);

                        btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                        btnReplied.setTextColor(getResources().getColor(R.color.grey));
                        btnComplete.setTextColor(getResources().getColor(R.color.colorAccent));
                        btnTeam.setTextColor(getResources().getColor(R.color.grey));
                        btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                        ivWaitReply.setImageResource(R.drawable.shape_line_white);
                        ivReplied.setImageResource(R.drawable.shape_line_white);
                        ivComplete.setImageResource(R.drawable.shape_line_theme);
                        ivTeam.setImageResource(R.drawable.shape_line_white);
                        ivOrderAll.setImageResource(R.drawable.shape_line_white);
                        break;
                    case 3:
                        btnWaitReply.setSelected(false);
                        btnReplied.setSelected(false);
                        btnComplete.setSelected(false);
                        btnTeam.setSelected(true);
                        btnOrderAll.setSelected(false);

                        btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                        btnReplied.setTextColor(getResources().getColor(R.color.grey));
                        btnComplete.setTextColor(getResources().getColor(R.color.grey));
                        btnTeam.setTextColor(getResources().getColor(R.color.colorAccent));
                        btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                        ivWaitReply.setImageResource(R.drawable.shape_line_white);
                        ivReplied.setImageResource(R.drawable.shape_line_white);
                        ivComplete.setImageResource(R.drawable.shape_line_white);
                        ivTeam.setImageResource(R.drawable.shape_line_theme);
                        ivOrderAll.setImageResource(R.drawable.shape_line_white);
                        break;
                    case 4:
                        btnWaitReply.setSelected(false);
                        btnReplied.setSelected(false);
                        btnComplete.setSelected(false);
                        btnTeam.setSelected(false);
                        btnOrderAll.setSelected(true);

                        btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                        btnReplied.setTextColor(getResources().getColor(R.color.grey));
                        btnComplete.setTextColor(getResources().getColor(R.color.grey));
                        btnTeam.setTextColor(getResources().getColor(R.color.grey));
                        btnOrderAll.setTextColor(getResources().getColor(R.color.colorAccent));

                        ivWaitReply.setImageResource(R.drawable.shape_line_white);
                        ivReplied.setImageResource(R.drawable.shape_line_white);
                        ivComplete.setImageResource(R.drawable.shape_line_white);
                        ivTeam.setImageResource(R.drawable.shape_line_white);
                        ivOrderAll.setImageResource(R.drawable.shape_line_theme);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // Callers choose the opening tab through the int extra "from"; when it is absent, the
        // default 0 opens the first tab.
        int index = getIntent().getIntExtra("from", 0);

        // onPageSelected fires only when the page actually changes, and with index 0 the pager may
        // already be on page 0. The switch below therefore applies the same styling directly, so
        // the tab row is correct either way.
        viewpager.setCurrentItem(index, true);
        // Same styling as onPageSelected, case by case. There is no default, so an index outside 0
        // to 4 matches no case and leaves the styling that onCreate set.
        switch (index) {
            case 0:
                btnWaitReply.setSelected(true);
                btnReplied.setSelected(false);
                btnComplete.setSelected(false);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.colorAccent));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_theme);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);
                break;
            case 1:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(true);
                btnComplete.setSelected(false);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.colorAccent));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_theme);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);

                break;
            case 2:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(false);
                btnComplete.setSelected(true);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.colorAccent));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_theme);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);
                break;
            case 3:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(false);
                btnComplete.setSelected(false);
                btnTeam.setSelected(true);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.colorAccent));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_theme);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);
                break;
            case 4:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(false);
                btnComplete.setSelected(false);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(true);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.colorAccent));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_theme);
                break;
        }

    }

    @Override
    public void onClick(View v) {

        // Each case styles the tapped tab as active with black text, then smooth-scrolls the pager
        // to that tab's index. When the page changes, onPageSelected then runs and repaints the
        // row with colorAccent, so the final colors come from the listener.
        switch (v.getId()) {
            case R.id.btn_wait_reply:
                btnWaitReply.setSelected(true);
                btnReplied.setSelected(false);
                btnComplete.setSelected(false);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.black));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_theme);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);

                // Smooth scroll to position 0, the 风味餐厅 fragment in the array.
                viewpager.setCurrentItem(0, true);

                break;
            case R.id.btn_replied:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(true);
                btnComplete.setSelected(false);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.black));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_theme);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_white);

                // Index 1 must match the position of this tab's fragment in the fragments array.
                viewpager.setCurrentItem(1, true);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);
                break;
            case R.id.btn_complete:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(false);
                btnComplete.setSelected(true);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.black));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_theme);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);
                // Index 2 matches the third fragment in the array, the same number used in case 2
                // of both switches.
                viewpager.setCurrentItem(2, true);
                break;
            case R.id.btn_team:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(false);
                btnComplete.setSelected(false);
                btnTeam.setSelected(true);
                btnOrderAll.setSelected(false);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.black));
                btnOrderAll.setTextColor(getResources().getColor(R.color.grey));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_theme);
                ivOrderAll.setImageResource(R.drawable.shape_line_white);

                // Index 3 matches the fourth fragment in the array.
                viewpager.setCurrentItem(3, true);
                break;
            case R.id.btn_order_all:
                btnWaitReply.setSelected(false);
                btnReplied.setSelected(false);
                btnComplete.setSelected(false);
                btnTeam.setSelected(false);
                btnOrderAll.setSelected(true);

                btnWaitReply.setTextColor(getResources().getColor(R.color.grey));
                btnReplied.setTextColor(getResources().getColor(R.color.grey));
                btnComplete.setTextColor(getResources().getColor(R.color.grey));
                btnTeam.setTextColor(getResources().getColor(R.color.grey));
                btnOrderAll.setTextColor(getResources().getColor(R.color.black));

                ivWaitReply.setImageResource(R.drawable.shape_line_white);
                ivReplied.setImageResource(R.drawable.shape_line_white);
                ivComplete.setImageResource(R.drawable.shape_line_white);
                ivTeam.setImageResource(R.drawable.shape_line_white);
                ivOrderAll.setImageResource(R.drawable.shape_line_theme);
                // Index 4 is the last position, fragments.length minus one.
                viewpager.setCurrentItem(4, true);
                break;
        }
    }


    /**
     * Must run after setContentView and before any styling. It looks up every tab view and the
     * pager, and registers this activity as click listener on the five buttons only, not on their
     * RelativeLayout containers.
     */
    private void initView() {
        mainBottom = (LinearLayout) findViewById(R.id.main_bottom);
        rlWaitReply = (RelativeLayout) findViewById(R.id.rl_wait_reply);
        btnWaitReply = (Button) findViewById(R.id.btn_wait_reply);
        ivWaitReply = (ImageView) findViewById(R.id.iv_wait_reply);
        rlReplied = (RelativeLayout) findViewById(R.id.rl_replied);
        btnReplied = (Button) findViewById(R.id.btn_replied);
        ivReplied = (ImageView) findViewById(R.id.iv_replied);
        rlComplete = (RelativeLayout) findViewById(R.id.rl_complete);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        ivComplete = (ImageView) findViewById(R.id.iv_complete);
        rlTeam = (RelativeLayout) findViewById(R.id.rl_team);
        btnTeam = (Button) findViewById(R.id.btn_team);
        ivTeam = (ImageView) findViewById(R.id.iv_team);
        rlOrderAll = (RelativeLayout) findViewById(R.id.rl_order_all);
        btnOrderAll = (Button) findViewById(R.id.btn_order_all);
        ivOrderAll = (ImageView) findViewById(R.id.iv_order_all);

        // Cast to NoScrollViewPager, so the layout must declare that class for the viewpager id or
        // the cast throws.
        viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);

        btnWaitReply.setOnClickListener(this);
        btnReplied.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        btnTeam.setOnClickListener(this);
        btnOrderAll.setOnClickListener(this);
    }

    /**
     * Public setters let other code replace a tab's label text. They exist only for the first four
     * tabs; btnOrderAll has none, and none of them changes selection or styling.
     */
    public void setBtnWaitReply(String text) {
        btnWaitReply.setText(text);
    }

    public void setBtnReplied(String text) {
        btnReplied.setText(text);
    }

    public void setBtnComplete(String text) {
        btnComplete.setText(text);
    }

    public void setBtnTeam(String text) {
        btnTeam.setText(text);
    }
}
