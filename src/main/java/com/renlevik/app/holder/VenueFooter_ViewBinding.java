/*
 * Binds a VenueFooter's views through ButterKnife. The constructor stores btnSeeAll and emptyView
 * on the target and routes debounced clicks to seeAll; unbind nulls them and removes the listener.
 */
package com.renlevik.app.holder;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class VenueFooter_ViewBinding implements Unbinder {
  private VenueFooter target;

  /**
   * Held so that unbind can remove the click listener after the target's field has been cleared.
   */
  private View viewBtnSeeAll;

  public VenueFooter_ViewBinding(final VenueFooter target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnSeeAll, "field 'btnSeeAll' and method 'seeAll'");
    target.btnSeeAll = Utils.castView(view, R.id.btnSeeAll, "field 'btnSeeAll'", Button.class);
    viewBtnSeeAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.seeAll();
      }
    });
    target.emptyView = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
  }

  @Override
  public void unbind() {
    VenueFooter target = this.target;
    // A second unbind throws, because the target reference is gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSeeAll = null;
    target.emptyView = null;

    viewBtnSeeAll.setOnClickListener(null);
    viewBtnSeeAll = null;
  }
}
