/*
 * Fills the @BindView fields of a MyCardsActivity from its layout and sends clicks on the back
 * image and the bind-state button to its onClick. Both clickable views are kept here so that
 * unbind can detach their listeners, and unbind then nulls every field it set.
 */
package com.bm.zhdy.modules.ykt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class MyCardsActivity_ViewBinding<T extends MyCardsActivity> implements Unbinder {
  /**
   * Becomes null in unbind; that null is what makes a second unbind throw.
   */
  protected T target;

  private View view2131231584;

  private View view2131230771;

  public MyCardsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout lacking this view fails at bind
    // time rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    view2131231584 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.lvMyCards = finder.findRequiredViewAsType(source, R.id.lv_my_cards, "field 'lvMyCards'", ListView.class);
    view = finder.findRequiredView(source, R.id.bind_state_card, "field 'bindState' and method 'onClick'");
    target.bindState = finder.castView(view, R.id.bind_state_card, "field 'bindState'", Button.class);
    view2131230771 = view;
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
    // Guards against a second unbind after the fields and listeners are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.lvMyCards = null;
    target.bindState = null;

    // Removing the listeners drops their references to target, so the detached views no longer
    // hold the activity.
    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;

    this.target = null;
  }
}
