/*
 * Fills a PremiumUserHelpDialog's title and ok fields from its layout and clears them in unbind();
 * the dialog attaches the ok listener itself.
 */
package com.renlevik.app.IAM;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarIAMHelper$PremiumUserHelpDialog_ViewBinding implements Unbinder {
  private RadarIAMHelper.PremiumUserHelpDialog target;

  public RadarIAMHelper$PremiumUserHelpDialog_ViewBinding(
      RadarIAMHelper.PremiumUserHelpDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
  }

  @Override
  public void unbind() {
    RadarIAMHelper.PremiumUserHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() hit the exception above.
    this.target = null;

    target.title = null;
    target.ok = null;
  }
}
