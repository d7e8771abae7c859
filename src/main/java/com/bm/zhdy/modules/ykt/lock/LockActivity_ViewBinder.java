/*
 * Hands each bind request for a LockActivity to a new LockActivity_ViewBinding, returned as the
 * Unbinder that later releases it.
 */
package com.bm.zhdy.modules.ykt.lock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockActivity_ViewBinder implements ViewBinder<LockActivity> {
  @Override
  public Unbinder bind(Finder finder, LockActivity target, Object source) {
    return new LockActivity_ViewBinding<>(target, finder, source);
  }
}
