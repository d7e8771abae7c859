/*
 * Creates a LockModifyActivity_ViewBinding for the given target, finder and source, and returns it
 * as its Unbinder.
 */
package com.bm.zhdy.modules.ykt.lock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockModifyActivity_ViewBinder implements ViewBinder<LockModifyActivity> {
  @Override
  public Unbinder bind(Finder finder, LockModifyActivity target, Object source) {
    return new LockModifyActivity_ViewBinding<>(target, finder, source);
  }
}
