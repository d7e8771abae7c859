/*
 * ButterKnife entry point for BindCardActivity that returns a BindCardActivity_ViewBinding, which
 * does the lookups and acts as the Unbinder.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindCardActivity_ViewBinder
  implements ViewBinder<BindCardActivity>
{
  public Unbinder bind(Finder finder, BindCardActivity target, Object source)
  {
    return new BindCardActivity_ViewBinding(target, finder, source);
  }
}
