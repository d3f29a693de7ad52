/*
 * Binds the text label and the icon of a TrendsAdapter.OpenChannelHolder to its layout views by
 * id, and throws if either view is missing or of another type. unbind releases both fields and
 * works only once; after that it throws IllegalStateException.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TrendsAdapter$OpenChannelHolder_ViewBinding implements Unbinder {
  private TrendsAdapter.OpenChannelHolder target;

  public TrendsAdapter$OpenChannelHolder_ViewBinding(
      TrendsAdapter.OpenChannelHolder target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TrendsAdapter.OpenChannelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
    target.icon = null;
  }
}
