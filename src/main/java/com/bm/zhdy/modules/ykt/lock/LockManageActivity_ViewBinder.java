/*
 * Hands each bind request for a LockManageActivity to a new LockManageActivity_ViewBinding,
 * returned as the Unbinder that releases it later.
 */
package com.bm.zhdy.modules.ykt.lock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockManageActivity_ViewBinder implements ViewBinder<LockManageActivity> {
  @Override
  public Unbinder bind(Finder finder, LockManageActivity target, Object source) {
    return new LockManageActivity_ViewBinding<>(target, finder, source);
  }
}
