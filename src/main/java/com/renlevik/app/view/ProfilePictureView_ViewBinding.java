/*
 * Binds ProfilePictureView's photo, bg and oraActive fields to views by id and clears them on
 * unbind. Only photo has to be an ImageView.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class ProfilePictureView_ViewBinding implements Unbinder {
  private ProfilePictureView target;

  public ProfilePictureView_ViewBinding(ProfilePictureView target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    // findRequiredView checks only that the view exists, not its type, which suits fields held as
    // plain View.
    target.bg = Utils.findRequiredView(source, R.id.bg, "field 'bg'");
    target.oraActive = Utils.findRequiredView(source, R.id.ora_active, "field 'oraActive'");
  }

  @Override
  public void unbind() {
    ProfilePictureView target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.bg = null;
    target.oraActive = null;
  }
}
