/*
 * Creates the ButterKnife binding object for FUWUFragment2; the Unbinder it returns releases those
 * bindings again.
 */
package com.bm.zhdy.fragment.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FUWUFragment2_ViewBinder implements ViewBinder<FUWUFragment2> {
  @Override
  public Unbinder bind(Finder finder, FUWUFragment2 target, Object source) {
    return new FUWUFragment2_ViewBinding<>(target, finder, source);
  }
}
