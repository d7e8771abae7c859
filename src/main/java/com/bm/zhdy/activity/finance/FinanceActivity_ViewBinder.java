/*
 * Butter Knife binder that makes a FinanceActivity_ViewBinding for the given FinanceActivity and
 * view source.
 */
package com.bm.zhdy.activity.finance;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FinanceActivity_ViewBinder implements ViewBinder<FinanceActivity> {
  @Override public Unbinder bind(Finder finder, FinanceActivity target, Object source) {
    return new FinanceActivity_ViewBinding<>(target, finder, source);
  }
}
