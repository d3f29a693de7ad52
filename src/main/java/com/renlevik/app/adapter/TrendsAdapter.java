package com.renlevik.app.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.ui.AnchorProvider;

/**
 * Holders of the trends screen's tiles. Only the holders are left of this adapter; nothing in the
 * app creates it.
 */
public class TrendsAdapter {

/**
 * Holder for a four-part tile: two main cells and two stacked sub cells.
 */
static class CompositeViewHolder extends BaseViewHolder
    implements View.OnClickListener {
  FrameLayout mainLeft;

  FrameLayout mainRight;

  FrameLayout subTop;

  FrameLayout subBottom;

  CompositeViewHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void onClick(View v) {
  }
}

/**
 * Holder for a row with a single text and an icon.
 */
static class OpenChannelHolder extends BaseViewHolder
    implements View.OnClickListener {
  TextView text;
  ImageView icon;

  OpenChannelHolder(View itemView) {
    super(itemView);
  }

  @Override
  public void onClick(View v) {
  }
}

/**
 * Trend tile holder with a photo and a play overlay icon.
 */
public static class TrendViewHolder extends BaseViewHolder
    implements View.OnClickListener, View.OnAttachStateChangeListener, AnchorProvider {
  ImageView photo;

  ImageView playIcon;

  /**
   * This starts false. It is kept current by the attach listener registered in the constructor.
   */
  boolean attached;

  TrendViewHolder(View itemView) {
    super(itemView);
    // With the listener registered here, isAttached reports whether the tile's view is currently
    // in a window.
    itemView.addOnAttachStateChangeListener(this);
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void onViewAttachedToWindow(View v) {
    attached = true;
  }

  @Override
  public void onViewDetachedFromWindow(View v) {
    attached = false;
  }

  @Override
  public boolean isAttached() {
    return attached;
  }

  @Override
  public View getAnchorView() {
    // The photo view is the anchor for anything positioned against this tile.
    return photo;
  }
}
}
