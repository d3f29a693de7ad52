/*
 * Connects a TrendsAdapter.TrendViewHolder to its trend_photo image and its play_icon overlay by
 * id, and throws when either view is missing or is not an ImageView. unbind nulls both fields and
 * may be called only once, because the cleared target makes a repeat call throw.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class TrendsAdapter$TrendViewHolder_ViewBinding implements Unbinder {
  private TrendsAdapter.TrendViewHolder target;

  public TrendsAdapter$TrendViewHolder_ViewBinding(TrendsAdapter.TrendViewHolder target,
      View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.trend_photo, "field 'photo'", ImageView.class);
    target.playIcon = Utils.findRequiredViewAsType(source, R.id.play_icon, "field 'playIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendsAdapter.TrendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.playIcon = null;
  }
}
