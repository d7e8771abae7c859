/*
 * Answers a ButterKnife bind request for CommonSearchActivity by creating a
 * CommonSearchActivity_ViewBinding, which does every lookup and serves as the returned Unbinder.
 */
package com.bm.zhdy.modules.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonSearchActivity_ViewBinder implements ViewBinder<CommonSearchActivity> {
  @Override public Unbinder bind(Finder finder, CommonSearchActivity target, Object source) {
    return new CommonSearchActivity_ViewBinding<>(target, finder, source);
  }
}
