/*
 * Creates the FillCodeActivity_ViewBinding that wires views and clicks to a FillCodeActivity and
 * returns it as the Unbinder.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FillCodeActivity_ViewBinder implements ViewBinder<FillCodeActivity> {
  @Override
  public Unbinder bind(final Finder finder, final FillCodeActivity target, Object source) {
    return new FillCodeActivity_ViewBinding<>(target, finder, source);
  }
}
