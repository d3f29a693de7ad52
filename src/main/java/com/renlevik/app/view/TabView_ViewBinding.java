/*
 * Binds TabView's countBadge, attentionBadge, title and selectIndicator fields to views by id, and
 * clears all four on unbind.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class TabView_ViewBinding implements Unbinder {
  private TabView target;

  public TabView_ViewBinding(TabView target, View source) {
    this.target = target;

    // countBadge and title must be TextViews, while attentionBadge and selectIndicator may be any
    // view.
    target.countBadge = Utils.findRequiredViewAsType(source, R.id.countBadge, "field 'countBadge'", TextView.class);
    target.attentionBadge = Utils.findRequiredView(source, R.id.attentionBadge, "field 'attentionBadge'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.selectIndicator = Utils.findRequiredView(source, R.id.selectIndicator, "field 'selectIndicator'");
  }

  @Override
  public void unbind() {
    TabView target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countBadge = null;
    target.attentionBadge = null;
    target.title = null;
    target.selectIndicator = null;
  }
}
