/*
 * Creates the CardRechargeActivity_ViewBinding that wires views and clicks to a
 * CardRechargeActivity, returning it as the Unbinder that later clears them.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardRechargeActivity_ViewBinder implements ViewBinder<CardRechargeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CardRechargeActivity target, Object source) {
    return new CardRechargeActivity_ViewBinding<>(target, finder, source);
  }
}
