/*
 * Creates the ButterKnife binding object for FUWUFragment; the returned Unbinder releases the
 * bindings again.
 */
package com.bm.zhdy.fragment.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FUWUFragment_ViewBinder implements ViewBinder<FUWUFragment> {
  @Override
  public Unbinder bind(Finder finder, FUWUFragment target, Object source) {
    return new FUWUFragment_ViewBinding<>(target, finder, source);
  }
}
