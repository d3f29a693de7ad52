/*
 * Looks up the nine image slot views of the profile images layout for EditProfileImagesHolder and
 * clears them on unbind.
 */
package com.renlevik.app.holder;

import com.renlevik.app.R;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditProfileImagesHolder_ViewBinding implements Unbinder {
  private EditProfileImagesHolder target;

  public EditProfileImagesHolder_ViewBinding(EditProfileImagesHolder target, View source) {
    this.target = target;

    // Each findRequiredView throws when its id is missing, so the layout must contain all nine
    // slots.
    target.image0 = Utils.findRequiredView(source, R.id.image0, "field 'image0'");
    target.image1 = Utils.findRequiredView(source, R.id.image1, "field 'image1'");
    target.image2 = Utils.findRequiredView(source, R.id.image2, "field 'image2'");
    target.image3 = Utils.findRequiredView(source, R.id.image3, "field 'image3'");
    target.image4 = Utils.findRequiredView(source, R.id.image4, "field 'image4'");
    target.image5 = Utils.findRequiredView(source, R.id.image5, "field 'image5'");
    target.image6 = Utils.findRequiredView(source, R.id.image6, "field 'image6'");
    target.image7 = Utils.findRequiredView(source, R.id.image7, "field 'image7'");
    target.image8 = Utils.findRequiredView(source, R.id.image8, "field 'image8'");
  }

  @Override
  public void unbind() {
    EditProfileImagesHolder target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these fields are cleared; the imageViews array and the slot holders keep their own
    // references to the views.
    target.image0 = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.image7 = null;
    target.image8 = null;
  }
}
