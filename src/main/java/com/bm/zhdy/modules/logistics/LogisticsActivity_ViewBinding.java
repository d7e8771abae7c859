/*
 * Attaches a LogisticsActivity to its views: the constructor fills the left image, name and phone
 * texts, message field, button and title text fields. It also gives the left image and the button
 * debounced listeners that forward the clicked view to the activity's onClick. unbind reverses
 * this, clearing the fields and both listeners, and throws if the binding was already released.
 */
package com.bm.zhdy.modules.logistics;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class LogisticsActivity_ViewBinding<T extends LogisticsActivity> implements Unbinder {
  protected T target;

  private View view2131231584;

  private View view2131230859;

  public LogisticsActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Found once and cast so the same view serves as the field and the click source; the saved
    // copy lets unbind detach its listener.
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    view2131231584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.editText = finder.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", Button.class);
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target signals an earlier unbind, so repeat calls fail instead of working on cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.tvName = null;
    target.tvPhone = null;
    target.editText = null;
    target.button = null;
    target.searchTitleText = null;

    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;

    this.target = null;
  }
}
