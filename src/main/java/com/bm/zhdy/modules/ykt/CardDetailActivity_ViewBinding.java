/*
 * Connects CardDetailActivity's view fields to views in its layout, routes clicks on five of those
 * views to the activity's onClick, and undoes both in unbind. The constructor asks the Finder for
 * each view by id on the given source and casts it to the field's type, passing a description that
 * names the field and any method. Each view that gets a listener is also kept in a private field
 * of this class. unbind must run at most once: it clears the target's fields, removes the
 * listeners from the saved views and drops the target, so a second call throws.
 */
package com.bm.zhdy.modules.ykt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class CardDetailActivity_ViewBinding<T extends CardDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are held here as well as in the target, because unbind needs them to
   * remove listeners after it has already nulled the target's fields.
   */
  private View view2131231584;

  private View view2131231509;

  private View view2131231481;

  private View view2131231549;

  private View view2131231544;

  /**
   * Every lookup is a required one, so a layout that lacks any of these ids fails during
   * construction instead of leaving a field null for later code.
   */
  public CardDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.ll_car_main = finder.findRequiredViewAsType(source, R.id.ll_car_main, "field 'll_car_main'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    view2131231584 = view;
    // DebouncingOnClickListener filters rapid repeated taps before it calls doClick, so a quick
    // double tap on these views reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    view = finder.findRequiredView(source, R.id.rl_kye, "field 'rlKye' and method 'onClick'");
    target.rlKye = finder.castView(view, R.id.rl_kye, "field 'rlKye'", RelativeLayout.class);
    view2131231509 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_bd, "field 'rlBd' and method 'onClick'");
    target.rlBd = finder.castView(view, R.id.rl_bd, "field 'rlBd'", RelativeLayout.class);
    view2131231481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_xfjl, "field 'rlXfjl' and method 'onClick'");
    target.rlXfjl = finder.castView(view, R.id.rl_xfjl, "field 'rlXfjl'", RelativeLayout.class);
    view2131231549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tcsj, "field 'rlTcsj' and method 'onClick'");
    target.rlTcsj = finder.castView(view, R.id.rl_tcsj, "field 'rlTcsj'", RelativeLayout.class);
    view2131231544 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = finder.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvCardNo = finder.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    target.tvCardStatus = finder.findRequiredViewAsType(source, R.id.tv_card_status, "field 'tvCardStatus'", TextView.class);
    target.tvPersoninfobank2 = finder.findRequiredViewAsType(source, R.id.tv_personinfobank2, "field 'tvPersoninfobank2'", TextView.class);
    target.tvPersoninfobalanceMobile = finder.findRequiredViewAsType(source, R.id.tv_personinfobalance_mobile, "field 'tvPersoninfobalanceMobile'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call is rejected with an exception
    // instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_car_main = null;
    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.rlKye = null;
    target.rlBd = null;
    target.rlXfjl = null;
    target.rlTcsj = null;
    target.tvName = null;
    target.tvCardNo = null;
    target.tvCardStatus = null;
    target.tvPersoninfobank2 = null;
    target.tvPersoninfobalanceMobile = null;

    // Listeners are removed through the saved views because the target's fields are already null
    // by now; this also releases the anonymous listeners that hold a reference to target.
    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131231509.setOnClickListener(null);
    view2131231509 = null;
    view2131231481.setOnClickListener(null);
    view2131231481 = null;
    view2131231549.setOnClickListener(null);
    view2131231549 = null;
    view2131231544.setOnClickListener(null);
    view2131231544 = null;

    // Clearing target last is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
