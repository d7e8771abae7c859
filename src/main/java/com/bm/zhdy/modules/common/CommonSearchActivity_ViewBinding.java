/*
 * Finds the views of CommonSearchActivity in the given source, stores them in the activity's
 * fields and connects seven clickable ones to the activity's onClick. Each clickable view is also
 * kept in a field here, so unbind can remove the listener it set. unbind clears the activity
 * fields and listeners and then drops the target, so a second call throws.
 */
package com.bm.zhdy.modules.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class CommonSearchActivity_ViewBinding<T extends CommonSearchActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind uses null here as the sign that the
   * bindings are already cleared.
   */
  protected T target;

  /**
   * Each of these seven fields holds one clickable view, only so unbind can remove its listener.
   */
  private View view2131624055;

  private View view2131624165;

  private View view2131624167;

  private View view2131624169;

  private View view2131624170;

  private View view2131624171;

  private View view2131624172;

  public CommonSearchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the text names the field and method so the
    // error shows which binding broke.
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    view2131624055 = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely before it
    // forwards to doClick, so a double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title and date text views get no listener, since onClick does not list their ids.
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.startTime = finder.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_start, "field 'rlStart' and method 'onClick'");
    // castView checks the view's type against RelativeLayout and names the field in the error when
    // it does not match.
    target.rlStart = finder.castView(view, R.id.rl_start, "field 'rlStart'", RelativeLayout.class);
    view2131624165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.endTime = finder.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_end, "field 'rlEnd' and method 'onClick'");
    target.rlEnd = finder.castView(view, R.id.rl_end, "field 'rlEnd'", RelativeLayout.class);
    view2131624167 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'", Button.class);
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek' and method 'onClick'");
    target.tvWeek = finder.castView(view, R.id.tv_week, "field 'tvWeek'", TextView.class);
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth' and method 'onClick'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'", TextView.class);
    view2131624171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quarter, "field 'quarter' and method 'onClick'");
    target.quarter = finder.castView(view, R.id.quarter, "field 'quarter'", TextView.class);
    view2131624172 = view;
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
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.startTime = null;
    target.rlStart = null;
    target.endTime = null;
    target.rlEnd = null;
    target.btnSearch = null;
    target.tvWeek = null;
    target.tvMonth = null;
    target.quarter = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    view2131624055.setOnClickListener(null);
    view2131624055 = null;
    view2131624165.setOnClickListener(null);
    view2131624165 = null;
    view2131624167.setOnClickListener(null);
    view2131624167 = null;
    view2131624169.setOnClickListener(null);
    view2131624169 = null;
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
    view2131624171.setOnClickListener(null);
    view2131624171 = null;
    view2131624172.setOnClickListener(null);
    view2131624172 = null;

    // Cleared last, which makes any later unbind hit the check above.
    this.target = null;
  }
}
