/*
 * Connects a CommonSearchResultActivity to views found in source: the constructor fills the
 * activity's title text and result list fields and routes clicks on the left search image to its
 * onClick, and unbind undoes all of it.
 */
package com.bm.zhdy.modules.common;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class CommonSearchResultActivity_ViewBinding<T extends CommonSearchResultActivity> implements Unbinder {
  protected T target;

  private View view2131231584;

  public CommonSearchResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.lvSearchResult = finder.findRequiredViewAsType(source, R.id.lv_search_result, "field 'lvSearchResult'", ListView.class);
    // Only the listener is needed for the left image, so it is looked up without a cast and not
    // stored on the activity; the local copy is what unbind later detaches.
    view = finder.findRequiredView(source, R.id.search_leftImg, "method 'onClick'");
    view2131231584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchTitleText = null;
    target.lvSearchResult = null;

    view2131231584.setOnClickListener(null);
    view2131231584 = null;

    this.target = null;
  }
}
