/*
 * Fills a NewUserHelpDialog's newUser, title and ok fields from its layout. No click handler is
 * bound here; the dialog sets the ok button's listener itself. unbind() nulls the fields and
 * rejects a second call.
 */
package com.renlevik.app.IAM;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarIAMHelper$NewUserHelpDialog_ViewBinding implements Unbinder {
  private RadarIAMHelper.NewUserHelpDialog target;

  public RadarIAMHelper$NewUserHelpDialog_ViewBinding(RadarIAMHelper.NewUserHelpDialog target,
      View source) {
    this.target = target;

    target.newUser = Utils.findRequiredViewAsType(source, R.id.new_user, "field 'newUser'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Typed lookup: if the view with this id is not a Button, binding fails with an exception.
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
  }

  @Override
  public void unbind() {
    RadarIAMHelper.NewUserHelpDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newUser = null;
    target.title = null;
    target.ok = null;
  }
}
