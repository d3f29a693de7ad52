/*
 * Connects a YouLikedHerWaitForHerDialog to its layout. The image, name and desc views are looked
 * up by id into the dialog's fields, and taps on the ok view are forwarded to the dialog's ok().
 * unbind() undoes this once.
 */
package com.renlevik.app.IAM;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarIAMHelper$YouLikedHerWaitForHerDialog_ViewBinding implements Unbinder {
  private RadarIAMHelper.YouLikedHerWaitForHerDialog target;

  private View clickView;

  public RadarIAMHelper$YouLikedHerWaitForHerDialog_ViewBinding(
      RadarIAMHelper.YouLikedHerWaitForHerDialog target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
    // The debouncing listener drops repeat taps that arrive before the first one is handled.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    RadarIAMHelper.YouLikedHerWaitForHerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.desc = null;

    // Removing the listener drops its captured reference to the dialog, so the view no longer
    // holds the dialog.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
