/*
 * Fills the four FrameLayout slots of a TrendsAdapter.CompositeViewHolder from its layout by id:
 * main left, main right, sub top and sub bottom. Each lookup throws if the id is missing or the
 * view is not a FrameLayout. unbind nulls all four fields and then the binding's own reference, so
 * a second call throws IllegalStateException.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class TrendsAdapter$CompositeViewHolder_ViewBinding implements Unbinder {
  private TrendsAdapter.CompositeViewHolder target;

  public TrendsAdapter$CompositeViewHolder_ViewBinding(TrendsAdapter.CompositeViewHolder target,
      View source) {
    this.target = target;

    target.mainLeft = Utils.findRequiredViewAsType(source, R.id.main_left, "field 'mainLeft'", FrameLayout.class);
    target.mainRight = Utils.findRequiredViewAsType(source, R.id.main_right, "field 'mainRight'", FrameLayout.class);
    target.subTop = Utils.findRequiredViewAsType(source, R.id.sub_top, "field 'subTop'", FrameLayout.class);
    target.subBottom = Utils.findRequiredViewAsType(source, R.id.sub_bottom, "field 'subBottom'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TrendsAdapter.CompositeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainLeft = null;
    target.mainRight = null;
    target.subTop = null;
    target.subBottom = null;
  }
}
