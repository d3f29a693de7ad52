/*
 * Fills UserView's view fields by resource id within a source view, and reads the photo size from
 * a dimension resource. Lookups marked required throw when their view is absent, while optional
 * ones leave the field null. unbind clears the view fields and forgets the target, so a second
 * call throws.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class UserView_ViewBinding implements Unbinder {
  private UserView target;

  public UserView_ViewBinding(UserView target, View source) {
    this.target = target;

    // findRequiredViewAsType binds name, username, follow and isApproved, while findOptionalViewAsType binds description, photo and
    // profileView, which some layouts may lack.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    target.userApproved = Utils.findRequiredViewAsType(source, R.id.isApproved, "field 'userApproved'", ImageView.class);
    target.description = Utils.findOptionalViewAsType(source, R.id.descr, "field 'description'", TextView.class);
    target.photo = Utils.findOptionalViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.profileView = Utils.findOptionalViewAsType(source, R.id.photo_profile, "field 'profileView'", ProfilePictureView_Old.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Converted to whole pixels; unbind leaves this value in place, since it is a primitive and
    // not a view.
    target.photoSize = res.getDimensionPixelSize(R.dimen.profile_photo_size);
  }

  @Override
  public void unbind() {
    UserView target = this.target;
    // Guards against a second unbind, since the target is dropped right after.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.username = null;
    target.follow = null;
    target.userApproved = null;
    target.description = null;
    target.photo = null;
    target.profileView = null;
  }
}
