/*
 * Wires a GetDailyChats page holder to its inflated layout. The constructor looks up five images,
 * two texts and the countdown text by id and stores them in the holder's fields, and unbind clears
 * those fields again. unbind can run only once.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyRadarPremiumActivity$MPagerAdapter$GetDailyChats_ViewBinding implements Unbinder {
  private BuyRadarPremiumActivity.MPagerAdapter.GetDailyChats target;

  /**
   * findRequiredViewAsType throws when an id is absent from source or names a view of another
   * type, so the daily chats layout must provide all eight ids before the holder's constructor
   * body runs.
   */
  public BuyRadarPremiumActivity$MPagerAdapter$GetDailyChats_ViewBinding(BuyRadarPremiumActivity.MPagerAdapter.GetDailyChats target,
      View source) {
    this.target = target;

    target.imageCenter = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageCenter, "field 'imageCenter'", ImageView.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageLeft, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageRight, "field 'imageRight'", ImageView.class);
    target.imageSideLeft = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageSideLeft, "field 'imageSideLeft'", ImageView.class);
    target.imageSideRight = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageSideRight, "field 'imageSideRight'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    // The holder writes its countdown into this view on every timer update, or hides it when no
    // end time is set.
    target.timer = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.timer, "field 'timer'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyRadarPremiumActivity.MPagerAdapter.GetDailyChats target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCenter = null;
    target.imageLeft = null;
    target.imageRight = null;
    target.imageSideLeft = null;
    target.imageSideRight = null;
    target.text = null;
    target.text2 = null;
    target.timer = null;
  }
}
