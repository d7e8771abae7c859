/*
 * Fills the three TextView fields of LockModifyActivity by id through the finder, and unbind sets
 * them back to null. A second unbind call throws IllegalStateException, because the first one
 * clears target.
 */
package com.bm.zhdy.modules.ykt.lock;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class LockModifyActivity_ViewBinding<T extends LockModifyActivity> implements Unbinder {
  protected T target;

  public LockModifyActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Each field is looked up with findRequiredViewAsType, so a layout that lacks one of these ids
    // fails at binding time.
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.tvTip = finder.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvForgetPwd = finder.findRequiredViewAsType(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTitleText = null;
    target.tvTip = null;
    target.tvForgetPwd = null;

    this.target = null;
  }
}
