/*
 * Binds AuthLoginFragment's two inputs, its login button and its error text to the layout. It
 * sends btnLogin clicks to login and btnForgot clicks to forgotPassword. unbind clears all four
 * fields and both listeners, so the fragment's views are null after onDestroyView.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class AuthLoginFragment_ViewBinding implements Unbinder {
  private AuthLoginFragment target;

  /**
   * The click-target views are kept only so that unbind can detach their listeners.
   */
  private View viewLogin;

  private View viewForgotPassword;

  public AuthLoginFragment_ViewBinding(final AuthLoginFragment target, View source) {
    this.target = target;

    View view;
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'inputEmail'", EditTextWrapperView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", EditTextWrapperView.class);
    // The login button is both a field and a click target: it is found once and then cast to
    // Button.
    view = Utils.findRequiredView(source, R.id.btnLogin, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btnLogin, "field 'btnLogin'", Button.class);
    viewLogin = view;
    // The debounced listener ignores rapid repeat taps, which reduces duplicate submissions; the
    // Done key in the password field calls login directly and skips this debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    // A missing id throws at once, so the layout must contain all five ids used here.
    target.errorNotice = Utils.findRequiredViewAsType(source, R.id.txtErrorNotice, "field 'errorNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnForgot, "method 'forgotPassword'");
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPassword();
      }
    });
  }

  @Override
  public void unbind() {
    AuthLoginFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEmail = null;
    target.inputPassword = null;
    target.btnLogin = null;
    target.errorNotice = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;
  }
}
