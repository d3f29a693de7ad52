package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;

import com.renlevik.app.ui.AnchorProvider;

/**
 * Trend tile holder with a photo and a play overlay icon.
 */
public class TrendsAdapter$TrendViewHolder extends BaseViewHolder
    implements View.OnClickListener, View.OnAttachStateChangeListener, AnchorProvider {
  ImageView photo;

  ImageView playIcon;

}
