/*
 * Binds the fragment's views by ID into its package-visible fields and routes clicks on the
 * country name and the submit button to sendCode. The constructor fails through Utils when a
 * required view is missing, and unbind nulls the fields and removes both click listeners.
 */
package com.renlevik.app.fragment.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.telegram.ui.Components.HintEditText;

public class AuthPhoneEnterFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so calling unbind a second time throws IllegalStateException.
   */
  private AuthPhoneEnterFragment target;

  /**
   * Kept only so unbind can remove the click listeners set here.
   */
  private View countryNameView;
  private View submitView;

  public AuthPhoneEnterFragment_ViewBinding(final AuthPhoneEnterFragment fragment,
      View source) {
    target = fragment;

    View view;
    // The title is required; findRequiredViewAsType is given the field description used in errors.
    fragment.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

    view = Utils.findRequiredView(source, com.renlevik.app.R.id.countryName,
        "field 'countryName' and method 'sendCode'");
    fragment.countryName = Utils.castView(view, com.renlevik.app.R.id.countryName, "field 'countryName'",
        TextView.class);
    countryNameView = view;
    // The debouncing listener drops clicks that come too close together, so a double tap does not
    // send twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        fragment.sendCode(clickedView);
      }
    });

    fragment.countryCode =
        Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.countryCode, "field 'countryCode'", HintEditText.class);
    fragment.phoneField = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.phone_field, "field 'phoneField'",
        HintEditText.class);

    view = Utils.findRequiredView(source, com.renlevik.app.R.id.submit, "field 'submit' and method 'sendCode'");
    fragment.submit = Utils.castView(view, com.renlevik.app.R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        fragment.sendCode(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AuthPhoneEnterFragment fragment = target;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // With these fields nulled, the fragment's text watchers return early after unbind.
    fragment.title = null;
    fragment.countryName = null;
    fragment.countryCode = null;
    fragment.phoneField = null;
    fragment.submit = null;

    countryNameView.setOnClickListener(null);
    countryNameView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
