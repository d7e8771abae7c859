/*
 * Connects a LogisticsDetailActivity to its views: the title text, left image, right text and
 * editText fields are filled from source. The left image and right text get debounced listeners
 * that forward the clicked view to onClick. unbind clears the four fields, detaches both listeners
 * and marks the binding released.
 */
package com.bm.zhdy.modules.logistics;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class LogisticsDetailActivity_ViewBinding<T extends LogisticsDetailActivity> implements Unbinder {
  protected T target;

  private View view2131231584;

  private View view2131231591;

  public LogisticsDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    view2131231584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_right_txtView, "field 'searchRightTxtView' and method 'onClick'");
    target.searchRightTxtView = finder.castView(view, R.id.search_right_txtView, "field 'searchRightTxtView'", TextView.class);
    view2131231591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // editText is bound as a plain TextView, matching the field's declared type in the activity.
    target.editText = finder.findRequiredViewAsType(source, R.id.editText, "field 'editText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTitleText = null;
    target.searchLeftImg = null;
    target.searchRightTxtView = null;
    target.editText = null;

    // The saved click views are used here because the activity fields holding the same views were
    // nulled above.
    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131231591.setOnClickListener(null);
    view2131231591 = null;

    this.target = null;
  }
}
