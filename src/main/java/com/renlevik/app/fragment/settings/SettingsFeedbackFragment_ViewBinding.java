/*
 * Binds inputFeedback and btnSend from the feedback layout into the fragment. It routes debounced
 * clicks on btnSend to sendFeedback, and unbind reverses this once.
 */
package com.renlevik.app.fragment.settings;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class SettingsFeedbackFragment_ViewBinding implements Unbinder {
  private SettingsFeedbackFragment target;

  /**
   * Kept so unbind can detach the click listener from the send button.
   */
  private View view2131296418;

  public SettingsFeedbackFragment_ViewBinding(final SettingsFeedbackFragment target, View source) {
    this.target = target;

    View view;
    target.inputFeedback = Utils.findRequiredViewAsType(source, R.id.inputFeedback, "field 'inputFeedback'", EditTextWrapperView.class);
    // One lookup serves both the btnSend field and the click target, so the view is found once and
    // then cast to Button.
    view = Utils.findRequiredView(source, R.id.btnSend, "field 'btnSend' and method 'sendFeedback'");
    target.btnSend = Utils.castView(view, R.id.btnSend, "field 'btnSend'", Button.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendFeedback();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFeedbackFragment target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputFeedback = null;
    target.btnSend = null;

    view2131296418.setOnClickListener(null);
    view2131296418 = null;
  }
}
