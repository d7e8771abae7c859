/*
 * Hands each bind request for a MyCardsActivity to a new MyCardsActivity_ViewBinding, returned as
 * the Unbinder that later releases it.
 */
package com.bm.zhdy.modules.ykt;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCardsActivity_ViewBinder implements ViewBinder<MyCardsActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCardsActivity target, Object source) {
    return new MyCardsActivity_ViewBinding<>(target, finder, source);
  }
}
