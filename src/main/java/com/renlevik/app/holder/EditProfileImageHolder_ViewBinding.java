/*
 * Binds the image and remove views of a profile image slot and sends clicks on either one to the
 * holder's single onClick, which tells them apart by view id. Unbinding clears the fields and
 * detaches both listeners.
 */
package com.renlevik.app.holder;

import com.renlevik.app.R;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditProfileImageHolder_ViewBinding implements Unbinder {
  private EditProfileImageHolder target;

  /**
   * Kept so unbind can remove the click listeners after the target's fields are cleared.
   */
  private View imageView;

  private View removeView;

  public EditProfileImageHolder_ViewBinding(final EditProfileImageHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onClick'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", ImageView.class);
    imageView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'onClick'");
    target.remove = view;
    removeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    EditProfileImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.remove = null;

    // Detaching the listeners stops clicks from reaching a released holder.
    imageView.setOnClickListener(null);
    imageView = null;
    removeView.setOnClickListener(null);
    removeView = null;
  }
}
