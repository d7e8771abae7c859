/*
 * Builds a LockSetupActivity_ViewBinding for the target, finder and source, and returns it as the
 * Unbinder.
 */
package com.bm.zhdy.modules.ykt.lock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockSetupActivity_ViewBinder implements ViewBinder<LockSetupActivity> {
  @Override
  public Unbinder bind(Finder finder, LockSetupActivity target, Object source) {
    return new LockSetupActivity_ViewBinding<>(target, finder, source);
  }
}
