/*
 * Fills a NotifViewHolder's view fields from the item layout by id, and reads the post thumbnail
 * size in pixels from dimension resources into postPhotoSize. This runs inside the holder's
 * ButterKnife.bind call, so every view exists before the constructor attaches its listeners.
 * unbind nulls the view fields once and throws IllegalStateException on a second call.
 * postPhotoSize is a plain int and is left as it is.
 */
package com.renlevik.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class NotificationAdapter$NotifViewHolder_ViewBinding implements Unbinder {
  private NotificationAdapter.NotifViewHolder target;

  public NotificationAdapter$NotifViewHolder_ViewBinding(NotificationAdapter.NotifViewHolder target,
      View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws an exception naming the field if the layout lacks
    // the id or holds a view of another type.
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", Button.class);
    target.accept = Utils.findRequiredViewAsType(source, R.id.accept_button, "field 'accept'", ImageButton.class);
    target.reject = Utils.findRequiredViewAsType(source, R.id.reject_button, "field 'reject'", ImageButton.class);
    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.notifText = Utils.findRequiredViewAsType(source, R.id.notif_text, "field 'notifText'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", ImageView.class);
    target.postPhoto = Utils.findRequiredViewAsType(source, R.id.post_photo, "field 'postPhoto'", ImageView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    // Resolved once per holder here; loadPostPhoto uses it for both the crop URL and the Picasso
    // resize.
    target.postPhotoSize = res.getDimensionPixelSize(R.dimen.post_image_width_horizontal);
  }

  @Override
  public void unbind() {
    NotificationAdapter.NotifViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.follow = null;
    target.accept = null;
    target.reject = null;
    target.photo = null;
    target.message = null;
    target.notifText = null;
    target.indicator = null;
    target.postPhoto = null;
  }
}
