/*
 * Connects a DontWaitForHerDialog to its layout. The constructor looks up the image, title and
 * desc views by id and assigns them to the dialog's fields, and it forwards taps on the ok view to
 * the dialog's ok(). unbind() clears all of this and may be called only once.
 */
package com.renlevik.app.IAM;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarIAMHelper$DontWaitForHerDialog_ViewBinding implements Unbinder {
  private RadarIAMHelper.DontWaitForHerDialog target;

  private View clickView;

  public RadarIAMHelper$DontWaitForHerDialog_ViewBinding(RadarIAMHelper.DontWaitForHerDialog target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    clickView = Utils.findRequiredView(source, R.id.ok, "method 'ok'");
    // The debouncing listener ignores repeat taps that arrive before the first one is handled, so
    // a double tap runs ok() once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.ok();
      }
    });
  }

  @Override
  public void unbind() {
    RadarIAMHelper.DontWaitForHerDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.desc = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
