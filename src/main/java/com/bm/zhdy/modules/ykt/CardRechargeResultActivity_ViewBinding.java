/*
 * Binds the views of a CardRechargeResultActivity layout to its fields and routes clicks on the
 * back image, the right title text and the done button to its onClick. The constructor finds each
 * required view by id. Views that only take clicks are kept in private fields rather than assigned
 * to the target. unbind nulls the fields, removes all three listeners and drops the target, so it
 * can run only once.
 */
package com.bm.zhdy.modules.ykt;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class CardRechargeResultActivity_ViewBinding<T extends CardRechargeResultActivity> implements Unbinder {
  protected T target;

  private View searchLeftImgView;

  /**
   * This view and the done view get no field on the target and are held only so unbind can remove
   * their listeners.
   */
  private View rightTextView;

  private View doneView;

  public CardRechargeResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    searchLeftImgView = view;
    // Debouncing listeners drop repeat taps that come in quick succession before they reach
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.tvCardNail = finder.findRequiredViewAsType(source, R.id.tv_card_nail, "field 'tvCardNail'", TextView.class);
    target.tvMoney = finder.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // A required lookup, so the layout must contain this id even though onClick takes no action
    // for it.
    view = finder.findRequiredView(source, R.id.search_right_txtView, "method 'onClick'");
    rightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.done, "method 'onClick'");
    doneView = view;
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
    // After a first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.tvCardNail = null;
    target.tvMoney = null;

    searchLeftImgView.setOnClickListener(null);
    searchLeftImgView = null;
    rightTextView.setOnClickListener(null);
    rightTextView = null;
    doneView.setOnClickListener(null);
    doneView = null;

    this.target = null;
  }
}
