/*
 * Binds FinanceActivity's two LinearLayout fields and routes their clicks to onViewClicked. unbind
 * later clears the fields and listeners.
 */
package com.bm.zhdy.activity.finance;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class FinanceActivity_ViewBinding<T extends FinanceActivity> implements Unbinder {
  protected T target;

  /**
   * Views kept here so unbind can remove their click listeners.
   */
  private View view2131231202;

  private View view2131231228;

  public FinanceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks ll_bank.
    view = finder.findRequiredView(source, R.id.ll_bank, "field 'llBank' and method 'onViewClicked'");
    target.llBank = finder.castView(view, R.id.ll_bank, "field 'llBank'", LinearLayout.class);
    view2131231202 = view;
    // DebouncingOnClickListener passes each click on to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_increasing_profit, "field 'llIncreasingProfit' and method 'onViewClicked'");
    target.llIncreasingProfit = finder.castView(view, R.id.ll_increasing_profit, "field 'llIncreasingProfit'", LinearLayout.class);
    view2131231228 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call fails, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.llBank = null;
    target.llIncreasingProfit = null;

    view2131231202.setOnClickListener(null);
    view2131231202 = null;
    view2131231228.setOnClickListener(null);
    view2131231228 = null;

    this.target = null;
  }
}
