/*
 * Looks up the post_photo ImageView in a StoreTileAdapter.ViewHolder's layout and stores it in the
 * holder's photo field. unbind nulls that field and the binding's reference, so a second unbind
 * throws IllegalStateException.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class StoreTileAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StoreTileAdapter.ViewHolder target;

  public StoreTileAdapter$ViewHolder_ViewBinding(StoreTileAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.post_photo, "field 'photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    StoreTileAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
  }
}
