/*
 * Creates a CardBlanceActivity_ViewBinding for the activity and view source and returns it as the
 * Unbinder that later releases the bindings.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardBlanceActivity_ViewBinder implements ViewBinder<CardBlanceActivity> {
  @Override public Unbinder bind(Finder finder, CardBlanceActivity target, Object source) {
    return new CardBlanceActivity_ViewBinding<>(target, finder, source);
  }
}
