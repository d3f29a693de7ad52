/*
 * Connects AuthDeleteAccountFragment to its inflated layout: the constructor fills inputReason,
 * sends btnDelete clicks to deleteAccount and sends btnCancel clicks to cancel. unbind undoes all
 * three. The fragment creates this object through ButterKnife.bind in onCreateView and calls
 * unbind from onDestroyView.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class AuthDeleteAccountFragment_ViewBinding implements Unbinder {
  private AuthDeleteAccountFragment target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View viewDeleteAccount;

  private View viewCancel;

  public AuthDeleteAccountFragment_ViewBinding(final AuthDeleteAccountFragment target,
      View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing, so the layout must contain inputReason,
    // btnDelete and btnCancel.
    target.inputReason = Utils.findRequiredViewAsType(source, R.id.inputReason, "field 'inputReason'", EditTextWrapperView.class);
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'deleteAccount'");
    viewDeleteAccount = view;
    // The debouncing listener ignores clicks that follow too quickly on an earlier one, which
    // limits duplicate deletion requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    AuthDeleteAccountFragment target = this.target;
    // Calling unbind a second time is an error; a null target marks bindings that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputReason = null;

    viewDeleteAccount.setOnClickListener(null);
    viewDeleteAccount = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
