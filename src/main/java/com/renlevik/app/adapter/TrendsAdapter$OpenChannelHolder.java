package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for a row with a single text and an icon.
 */
class TrendsAdapter$OpenChannelHolder extends BaseViewHolder
    implements View.OnClickListener {
  TextView text;
  ImageView icon;
}
