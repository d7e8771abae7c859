/*
 * Assigns each view field of LockSetupActivity by id through the finder and routes clicks on the
 * reset text view to the activity's onClick. unbind reverses this: it nulls every field, detaches
 * the click listener and drops the target, so a second call throws IllegalStateException.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class LockSetupActivity_ViewBinding<T extends LockSetupActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it installed on that view.
   */
  private View searchRightView;

  public LockSetupActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.rb1 = finder.findRequiredViewAsType(source, R.id.rb1, "field 'rb1'", RadioButton.class);
    target.rb2 = finder.findRequiredViewAsType(source, R.id.rb2, "field 'rb2'", RadioButton.class);
    target.rb3 = finder.findRequiredViewAsType(source, R.id.rb3, "field 'rb3'", RadioButton.class);
    target.rb4 = finder.findRequiredViewAsType(source, R.id.rb4, "field 'rb4'", RadioButton.class);
    target.rb5 = finder.findRequiredViewAsType(source, R.id.rb5, "field 'rb5'", RadioButton.class);
    target.rb6 = finder.findRequiredViewAsType(source, R.id.rb6, "field 'rb6'", RadioButton.class);
    target.rb7 = finder.findRequiredViewAsType(source, R.id.rb7, "field 'rb7'", RadioButton.class);
    target.rb8 = finder.findRequiredViewAsType(source, R.id.rb8, "field 'rb8'", RadioButton.class);
    target.rb9 = finder.findRequiredViewAsType(source, R.id.rb9, "field 'rb9'", RadioButton.class);
    View view;
    // The view is looked up once as a plain View, so the same reference serves both the typed
    // field and the listener registration.
    view = finder.findRequiredView(source, R.id.search_right_txtView, "field 'searchRightTxtView' and method 'onClick'");
    target.searchRightTxtView = finder.castView(view, R.id.search_right_txtView, "field 'searchRightTxtView'", TextView.class);
    searchRightView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before it calls doClick, which
    // forwards the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTitleText = null;
    target.rb1 = null;
    target.rb2 = null;
    target.rb3 = null;
    target.rb4 = null;
    target.rb5 = null;
    target.rb6 = null;
    target.rb7 = null;
    target.rb8 = null;
    target.rb9 = null;
    target.searchRightTxtView = null;
    target.tvTip = null;

    // Removing the listener stops the anonymous class from keeping a reference to the target after
    // unbinding.
    searchRightView.setOnClickListener(null);
    searchRightView = null;

    this.target = null;
  }
}
