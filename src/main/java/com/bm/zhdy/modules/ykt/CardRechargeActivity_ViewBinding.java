/*
 * Binds the views of a CardRechargeActivity layout to its fields and routes clicks on the back
 * image and the next button to its onClick. The constructor looks up each required view by id and
 * casts it to the field's type. unbind reverses this by nulling the fields, removing both
 * listeners and dropping the target, so it can run only once per binding.
 */
package com.bm.zhdy.modules.ykt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class CardRechargeActivity_ViewBinding<T extends CardRechargeActivity> implements Unbinder {
  protected T target;

  /**
   * These two views are kept so unbind can remove the listeners set on them.
   */
  private View searchLeftImgView;

  private View nextView;

  public CardRechargeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    searchLeftImgView = view;
    // DebouncingOnClickListener drops repeat clicks that come in quick succession, so a double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.ivIcon = finder.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.ivIcon1 = finder.findRequiredViewAsType(source, R.id.iv_icon1, "field 'ivIcon1'", ImageView.class);
    target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The card label is bound last, but onCreate reads it only after bind returns, so the order
    // here does not matter.
    target.tvCardName = finder.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After a first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.ivIcon = null;
    target.ivIcon1 = null;
    target.etMoney = null;
    target.next = null;
    target.tvCardName = null;

    searchLeftImgView.setOnClickListener(null);
    searchLeftImgView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // Dropping the target keeps this binding from holding the activity after unbind.
    this.target = null;
  }
}
