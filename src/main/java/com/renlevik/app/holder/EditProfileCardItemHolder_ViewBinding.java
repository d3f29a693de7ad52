/*
 * Looks up the row's title and value text views and clears them on unbind.
 */
package com.renlevik.app.holder;

import android.view.View;
import android.widget.TextView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EditProfileCardItemHolder_ViewBinding implements Unbinder {
  private EditProfileCardItemHolder target;

  public EditProfileCardItemHolder_ViewBinding(EditProfileCardItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.value = Utils.findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
  }

  @Override
  public void unbind() {
    EditProfileCardItemHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.value = null;
  }
}
