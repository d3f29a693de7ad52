/*
 * Wires a SeeLikers page holder to its inflated layout. The constructor looks up three card
 * images, two texts and three overlay texts by id, then reads the card_curve dimension into
 * cardCurve for the holder's rounded cards. unbind clears the view fields and can run only once.
 */
package com.renlevik.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyRadarPremiumActivity$MPagerAdapter$SeeLikers_ViewBinding implements Unbinder {
  private BuyRadarPremiumActivity.MPagerAdapter.SeeLikers target;

  /**
   * Each required lookup throws if source lacks the id or the view is not of the stated class, so
   * the see-likers layout must contain all eight ids.
   */
  public BuyRadarPremiumActivity$MPagerAdapter$SeeLikers_ViewBinding(BuyRadarPremiumActivity.MPagerAdapter.SeeLikers target,
      View source) {
    this.target = target;

    target.imageCenter = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageCenter, "field 'imageCenter'", ImageView.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageLeft, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageRight, "field 'imageRight'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.questionOverlay1 = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.questionOverlay1, "field 'questionOverlay1'", TextView.class);
    target.questionOverlay2 = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.questionOverlay2, "field 'questionOverlay2'", TextView.class);
    target.questionOverlay3 = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.questionOverlay3, "field 'questionOverlay3'", TextView.class);

    Context context = source.getContext();
    // The value is in pixels and is set before the SeeLikers constructor body runs, where
    // loadImages passes it as the corner radius for all three cards.
    target.cardCurve = context.getResources().getDimensionPixelSize(R.dimen.card_curve);
  }

  @Override
  public void unbind() {
    BuyRadarPremiumActivity.MPagerAdapter.SeeLikers target = this.target;
    // A repeated unbind throws because target was already cleared. cardCurve stays as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCenter = null;
    target.imageLeft = null;
    target.imageRight = null;
    target.text = null;
    target.text2 = null;
    target.questionOverlay1 = null;
    target.questionOverlay2 = null;
    target.questionOverlay3 = null;
  }
}
