/*
 * Binds the verify-email fragment's code input, notice and email text, and wires the verify button
 * to verifyEmail through a debouncing listener. unbind clears those three fields and the listener,
 * and throws if it is called twice.
 */
package com.renlevik.app.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class SettingsVerifyEmailFragment_ViewBinding implements Unbinder {
  private SettingsVerifyEmailFragment target;

  /**
   * Kept only so unbind can remove its click listener; the fragment has no field for this button.
   */
  private View btnVerifyView;

  public SettingsVerifyEmailFragment_ViewBinding(final SettingsVerifyEmailFragment target,
      View source) {
    this.target = target;

    View view;
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", EditTextWrapperView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.emailTextView = Utils.findRequiredViewAsType(source, R.id.email, "field 'emailTextView'", TextView.class);
    // A required lookup, so a layout without btn_verify makes binding fail.
    view = Utils.findRequiredView(source, R.id.btn_verify, "method 'verifyEmail'");
    btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.verifyEmail();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsVerifyEmailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputCode = null;
    target.notice = null;
    target.emailTextView = null;

    btnVerifyView.setOnClickListener(null);
    btnVerifyView = null;
  }
}
