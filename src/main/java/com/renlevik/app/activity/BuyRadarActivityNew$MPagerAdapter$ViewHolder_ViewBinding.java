/*
 * Connects a pager page holder to the views of its inflated layout. The constructor looks up the
 * title, timer, description and image views by id, and fails if one is missing or has another
 * type. unbind later sets them back to null.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyRadarActivityNew$MPagerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BuyRadarActivityNew.MPagerAdapter.ViewHolder target;

  public BuyRadarActivityNew$MPagerAdapter$ViewHolder_ViewBinding(BuyRadarActivityNew.MPagerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  public void unbind() {
    BuyRadarActivityNew.MPagerAdapter.ViewHolder target = this.target;
    // Clearing target first makes unbind a one-time call, because a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.timer = null;
    target.desc = null;
    target.image = null;
  }
}
