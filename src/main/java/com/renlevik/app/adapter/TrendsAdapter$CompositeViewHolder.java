package com.renlevik.app.adapter;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Holder for a four-part tile: two main cells and two stacked sub cells.
 */
class TrendsAdapter$CompositeViewHolder extends BaseViewHolder
    implements View.OnClickListener {
  FrameLayout mainLeft;

  FrameLayout mainRight;

  FrameLayout subTop;

  FrameLayout subBottom;

}
