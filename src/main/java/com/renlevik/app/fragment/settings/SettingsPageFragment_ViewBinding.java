/*
 * Binds the list field to the required ListView in the page layout. unbind nulls it, and a second
 * unbind throws IllegalStateException.
 */
package com.renlevik.app.fragment.settings;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class SettingsPageFragment_ViewBinding implements Unbinder {
  private SettingsPageFragment target;

  public SettingsPageFragment_ViewBinding(SettingsPageFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  public void unbind() {
    SettingsPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
