/*
 * Creates a CardDetailActivity_ViewBinding for the activity and view source and returns it as the
 * Unbinder for its bindings.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CardDetailActivity_ViewBinder implements ViewBinder<CardDetailActivity> {
  @Override public Unbinder bind(Finder finder, CardDetailActivity target, Object source) {
    return new CardDetailActivity_ViewBinding<>(target, finder, source);
  }
}
