/*
 * Fills CardBlanceActivity's view fields and routes their clicks: the two title-bar views and
 * button2 call onClick, the two recharge rows call onViewClicked, each through a
 * DebouncingOnClickListener. Every view given a listener is kept here so unbind can detach it;
 * unbind then nulls the activity's fields and can run only once.
 */
package com.bm.zhdy.modules.ykt;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class CardBlanceActivity_ViewBinding<T extends CardBlanceActivity> implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind to mark the bindings cleared.
   */
  protected T target;

  /**
   * Views kept only so unbind can remove their click listeners.
   */
  private View view2131231584;

  private View view2131231591;

  private View view2131230861;

  private View view2131230835;

  private View view2131230803;

  public CardBlanceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The description string names the field and method that need the view and appears in the
    // error thrown when the view is missing.
    view = finder.findRequiredView(source, R.id.search_right_txtView, "field 'searchRightTxtView' and method 'onClick'");
    target.searchRightTxtView = finder.castView(view, R.id.search_right_txtView, "field 'searchRightTxtView'", TextView.class);
    view2131231591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBlance = finder.findRequiredViewAsType(source, R.id.tv_blance, "field 'tvBlance'", TextView.class);
    view = finder.findRequiredView(source, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class);
    view2131231584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchTitleText = finder.findRequiredViewAsType(source, R.id.search_titleText, "field 'searchTitleText'", TextView.class);
    target.etMoney = finder.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.tvCardName = finder.findRequiredViewAsType(source, R.id.tv_card_name, "field 'tvCardName'", TextView.class);
    view = finder.findRequiredView(source, R.id.btn_quick_recharge, "field 'btnQuickRecharge' and method 'onViewClicked'");
    target.btnQuickRecharge = finder.castView(view, R.id.btn_quick_recharge, "field 'btnQuickRecharge'", LinearLayout.class);
    view2131230835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_bank_top_up, "field 'btnBankTopUp' and method 'onViewClicked'");
    target.btnBankTopUp = finder.castView(view, R.id.btn_bank_top_up, "field 'btnBankTopUp'", LinearLayout.class);
    view2131230803 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // button2 has no field, only a click listener, so it is not cleared from the target in unbind.
    view = finder.findRequiredView(source, R.id.button2, "method 'onClick'");
    view2131230861 = view;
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
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchRightTxtView = null;
    target.tvBlance = null;
    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.etMoney = null;
    target.tvCardName = null;
    target.btnQuickRecharge = null;
    target.btnBankTopUp = null;

    // Listeners are removed so the views no longer call into the activity.
    view2131231591.setOnClickListener(null);
    view2131231591 = null;
    view2131231584.setOnClickListener(null);
    view2131231584 = null;
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131230803.setOnClickListener(null);
    view2131230803 = null;
    view2131230861.setOnClickListener(null);
    view2131230861 = null;

    this.target = null;
  }
}
