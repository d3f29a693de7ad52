/*
 * Every field named in the layout is required, so the layout must contain all of them, even the
 * ones a given dialog hides. Six views share one listener type that forwards the clicked view,
 * which lets buttonClick branch on it. Those six views are held here only so unbind can detach
 * their listeners.
 */
package com.renlevik.app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.ui.Components.CheckBoxSquare;

/**
 * Binds the views of a RenlevikAlertDialog's layout to its fields and routes every button click to
 * the dialog's single buttonClick handler, which must tell the buttons apart by the clicked view.
 */
public class RenlevikAlertDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind; it doubles as the marker that bindings were cleared.
   */
  private RenlevikAlertDialog target;

  private View bigActionButtonView;

  private View bigActionCancelButtonView;

  private View okView;

  private View cancelView;

  private View neutralView;

  private View checkBoxLayoutView;

  /**
   * Runs once per inflated view; each required lookup throws if its id is missing, so a layout
   * without, for example, neutral cannot be bound.
   */
  public RenlevikAlertDialog_ViewBinding(RenlevikAlertDialog target, View source) {
    this.target = target;

    View view;
    // border, title, message, buttonsLayout, checkBox and checkBoxMessage are only stored and get
    // no click listener.
    target.border = Utils.findRequiredView(source, R.id.border, "field 'border'");
    // The label also names buttonClick so that a missing view's error says which handler depended
    // on it.
    view = Utils.findRequiredView(source, R.id.bigActionButton, "field 'bigActionButton' and method 'buttonClick'");
    target.bigActionButton = Utils.castView(view, R.id.bigActionButton, "field 'bigActionButton'", Button.class);
    bigActionButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the view that was clicked; buttonClick tells the buttons apart from it, since
        // they all share this one call.
        target.buttonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bigActionCancelButton, "field 'bigActionCancelButton' and method 'buttonClick'");
    target.bigActionCancelButton = Utils.castView(view, R.id.bigActionCancelButton, "field 'bigActionCancelButton'", Button.class);
    bigActionCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'buttonClick'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'buttonClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.neutral, "field 'neutral' and method 'buttonClick'");
    target.neutral = Utils.castView(view, R.id.neutral, "field 'neutral'", Button.class);
    neutralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.buttonsLayout = Utils.findRequiredView(source, R.id.buttonsLayout, "field 'buttonsLayout'");
    // The checkbox itself gets no listener; taps reach buttonClick through checkBoxLayout below.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBoxSquare.class);
    target.checkBoxMessage = Utils.findRequiredViewAsType(source, R.id.checkBoxMessage, "field 'checkBoxMessage'", TextView.class);
    // The whole checkbox row is clickable and routes to the same buttonClick as the buttons, so
    // buttonClick must also handle this view.
    view = Utils.findRequiredView(source, R.id.checkBoxLayout, "field 'checkBoxLayout' and method 'buttonClick'");
    target.checkBoxLayout = Utils.castView(view, R.id.checkBoxLayout, "field 'checkBoxLayout'", LinearLayout.class);
    checkBoxLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RenlevikAlertDialog target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the dialog holds no views after unbind and
    // must not touch them again.
    target.border = null;
    target.bigActionButton = null;
    target.bigActionCancelButton = null;
    target.ok = null;
    target.cancel = null;
    target.neutral = null;
    target.title = null;
    target.message = null;
    target.buttonsLayout = null;
    target.checkBox = null;
    target.checkBoxMessage = null;
    target.checkBoxLayout = null;

    // Each listener is removed and its view reference dropped, so the views stop calling into the
    // dialog and are not held here.
    bigActionButtonView.setOnClickListener(null);
    bigActionButtonView = null;
    bigActionCancelButtonView.setOnClickListener(null);
    bigActionCancelButtonView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    neutralView.setOnClickListener(null);
    neutralView = null;
    checkBoxLayoutView.setOnClickListener(null);
    checkBoxLayoutView = null;
  }
}
