/*
 * Binds the views of a CheckPhoneActivity layout to its fields and routes clicks on the back image
 * and the next button to its onClick. The constructor finds each required view by id and casts it
 * to the field's type. unbind nulls those fields, removes both listeners and drops the target, so
 * a second unbind throws.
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

public class CheckPhoneActivity_ViewBinding<T extends CheckPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener set on this view; the same holds for nextView.
   */
  private View searchLeftImgView;

  private View nextView;

  public CheckPhoneActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    searchLeftImgView = view;
    // Debouncing listeners drop repeat taps that come in quick succession, so next cannot open two
    // code screens from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    view = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(view, R.id.next, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A required lookup: a layout without et_card_no fails here instead of leaving the field null.
    target.etCardNo = finder.findRequiredViewAsType(source, R.id.et_card_no, "field 'etCardNo'", EditText.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.next = null;
    target.etCardNo = null;

    searchLeftImgView.setOnClickListener(null);
    searchLeftImgView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    // Clearing the target keeps this binding from holding the activity and marks the binding as
    // used.
    this.target = null;
  }
}
