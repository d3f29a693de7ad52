/*
 * Connects BirthdayConfirmDialog to its inflated layout: finds title, ok and cancel by id, stores
 * them in the dialog's fields and routes debouncing clicks on ok and cancel to the matching dialog
 * methods. unbind nulls those fields and listeners and throws if it was already called.
 */
package com.renlevik.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BirthdayConfirmDialog_ViewBinding implements Unbinder {
  private BirthdayConfirmDialog target;

  private View ok;

  private View cancel;

  public BirthdayConfirmDialog_ViewBinding(final BirthdayConfirmDialog target, View view) {
    this.target = target;

    View view1;
    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    view1 = Utils.findRequiredView(view, com.renlevik.app.R.id.ok, "field 'ok' and method 'ok'");
    target.ok = Utils.castView(view1, com.renlevik.app.R.id.ok, "field 'ok'", TextView.class);
    ok = view1;
    // The debouncing listener guards against a quick double tap calling ok() twice and posting two
    // confirmations.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ok();
      }
    });
    view1 = Utils.findRequiredView(view, com.renlevik.app.R.id.cancel, "field 'cancel' and method 'cancel'");
    target.cancel = Utils.castView(view1, com.renlevik.app.R.id.cancel, "field 'cancel'", TextView.class);
    cancel = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    BirthdayConfirmDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared first, so the null check above catches any later unbind.
    this.target = null;

    target.title = null;
    target.ok = null;
    target.cancel = null;

    ok.setOnClickListener(null);
    ok = null;
    cancel.setOnClickListener(null);
    cancel = null;
  }
}
