/*
 * ButterKnife binding that looks up each view of ElectronicAccountActivity by id, stores it in the
 * activity's fields and attaches click listeners that forward to onViewClicked. The constructor
 * does every lookup at once. unbind reverses this by clearing the activity fields and detaching
 * each listener it set. Views that have click handlers are also kept in this object's own fields
 * so that unbind can reach them. An instance can be unbound once; a second unbind throws.
 */
package com.bm.zhdy.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class ElectronicAccountActivity_ViewBinding<T extends ElectronicAccountActivity> implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * Click-target views are held here only so that unbind can remove their listeners.
     */
    private View searchRightClickView;

    private View llTransferIntoClickView;

    private View llRollOutClickView;

    private View llTopUpClickView;

    private View bindStateCardClickView;

    private View llTransferIntoAndOutClickView;

    public ElectronicAccountActivity_ViewBinding(T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the field when the layout lacks the id, so
        // a renamed layout view fails at bind time rather than later.
        view = finder.findRequiredView(source, R.id.search_left_text, "field 'searchLeftText'");
        target.searchLeftText = finder.castView(view, R.id.search_left_text, "field 'searchLeftText'", TextView.class);
        view = finder.findRequiredView(source, R.id.search_right_txtView, "field 'searchRightTxtView' and method 'onViewClicked'");
        target.searchRightTxtView = finder.castView(view, R.id.search_right_txtView, "field 'searchRightTxtView'", TextView.class);
        searchRightClickView = view;
        // DebouncingOnClickListener drops repeated taps that arrive in quick succession, then
        // passes the view to onViewClicked, which dispatches by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.search_titleText, "field 'searchTitleText'");
        target.searchTitleText = finder.castView(view, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
        view = finder.findRequiredView(source, R.id.iv_bank_type, "field 'ivBankType'");
        target.ivBankType = finder.castView(view, R.id.iv_bank_type, "field 'ivBankType'", ImageView.class);
        view = finder.findRequiredView(source, R.id.tv_bank_left, "field 'tvBankLeft'");
        target.tvBankLeft = finder.castView(view, R.id.tv_bank_left, "field 'tvBankLeft'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_bank_right, "field 'tvBankRight'");
        target.tvBankRight = finder.castView(view, R.id.tv_bank_right, "field 'tvBankRight'", TextView.class);
        view = finder.findRequiredView(source, R.id.tv_bank_balance, "field 'tvBankBalance'");
        target.tvBankBalance = finder.castView(view, R.id.tv_bank_balance, "field 'tvBankBalance'", TextView.class);
        view = finder.findRequiredView(source, R.id.ll_transfer_into, "field 'llTransferInto' and method 'onViewClicked'");
        target.llTransferInto = finder.castView(view, R.id.ll_transfer_into, "field 'llTransferInto'", LinearLayout.class);
        llTransferIntoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_roll_out, "field 'llRollOut' and method 'onViewClicked'");
        target.llRollOut = finder.castView(view, R.id.ll_roll_out, "field 'llRollOut'", LinearLayout.class);
        llRollOutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_top_up, "field 'llTopUp' and method 'onViewClicked'");
        target.llTopUp = finder.castView(view, R.id.ll_top_up, "field 'llTopUp'", LinearLayout.class);
        llTopUpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.bind_state_card, "field 'bindStateCard' and method 'onViewClicked'");
        target.bindStateCard = finder.castView(view, R.id.bind_state_card, "field 'bindStateCard'", Button.class);
        bindStateCardClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_bank_balance_text, "field 'tvBankBalanceText'");
        target.tvBankBalanceText = finder.castView(view, R.id.tv_bank_balance_text, "field 'tvBankBalanceText'", TextView.class);
        // This row has no activity field; it is looked up only to attach the click handler.
        view = finder.findRequiredView(source, R.id.ll_transfer_into_and_out, "method 'onViewClicked'");
        llTransferIntoAndOutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second call throws because the first one already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the activity drop its view references after unbinding.
        target.searchLeftText = null;
        target.searchRightTxtView = null;
        target.searchTitleText = null;
        target.ivBankType = null;
        target.tvBankLeft = null;
        target.tvBankRight = null;
        target.tvBankBalance = null;
        target.llTransferInto = null;
        target.llRollOut = null;
        target.llTopUp = null;
        target.bindStateCard = null;
        target.tvBankBalanceText = null;

        // Removing the listeners stops the views from holding the anonymous classes that reference
        // the activity.
        searchRightClickView.setOnClickListener(null);
        searchRightClickView = null;
        llTransferIntoClickView.setOnClickListener(null);
        llTransferIntoClickView = null;
        llRollOutClickView.setOnClickListener(null);
        llRollOutClickView = null;
        llTopUpClickView.setOnClickListener(null);
        llTopUpClickView = null;
        bindStateCardClickView.setOnClickListener(null);
        bindStateCardClickView = null;
        llTransferIntoAndOutClickView.setOnClickListener(null);
        llTransferIntoAndOutClickView = null;
    }
}
