/*
 * Binds ProfilePictureView_Old's userPhoto and decor fields to the image views with ids
 * profilePhoto and profileDecor, and clears both on unbind.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class ProfilePictureView_Old_ViewBinding implements Unbinder {
  private ProfilePictureView_Old target;

  public ProfilePictureView_Old_ViewBinding(ProfilePictureView_Old target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or is not an ImageView, and uses the
    // quoted field name in its error message.
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.profilePhoto, "field 'userPhoto'", ImageView.class);
    target.decor = Utils.findRequiredViewAsType(source, R.id.profileDecor, "field 'decor'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfilePictureView_Old target = this.target;
    // unbind works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.decor = null;
  }
}
