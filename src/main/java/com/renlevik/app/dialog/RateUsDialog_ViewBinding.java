/*
 * Finds the RateUsDialog's views in the inflated layout, stores them in its fields and sends
 * clicks on the two choices and the two buttons to the dialog's handlers. The clickable views are
 * also kept here so unbind can detach their listeners after clearing the dialog's fields.
 */
package com.renlevik.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RateUsDialog_ViewBinding implements Unbinder {
  private RateUsDialog target;

  private View isCoolView;

  private View isNotCoolView;

  private View okView;

  private View skipView;

  public RateUsDialog_ViewBinding(RateUsDialog target, View source) {
    this.target = target;

    View view;
    // Required lookups fail at once when the layout lacks the id; the quoted text names the field
    // in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The same view becomes both the dialog's isCool field and the click target for isCool(), and
    // is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.isCool, "field 'isCool' and method 'isCool'");
    target.isCool = view;
    isCoolView = view;
    // The debouncing listener keeps a quick burst of taps from reaching the handler as several
    // calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.isCool();
      }
    });
    view = Utils.findRequiredView(source, R.id.isNotCool, "field 'isNotCool' and method 'isNotCool'");
    target.isNotCool = view;
    isNotCoolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.isNotCool();
      }
    });
    target.isCoolText = Utils.findRequiredViewAsType(source, R.id.isCoolText, "field 'isCoolText'", TextView.class);
    target.isNotCoolText = Utils.findRequiredViewAsType(source, R.id.isNotCoolText, "field 'isNotCoolText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'ok'");
    // The found view is cast to Button so the field has its declared type; a view of another type
    // fails here rather than later.
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ok();
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'skip'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", Button.class);
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip();
      }
    });
  }

  @Override
  public void unbind() {
    RateUsDialog target = this.target;
    // target is nulled first, so a second unbind fails rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.isCool = null;
    target.isNotCool = null;
    target.isCoolText = null;
    target.isNotCoolText = null;
    target.ok = null;
    target.skip = null;

    // Listeners are removed so the detached views no longer call into the dialog.
    isCoolView.setOnClickListener(null);
    isCoolView = null;
    isNotCoolView.setOnClickListener(null);
    isNotCoolView = null;
    okView.setOnClickListener(null);
    okView = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
