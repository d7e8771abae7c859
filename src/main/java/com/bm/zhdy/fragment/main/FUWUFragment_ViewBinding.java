/*
 * Binds ten clickable views of FUWUFragment to its one onClick method and releases them again. The
 * constructor finds each required id, stores the view and sets a debouncing listener that calls
 * the target. unbind removes each listener, nulls each view field and finally nulls the target. It
 * binds the same ten ids as FUWUFragment2's binding, only in a different order.
 */
package com.bm.zhdy.fragment.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class FUWUFragment_ViewBinding<T extends FUWUFragment> implements Unbinder {
  /**
   * Nulled by unbind, which makes a repeated unbind detectable.
   */
  protected T target;

  /**
   * View fields exist only so unbind can detach their listeners.
   */
  private View viewLYktbl;

  private View viewLZjbl;

  private View viewLHkbl;

  private View viewLWxsb;

  private View viewLFcxxpt;

  private View viewLYjx;

  private View viewLYery;

  private View viewLBjfw;

  private View viewLDcfw;

  private View viewLClgl;

  /**
   * A layout missing any of these ids makes findRequiredView throw, and the string names the bound
   * method in that error.
   */
  public FUWUFragment_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.l_yktbl, "method 'onClick'");
    viewLYktbl = view;
    // Debouncing drops a click that comes in while an earlier one is still being handled, so rapid
    // taps open one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every view forwards to the same onClick, so the target switches on the clicked view's
        // id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_zjbl, "method 'onClick'");
    viewLZjbl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_hkbl, "method 'onClick'");
    viewLHkbl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_wxsb, "method 'onClick'");
    viewLWxsb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_fcxxpt, "method 'onClick'");
    viewLFcxxpt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_yjx, "method 'onClick'");
    viewLYjx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_yery, "method 'onClick'");
    viewLYery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_bjfw, "method 'onClick'");
    viewLBjfw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_dcfw, "method 'onClick'");
    viewLDcfw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.l_clgl, "method 'onClick'");
    viewLClgl = view;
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
    // target is null only after a previous unbind, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listeners releases each view's reference to the fragment.
    viewLYktbl.setOnClickListener(null);
    viewLYktbl = null;
    viewLZjbl.setOnClickListener(null);
    viewLZjbl = null;
    viewLHkbl.setOnClickListener(null);
    viewLHkbl = null;
    viewLWxsb.setOnClickListener(null);
    viewLWxsb = null;
    viewLFcxxpt.setOnClickListener(null);
    viewLFcxxpt = null;
    viewLYjx.setOnClickListener(null);
    viewLYjx = null;
    viewLYery.setOnClickListener(null);
    viewLYery = null;
    viewLBjfw.setOnClickListener(null);
    viewLBjfw = null;
    viewLDcfw.setOnClickListener(null);
    viewLDcfw = null;
    viewLClgl.setOnClickListener(null);
    viewLClgl = null;

    // Nulled after all views, so the check above catches any later call.
    this.target = null;
  }
}
