/*
 * Binds the profile fragment's photo, name, and the logout and edit-profile frames from its
 * layout. Clicks on either frame go to buttonClicked with the clicked view. It also reads the
 * large profile picture size from resources into the fragment. unbind nulls the view fields and
 * removes both listeners, and it fails if called twice.
 */
package com.renlevik.app.fragment;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RenlevikProfileFragment_ViewBinding implements Unbinder {
  private RenlevikProfileFragment target;

  private View logoutView;

  private View editProfileView;

  public RenlevikProfileFragment_ViewBinding(final RenlevikProfileFragment target, View source) {
    this.target = target;

    View view;
    target.userPhoto = Utils.findRequiredViewAsType(source, R.id.user_photo, "field 'userPhoto'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    // The same view object becomes the fragment field and is kept as the listener holder, so
    // unbind can still clear the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'buttonClicked'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", FrameLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_profile, "field 'editProfile' and method 'buttonClicked'");
    target.editProfile = Utils.castView(view, R.id.edit_profile, "field 'editProfile'", FrameLayout.class);
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.buttonClicked(v);
      }
    });

    // The size is resolved in pixels for the current display at bind time, before onResume uses it
    // to build the crop URL.
    Context context = source.getContext();
    target.largeProfilePicSize = context.getResources().getDimensionPixelSize(
        R.dimen.profile_large_picture_size);
  }

  @Override
  public void unbind() {
    RenlevikProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userPhoto = null;
    target.userName = null;
    target.logout = null;
    target.editProfile = null;

    // largeProfilePicSize is left as it is, since it is a plain int and holds no view.
    logoutView.setOnClickListener(null);
    logoutView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
  }
}
