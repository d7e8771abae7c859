/*
 * Binds a FeedbackActivity to its views: the constructor looks up both title radio buttons, the
 * text field, the button, the form layout and the feedback list, storing each in the activity's
 * fields. The two radio buttons and the button also get debounced click listeners that pass the
 * clicked view to the activity's onClick, which switches on its id. unbind nulls every field,
 * detaches those three listeners and refuses a second call.
 */
package com.bm.zhdy.modules.feedback;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bm.zhdy.R;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  private View view2131231666;

  private View view2131231667;

  private View view2131230859;

  public FeedbackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Views that are both a field and a click source are found once with findRequiredView and then
    // cast, so the same instance receives the field and the listener.
    view = finder.findRequiredView(source, R.id.title_rb1, "field 'titleRb1' and method 'onClick'");
    target.titleRb1 = finder.castView(view, R.id.title_rb1, "field 'titleRb1'", RadioButton.class);
    // Kept so unbind can remove this listener; the other two clickable views are held the same
    // way.
    view2131231666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_rb2, "field 'titleRb2' and method 'onClick'");
    target.titleRb2 = finder.castView(view, R.id.title_rb2, "field 'titleRb2'", RadioButton.class);
    view2131231667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editText = finder.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = finder.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = finder.castView(view, R.id.button, "field 'button'", Button.class);
    view2131230859 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llAddFeedback = finder.findRequiredViewAsType(source, R.id.ll_add_feedback, "field 'llAddFeedback'", LinearLayout.class);
    target.lvMyFeedbacks = finder.findRequiredViewAsType(source, R.id.lv_my_feedbacks, "field 'lvMyFeedbacks'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleRb1 = null;
    target.titleRb2 = null;
    target.editText = null;
    target.button = null;
    target.llAddFeedback = null;
    target.lvMyFeedbacks = null;

    // Listeners are removed through the saved view references rather than the activity fields
    // nulled just above, so clearing the fields first causes no problem.
    view2131231666.setOnClickListener(null);
    view2131231666 = null;
    view2131231667.setOnClickListener(null);
    view2131231667 = null;
    view2131230859.setOnClickListener(null);
    view2131230859 = null;

    this.target = null;
  }
}
