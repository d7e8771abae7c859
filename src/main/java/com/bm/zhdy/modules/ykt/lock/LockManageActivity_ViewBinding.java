/*
 * Binds LockManageActivity's views. The constructor stores the title TextView in the target's
 * field and attaches click listeners to the modify and forget rows, and both listeners forward to
 * target.onClick. unbind() undoes this once by clearing the field and the listeners and dropping
 * every reference; a second call throws.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class LockManageActivity_ViewBinding<T extends LockManageActivity> implements Unbinder {
  protected T target;

  private View viewRlModifyPwd;

  private View viewRlForgetPwd;

  public LockManageActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field from the description string when
    // the id is missing or has another type.
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    View view;
    view = finder.findRequiredView(source, R.id.rl_modify_pwd, "method 'onClick'");
    viewRlModifyPwd = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_forget_pwd, "method 'onClick'");
    viewRlForgetPwd = view;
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

    viewRlModifyPwd.setOnClickListener(null);
    viewRlModifyPwd = null;
    viewRlForgetPwd.setOnClickListener(null);
    viewRlForgetPwd = null;

    this.target = null;
  }
}
