/*
 * Looks up the preview ImageView for a UserProfilePicturesAdapter.ProfilePicturesVH and resolves
 * two colors into its int fields. bind uses these colors as backgrounds for the placeholder state
 * and the photo state. unbind clears only the preview view and throws on a second call; the colors
 * are plain ints and are left as they are.
 */
package com.renlevik.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class UserProfilePicturesAdapter$ProfilePicturesVH_ViewBinding implements Unbinder {
  private UserProfilePicturesAdapter.ProfilePicturesVH target;

  public UserProfilePicturesAdapter$ProfilePicturesVH_ViewBinding(
      UserProfilePicturesAdapter.ProfilePicturesVH target, View source) {
    this.target = target;

    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", ImageView.class);
    Context context = source.getContext();
    target.renlevikLight = ContextCompat.getColor(context, R.color.renlevik_light);
    target.xlightGray = ContextCompat.getColor(context, R.color.xlight_gray);
  }

  @Override
  public void unbind() {
    UserProfilePicturesAdapter.ProfilePicturesVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
  }
}
