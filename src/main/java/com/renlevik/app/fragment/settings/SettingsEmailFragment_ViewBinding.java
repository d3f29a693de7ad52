/*
 * Binds the views of the email settings layout into a SettingsEmailFragment and wires two buttons,
 * then undoes it all in unbind. The constructor looks up each required view in source and assigns
 * it to a fragment field. It attaches DebouncingOnClickListener instances that forward clicks to
 * addEmail and iHaveCode. Both button views are kept in fields so unbind can detach their
 * listeners.
 */
package com.renlevik.app.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.EditTextWrapperView;

public class SettingsEmailFragment_ViewBinding implements Unbinder {
  private SettingsEmailFragment target;

  /**
   * Holds the add-email button so unbind can remove the listener set on it.
   */
  private View view2131296410;

  private View view2131296657;

  /**
   * Each Utils.findRequiredView call throws if source lacks the id, so the layout must contain all
   * six views.
   */
  public SettingsEmailFragment_ViewBinding(final SettingsEmailFragment target, View source) {
    this.target = target;

    View view;
    target.inputEmail = Utils.findRequiredViewAsType(source, R.id.inputEmail, "field 'inputEmail'", EditTextWrapperView.class);
    target.inputPassword = Utils.findRequiredViewAsType(source, R.id.inputPassword, "field 'inputPassword'", EditTextWrapperView.class);
    target.inputConfirmPassword = Utils.findRequiredViewAsType(source, R.id.inputConfirmPassword, "field 'inputConfirmPassword'", EditTextWrapperView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.addEmailButton, "method 'addEmail'");
    view2131296410 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.iHaveCodeButton, "method 'iHaveCode'");
    view2131296657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.iHaveCode();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsEmailFragment target = this.target;
    // Clearing target first means a second unbind call fails here instead of running the cleanup
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEmail = null;
    target.inputPassword = null;
    target.inputConfirmPassword = null;
    target.notice = null;

    // Removing the listeners drops the anonymous classes, which capture target, from the buttons.
    view2131296410.setOnClickListener(null);
    view2131296410 = null;
    view2131296657.setOnClickListener(null);
    view2131296657 = null;
  }
}
