/*
 * Creates the binding for a MeetingRoomReserveActivity by passing target, finder and source to
 * MeetingRoomReserveActivity_ViewBinding, returned as its Unbinder.
 */
package com.bm.zhdy.modules.meeting;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MeetingRoomReserveActivity_ViewBinder
    implements ViewBinder<MeetingRoomReserveActivity> {
  @Override
  public Unbinder bind(Finder finder, MeetingRoomReserveActivity target, Object source) {
    return new MeetingRoomReserveActivity_ViewBinding<>(target, finder, source);
  }
}
