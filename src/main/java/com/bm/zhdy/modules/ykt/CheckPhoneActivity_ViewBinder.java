/*
 * Creates the CheckPhoneActivity_ViewBinding that wires views and clicks to a CheckPhoneActivity
 * and returns it as the Unbinder.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CheckPhoneActivity_ViewBinder implements ViewBinder<CheckPhoneActivity> {
  @Override
  public Unbinder bind(final Finder finder, final CheckPhoneActivity target, Object source) {
    return new CheckPhoneActivity_ViewBinding<>(target, finder, source);
  }
}
