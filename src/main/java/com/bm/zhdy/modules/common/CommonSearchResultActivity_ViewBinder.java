/*
 * Answers a ButterKnife bind request for CommonSearchResultActivity by returning a new
 * CommonSearchResultActivity_ViewBinding as the Unbinder that releases its bindings.
 */
package com.bm.zhdy.modules.common;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonSearchResultActivity_ViewBinder implements ViewBinder<CommonSearchResultActivity> {
  @Override public Unbinder bind(Finder finder, CommonSearchResultActivity target, Object source) {
    return new CommonSearchResultActivity_ViewBinding<>(target, finder, source);
  }
}
