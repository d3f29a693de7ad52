/*
 * Fills the card holder's four item views from the layout and clears them again on unbind.
 */
package com.renlevik.app.holder;

import com.renlevik.app.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditProfileCardHolder_ViewBinding implements Unbinder {
  private EditProfileCardHolder target;

  public EditProfileCardHolder_ViewBinding(EditProfileCardHolder target, View source) {
    this.target = target;

    // findRequiredView throws when an id is missing from the source view and names the field in
    // the message.
    target.item0 = Utils.findRequiredView(source, R.id.item0, "field 'item0'");
    target.item1 = Utils.findRequiredView(source, R.id.item1, "field 'item1'");
    target.item2 = Utils.findRequiredView(source, R.id.item2, "field 'item2'");
    target.item3 = Utils.findRequiredView(source, R.id.item3, "field 'item3'");
  }

  @Override
  public void unbind() {
    EditProfileCardHolder target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item0 = null;
    target.item1 = null;
    target.item2 = null;
    target.item3 = null;
  }
}
