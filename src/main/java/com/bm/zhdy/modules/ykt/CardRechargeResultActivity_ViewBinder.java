/*
 * Creates the CardRechargeResultActivity_ViewBinding that wires views and clicks to a
 * CardRechargeResultActivity, returning it as the Unbinder that clears them later.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardRechargeResultActivity_ViewBinder implements ViewBinder<CardRechargeResultActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CardRechargeResultActivity target, Object source) {
    return new CardRechargeResultActivity_ViewBinding<>(target, finder, source);
  }
}
