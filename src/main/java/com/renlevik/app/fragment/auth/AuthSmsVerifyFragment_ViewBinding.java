/*
 * Connects the SMS verification fragment to its layout. The constructor finds the code input,
 * verify button, timer, notice and error text views by id and stores them in the fragment. It also
 * wires the verify and wrong-number buttons to verifyClicked and isWrongNum through debouncing
 * click listeners. unbind clears each stored view reference and detaches both listeners.
 */
package com.renlevik.app.fragment.auth;

import com.renlevik.app.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.view.EditTextWrapperView;

public class AuthSmsVerifyFragment_ViewBinding
  implements Unbinder
{
  private AuthSmsVerifyFragment target;
  private View btnVerifyView;
  private View isWrongNumView;
  
  public AuthSmsVerifyFragment_ViewBinding(final AuthSmsVerifyFragment target, View source)
  {
    this.target = target;
    target.inputCode = Utils.findRequiredViewAsType(source, R.id.input_code, "field 'inputCode'", EditTextWrapperView.class);
    // The button view is kept in btnVerifyView, as the wrong-number view is below, so unbind can
    // remove its click listener later.
    View view = Utils.findRequiredView(source, R.id.btn_verify, "field 'btnVerify' and method 'verifyClicked'");
    target.btnVerify = Utils.castView(view, R.id.btn_verify, "field 'btnVerify'", Button.class);
    this.btnVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.verifyClicked();
      }
    });
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.errorNotice = Utils.findRequiredViewAsType(source, R.id.error_notice, "field 'errorNotice'", TextView.class);
    View wrongNumView = Utils.findRequiredView(source, R.id.btn_wrong_number, "method 'isWrongNum'");
    this.isWrongNumView = wrongNumView;
    wrongNumView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.isWrongNum();
      }
    });
  }
  
  @Override
  public void unbind()
  {
    AuthSmsVerifyFragment target = this.target;
    // Throws if unbind has already run, since the first call clears target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.inputCode = null;
    target.btnVerify = null;
    target.timer = null;
    target.notice = null;
    target.errorNotice = null;
    this.btnVerifyView.setOnClickListener(null);
    this.btnVerifyView = null;
    this.isWrongNumView.setOnClickListener(null);
    this.isWrongNumView = null;
  }
}
