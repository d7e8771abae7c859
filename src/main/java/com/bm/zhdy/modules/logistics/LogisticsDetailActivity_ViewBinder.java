/*
 * Builds the LogisticsDetailActivity binding from a finder and source; the returned Unbinder later
 * clears its views and click listeners.
 */
package com.bm.zhdy.modules.logistics;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LogisticsDetailActivity_ViewBinder implements ViewBinder<LogisticsDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, LogisticsDetailActivity target, Object source) {
    return new LogisticsDetailActivity_ViewBinding<>(target, finder, source);
  }
}
