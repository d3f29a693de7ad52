/*
 * Binds a KeepLikingDialog: the desc field gets the desc view from the layout, and taps on the ok
 * view call the dialog's ok(). unbind() nulls the field, removes the click listener and throws if
 * called a second time.
 */
package com.renlevik.app.IAM;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarIAMHelper$KeepLikingDialog_ViewBinding implements Unbinder {
  private RadarIAMHelper.KeepLikingDialog target;

  private View clickView;

  public RadarIAMHelper$KeepLikingDialog_ViewBinding(RadarIAMHelper.KeepLikingDialog target,
      View source) {
    this.target = target;

    // The lookup throws if the layout has no view with this id, so a missing view fails when
    // binding.
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    RadarIAMHelper.KeepLikingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.desc = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
