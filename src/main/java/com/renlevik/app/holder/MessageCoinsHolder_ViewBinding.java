/*
 * Fills the coin-message holder's view fields from its layout by id and class, and nulls them
 * again on unbind. No click listeners are set here.
 */
package com.renlevik.app.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class MessageCoinsHolder_ViewBinding implements Unbinder {
  private MessageCoinsHolder target;

  /**
   * Each lookup throws IllegalStateException if its id is missing from source or the view is not
   * of the expected class.
   */
  public MessageCoinsHolder_ViewBinding(MessageCoinsHolder target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.coinCard = Utils.findRequiredViewAsType(source, R.id.coinCard, "field 'coinCard'", CardView.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.iconTitle, "field 'iconTitle'", ImageView.class);
    target.coinsCount = Utils.findRequiredViewAsType(source, R.id.coinsCount, "field 'coinsCount'", TextView.class);
    target.coinValueRoot = Utils.findRequiredViewAsType(source, R.id.coinValueRoot, "field 'coinValueRoot'", LinearLayout.class);
    target.requestText = Utils.findRequiredViewAsType(source, R.id.requestText, "field 'requestText'", TextView.class);
    target.accept = Utils.findRequiredViewAsType(source, R.id.accept, "field 'accept'", Button.class);
  }

  @Override
  public void unbind() {
    MessageCoinsHolder target = this.target;
    // The target is nulled before the fields are cleared, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.coinCard = null;
    target.header = null;
    target.title = null;
    target.iconTitle = null;
    target.coinsCount = null;
    target.coinValueRoot = null;
    target.requestText = null;
    target.accept = null;
  }
}
