/*
 * Connects MeetingRoomReserveActivity to its layout. The constructor looks up each required view
 * by ID, stores it in the matching activity field, and routes clicks on the back icon, submit
 * button and both time rows to the activity's onClick. unbind reverses this by nulling the fields
 * and removing the listeners, and it may run only once per binding.
 */
package com.bm.zhdy.modules.meeting;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class MeetingRoomReserveActivity_ViewBinding<T extends MeetingRoomReserveActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so unbind can detach their listeners; rl_st and rl_et have no
   * activity field, so this is their only reference.
   */
  private View searchLeftImgView;

  private View button3View;

  private View rlStView;

  private View rlEtView;

  public MeetingRoomReserveActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the ID is missing from the
    // layout, so every bound view must exist in meeting_room_ac_detail.
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    searchLeftImgView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.tvRoomName = finder.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.editText = finder.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = finder.findRequiredView(source, R.id.button3, "field 'button3' and method 'onClick'");
    target.button3 = finder.castView(view, R.id.button3, "field 'button3'", Button.class);
    button3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSTime = finder.findRequiredViewAsType(source, R.id.tv_sTime, "field 'tvSTime'", TextView.class);
    target.tvETime = finder.findRequiredViewAsType(source, R.id.tv_eTime, "field 'tvETime'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_st, "method 'onClick'");
    rlStView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_et, "method 'onClick'");
    rlEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.tvRoomName = null;
    target.recyclerView = null;
    target.editText = null;
    target.button3 = null;
    target.tvSTime = null;
    target.tvETime = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity.
    searchLeftImgView.setOnClickListener(null);
    searchLeftImgView = null;
    button3View.setOnClickListener(null);
    button3View = null;
    rlStView.setOnClickListener(null);
    rlStView = null;
    rlEtView.setOnClickListener(null);
    rlEtView = null;

    this.target = null;
  }
}
