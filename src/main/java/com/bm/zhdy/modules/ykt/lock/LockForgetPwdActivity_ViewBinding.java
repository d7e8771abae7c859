/*
 * Assigns the four @BindView fields of a LockForgetPwdActivity and sends clicks on the countdown
 * button and the next view to its onClick. The next view has no field on the activity and is kept
 * here only so unbind can remove its listener. unbind nulls everything it set and refuses a second
 * call.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;
import com.bm.zhdy.view.CountdownButton;

public class LockForgetPwdActivity_ViewBinding<T extends LockForgetPwdActivity> implements Unbinder {
  protected T target;

  private View view2131230906;

  private View view2131231376;

  public LockForgetPwdActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.tvPhone = finder.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.etCode = finder.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // The countdown button is both a bound field and a click source, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.countdownButton, "field 'countdownButton' and method 'onClick'");
    target.countdownButton = finder.castView(view, R.id.countdownButton, "field 'countdownButton'", CountdownButton.class);
    view2131230906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is bound for next; the description string is what the error names if the id
    // is missing.
    view = finder.findRequiredView(source, R.id.next, "method 'onClick'");
    view2131231376 = view;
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
    // A null target means unbind already ran, since the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTitleText = null;
    target.tvPhone = null;
    target.etCode = null;
    target.countdownButton = null;

    view2131230906.setOnClickListener(null);
    view2131230906 = null;
    view2131231376.setOnClickListener(null);
    view2131231376 = null;

    this.target = null;
  }
}
