/*
 * Hands each bind request for a LockForgetPwdActivity to a new LockForgetPwdActivity_ViewBinding,
 * returned as the Unbinder that releases it.
 */
package com.bm.zhdy.modules.ykt.lock;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LockForgetPwdActivity_ViewBinder implements ViewBinder<LockForgetPwdActivity> {
  @Override
  public Unbinder bind(Finder finder, LockForgetPwdActivity target, Object source) {
    return new LockForgetPwdActivity_ViewBinding<>(target, finder, source);
  }
}
