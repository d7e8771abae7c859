/*
 * Connects BindCardActivity's bound fields to views found in the source object. Clicks on
 * search_leftImg, next and tv_bank_add are routed to target.onClick through debounced listeners.
 * The constructor does every lookup at once, and a required view that is missing or of the wrong
 * type makes it throw. unbind undoes this: it nulls each bound field, detaches the three click
 * listeners and drops the target, so a second unbind hits the IllegalStateException check.
 */
package com.bm.zhdy.modules.ykt;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class BindCardActivity_ViewBinding<T extends BindCardActivity>
  implements Unbinder
{
  /**
   * Becomes null after unbind; this null marks the bindings as already cleared.
   */
  protected T target;
  /**
   * The three click views are kept only so unbind can remove their listeners.
   */
  private View searchLeftImgView;
  private View nextView;
  private View tvBankAddView;
  
  public BindCardActivity_ViewBinding(final T target, Finder finder, Object object)
  {
    this.target = target;
    
    // The description string is used in the error message if the view is missing.
    View view = finder.findRequiredView(object, R.id.search_leftImg, "field 'searchLeftImg' and method 'onClick'");
    target.searchLeftImg = ((ImageView)finder.castView(view, R.id.search_leftImg, "field 'searchLeftImg'", ImageView.class));
    searchLeftImgView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    // Views without a click handler are looked up and cast in a single call.
    target.searchTitleText = ((TextView)finder.findRequiredViewAsType(object, R.id.search_titleText, "field 'searchTitleText'", TextView.class));
    target.etCardNo = ((EditText)finder.findRequiredViewAsType(object, R.id.et_card_no, "field 'etCardNo'", EditText.class));
    
    view = finder.findRequiredView(object, R.id.next, "field 'next' and method 'onClick'");
    target.next = ((Button)finder.castView(view, R.id.next, "field 'next'", Button.class));
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
    target.etUser = ((EditText)finder.findRequiredViewAsType(object, R.id.et_user, "field 'etUser'", EditText.class));
    target.etTel = ((EditText)finder.findRequiredViewAsType(object, R.id.et_tel, "field 'etTel'", EditText.class));
    target.tv_name = ((TextView)finder.findRequiredViewAsType(object, R.id.textView2, "field 'tv_name'", TextView.class));
    target.tv_carNo = ((TextView)finder.findRequiredViewAsType(object, R.id.textView4, "field 'tv_carNo'", TextView.class));
    target.ivBankAdd = ((ImageView)finder.findRequiredViewAsType(object, R.id.iv_bank_add, "field 'ivBankAdd'", ImageView.class));
    
    view = finder.findRequiredView(object, R.id.tv_bank_add, "field 'tvBankAdd' and method 'onClick'");
    target.tvBankAdd = ((TextView)finder.castView(view, R.id.tv_bank_add, "field 'tvBankAdd'", TextView.class));
    tvBankAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View v)
      {
        target.onClick(v);
      }
    });
  }
  
  
  public void unbind()
  {
    BindCardActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    
    target.searchLeftImg = null;
    target.searchTitleText = null;
    target.etCardNo = null;
    target.next = null;
    target.etUser = null;
    target.etTel = null;
    target.tv_name = null;
    target.tv_carNo = null;
    target.ivBankAdd = null;
    target.tvBankAdd = null;
    
    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the target through these anonymous classes.
    searchLeftImgView.setOnClickListener(null);
    searchLeftImgView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    tvBankAddView.setOnClickListener(null);
    tvBankAddView = null;
    
    // Cleared last, so a repeated unbind is rejected by the check at the top.
    this.target = null;
  }
}
