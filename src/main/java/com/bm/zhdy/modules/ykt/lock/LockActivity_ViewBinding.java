/*
 * Binds LockActivity's views. The constructor stores the title TextView in the target's field and
 * attaches click listeners to two views, and both listeners forward to target.onClick. unbind()
 * undoes this once by clearing the field and the listeners and dropping every reference; a second
 * call throws.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class LockActivity_ViewBinding<T extends LockActivity> implements Unbinder {
  protected T target;

  private View viewSearchLeftImg;

  private View viewTvForgetPwd;

  public LockActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field from the description string when
    // the id is missing or has another type.
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.search_leftImg, "method 'onClick'");
    viewSearchLeftImg = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "method 'onClick'");
    viewTvForgetPwd = view;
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
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTitleText = null;

    viewSearchLeftImg.setOnClickListener(null);
    viewSearchLeftImg = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;

    this.target = null;
  }
}
