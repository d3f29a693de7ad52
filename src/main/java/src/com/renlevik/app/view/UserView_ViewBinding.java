package com.renlevik.app.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.c.c_2;

import com.renlevik.app.R;

public class UserView_ViewBinding implements Unbinder {
  private UserView target;

  public UserView_ViewBinding(UserView target, View source) {
    this.target = target;

    // c_2.c binds name, username, follow and isApproved, while c_2.b binds description, photo and
    // profileView, which some layouts may lack.
    target.name = c_2.c(source, R.id.name, "field 'name'", TextView.class);
    target.username = c_2.c(source, R.id.username, "field 'username'", TextView.class);
    target.follow = c_2.c(source, R.id.follow, "field 'follow'", TextView.class);
    target.userApproved = c_2.c(source, R.id.isApproved, "field 'userApproved'", ImageView.class);
    target.description = c_2.b(source, R.id.descr, "field 'description'", TextView.class);
    target.photo = c_2.b(source, R.id.photo, "field 'photo'", ImageView.class);
    target.profileView = c_2.b(source, R.id.photo_profile, "field 'profileView'", ProfilePictureView_Old.class);

    Context context = source.getContext();
    Resources res = context.getResources();
    // Photo size is read once from resources at bind time in pixels, not updated later.
    target.photoSize = res.getDimensionPixelSize(R.dimen.profile_photo_size);
  }

  @Override
  public void a() {
    UserView target = this.target;
    // Unbinding twice throws; photoSize is kept, as it is not a view reference.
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
