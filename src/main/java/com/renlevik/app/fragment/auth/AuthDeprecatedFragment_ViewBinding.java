/*
 * Binds AuthDeprecatedFragment's notice text and update button to the layout and sends button
 * clicks to update. unbind clears both fields and the listener, and it throws if called twice.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class AuthDeprecatedFragment_ViewBinding implements Unbinder {
  private AuthDeprecatedFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewUpdate;

  public AuthDeprecatedFragment_ViewBinding(final AuthDeprecatedFragment target,
      View source) {
    this.target = target;

    View view;
    target.notice = Utils.findRequiredViewAsType(source, R.id.txtNotice, "field 'notice'", TextView.class);
    // A single lookup serves both the field and the click handler; castView throws if the view
    // found is not a Button.
    view = Utils.findRequiredView(source, R.id.btnUpdate, "field 'btnUpdate' and method 'update'");
    target.btnUpdate = Utils.castView(view, R.id.btnUpdate, "field 'btnUpdate'", Button.class);
    viewUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.update();
      }
    });
  }

  @Override
  public void unbind() {
    AuthDeprecatedFragment target = this.target;
    // The first unbind sets the target to null, which makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice = null;
    target.btnUpdate = null;

    viewUpdate.setOnClickListener(null);
    viewUpdate = null;
  }
}
