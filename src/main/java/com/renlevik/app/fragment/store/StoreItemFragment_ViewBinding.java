/*
 * Looks up the store item fragment's eight views by id in the inflated root and assigns them to
 * its fields; unbind nulls the same eight fields. No click listeners are set here, so no view
 * references are kept apart from target.
 */
package com.renlevik.app.fragment.store;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;
import com.renlevik.app.view.SimpleLoadingView;

public class StoreItemFragment_ViewBinding implements Unbinder {
  private StoreItemFragment target;

  /**
   * Each lookup is required and typed, so a layout missing one of these ids, or holding a view of
   * another class, makes binding fail with an exception naming the field.
   */
  public StoreItemFragment_ViewBinding(StoreItemFragment target, View source) {
    this.target = target;

    target.photo = Utils.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.btnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'btnBuy'", Button.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", SimpleLoadingView.class);
    target.detailsRoot = Utils.findRequiredView(source, R.id.details_root, "field 'detailsRoot'");
    // The fragment's list field is bound to the sticker_list id.
    target.list = Utils.findRequiredViewAsType(source, R.id.sticker_list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreItemFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photo = null;
    target.title = null;
    target.desc = null;
    target.btnBuy = null;
    target.progress = null;
    target.loadingView = null;
    target.detailsRoot = null;
    target.list = null;
  }
}
