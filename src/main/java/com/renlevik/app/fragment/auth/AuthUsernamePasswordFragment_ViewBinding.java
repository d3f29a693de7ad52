package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

/**
 * Binds the username and password fields, error text and the save and suggest buttons of
 * AuthUsernamePasswordFragment.
 */
public class AuthUsernamePasswordFragment_ViewBinding implements Unbinder {
  private AuthUsernamePasswordFragment target;

  private View viewSave;

  private View viewSuggest;

  /**
   * R.id.field is the username input here, as it is in AuthUsernameFragment. Every lookup is
   * required and throws if the layout lacks the id or has another view type there.
   */
  public AuthUsernamePasswordFragment_ViewBinding(final AuthUsernamePasswordFragment target, View source) {
    this.target = target;

    View view;
    target.usernameInput = Utils.findRequiredViewAsType(source, R.id.field, "field 'usernameInput'", EditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordInput'", EditText.class);
    target.errorNotice = Utils.findRequiredViewAsType(source, R.id.error_notice, "field 'errorNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", Button.class);
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    // The suggest button is not kept as a field; only its view is stored, so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_suggest, "method 'suggest'");
    viewSuggest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.suggest();
      }
    });
  }

  @Override
  public void unbind() {
    AuthUsernamePasswordFragment target = this.target;
    // Unbinding twice throws rather than being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameInput = null;
    target.passwordInput = null;
    target.errorNotice = null;
    target.save = null;

    // Listeners are removed so the buttons stop referencing the fragment after unbinding.
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewSuggest.setOnClickListener(null);
    viewSuggest = null;
  }
}
