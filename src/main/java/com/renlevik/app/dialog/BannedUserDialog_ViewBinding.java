/*
 * Wires BannedUserDialog to its inflated layout: the constructor looks up the title, message,
 * terms and ok views by id, assigns them to the dialog's fields, and attaches debouncing click
 * listeners that call terms() and ok(). unbind reverses this and can run once, after which it
 * throws.
 */
package com.renlevik.app.dialog;

import android.view.View;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BannedUserDialog_ViewBinding implements Unbinder {
  private BannedUserDialog target;

  private View terms;

  private View ok;

  public BannedUserDialog_ViewBinding(final BannedUserDialog target, View view) {
    this.target = target;

    View view1;
    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(view, com.renlevik.app.R.id.message, "field 'message'", TextView.class);
    // The terms view is also kept in a field of this class, so unbind can still remove its
    // listener after clearing the dialog's field.
    view1 = Utils.findRequiredView(view, com.renlevik.app.R.id.terms, "field 'terms' and method 'terms'");
    target.terms = Utils.castView(view1, com.renlevik.app.R.id.terms, "field 'terms'", TextView.class);
    terms = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.terms();
      }
    });
    view1 = Utils.findRequiredView(view, com.renlevik.app.R.id.ok, "field 'ok' and method 'ok'");
    target.ok = Utils.castView(view1, com.renlevik.app.R.id.ok, "field 'ok'", TextView.class);
    ok = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    BannedUserDialog target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.terms = null;
    target.ok = null;

    terms.setOnClickListener(null);
    terms = null;
    ok.setOnClickListener(null);
    ok = null;
  }
}
