/*
 * Binds the tutorial dialog's icon, title and description fields and wires the exit and
 * openTutorial views to the matching methods. Those two views are kept only for their listeners,
 * so unbind can detach them.
 */
package com.renlevik.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RenlevikTutorialDialog_ViewBinding implements Unbinder {
  private RenlevikTutorialDialog target;

  private View exitView;

  private View openTutorialView;

  public RenlevikTutorialDialog_ViewBinding(RenlevikTutorialDialog target, View source) {
    this.target = target;

    View view;
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // No field receives this view, so only the local reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.exit, "method 'exit'");
    exitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The dialog's exit() dismisses; openTutorial below also starts an activity first.
        target.exit();
      }
    });
    view = Utils.findRequiredView(source, R.id.openTutorial, "method 'openTutorial'");
    openTutorialView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openTutorial();
      }
    });
  }

  @Override
  public void unbind() {
    RenlevikTutorialDialog target = this.target;
    // A repeated unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.description = null;

    // Detaching the listeners keeps taps on the views from reaching the unbound dialog.
    exitView.setOnClickListener(null);
    exitView = null;
    openTutorialView.setOnClickListener(null);
    openTutorialView = null;
  }
}
