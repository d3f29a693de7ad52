/*
 * Wires a ChatWithNewUsers page holder to its inflated layout. The constructor looks up eight
 * views by id and stores them in the holder's fields, then reads the card_curve dimension into
 * cardCurve. unbind clears the view fields and can run only once.
 */
package com.renlevik.app.activity;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BuyRadarPremiumActivity$MPagerAdapter$ChatWithNewUsers_ViewBinding implements Unbinder {
  private BuyRadarPremiumActivity.MPagerAdapter.ChatWithNewUsers target;

  /**
   * Each lookup uses ButterKnife's findRequiredViewAsType, which throws if source has no view with
   * that id or the view has another type, so the chat-with-new-users layout must contain all eight
   * ids.
   */
  public BuyRadarPremiumActivity$MPagerAdapter$ChatWithNewUsers_ViewBinding(BuyRadarPremiumActivity.MPagerAdapter.ChatWithNewUsers target,
      View source) {
    this.target = target;

    target.imageCenter = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageCenter, "field 'imageCenter'", ImageView.class);
    target.imageLeft = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageLeft, "field 'imageLeft'", ImageView.class);
    target.imageRight = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.imageRight, "field 'imageRight'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.newUserRight = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.newUserRight, "field 'newUserRight'", TextView.class);
    target.newUserLeft = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.newUserLeft, "field 'newUserLeft'", TextView.class);
    target.newUserCenter = Utils.findRequiredViewAsType(source, com.renlevik.app.R.id.newUserCenter, "field 'newUserCenter'", TextView.class);

    Context context = source.getContext();
    // This runs inside the PageHolder super constructor, before the ChatWithNewUsers constructor
    // body, so loadImages already sees this value and uses it as the corner radius of every card.
    target.cardCurve = context.getResources().getDimensionPixelSize(R.dimen.card_curve);
  }

  @Override
  public void unbind() {
    BuyRadarPremiumActivity.MPagerAdapter.ChatWithNewUsers target = this.target;
    // A second call throws because the first call cleared target. cardCurve is a plain int and is
    // left as it is.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageCenter = null;
    target.imageLeft = null;
    target.imageRight = null;
    target.text = null;
    target.text2 = null;
    target.newUserRight = null;
    target.newUserLeft = null;
    target.newUserCenter = null;
  }
}
