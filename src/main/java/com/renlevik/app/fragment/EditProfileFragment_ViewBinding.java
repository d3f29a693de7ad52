/*
 * Binds the edit-profile fragment's title, description, input, error notice and OK button from an
 * inflated layout, and routes OK clicks to the fragment's submit method. The constructor fills the
 * fragment's fields. unbind must then be called once to null those fields and drop the click
 * listener.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileFragment_ViewBinding implements Unbinder {
  private EditProfileFragment target;

  private View okView;

  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.desc, "field 'desc'", TextView.class);
    target.input = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.input, "field 'input'", EditText.class);
    target.errorNotice = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.error_notice, "field 'errorNotice'", TextView.class);
    // The OK view is fetched once, stored in the fragment and kept in okView, so unbind can still
    // detach its listener after the fragment's field has been nulled.
    view = Utils.findRequiredView(source, com.renlevik.app.R.id.ok, "field 'ok' and method 'submit'");
    target.ok = Utils.castView(view, com.renlevik.app.R.id.ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileFragment target = this.target;
    // A second unbind fails here, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.desc = null;
    target.input = null;
    target.errorNotice = null;
    target.ok = null;

    okView.setOnClickListener(null);
    okView = null;
  }
}
