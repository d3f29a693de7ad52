/*
 * Binds SimpleLoadingView's progressRoot, reloadNotice, loadingNotice and root fields to views in
 * the inflated layout, and clears all four on unbind.
 */
package com.renlevik.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class SimpleLoadingView_ViewBinding implements Unbinder {
  private SimpleLoadingView target;

  public SimpleLoadingView_ViewBinding(SimpleLoadingView target, View source) {
    this.target = target;

    // progressRoot is bound to the view with id progress as a plain View; the notice fields must
    // be TextViews or binding fails.
    target.progressRoot = Utils.findRequiredView(source, R.id.progress, "field 'progressRoot'");
    target.reloadNotice = Utils.findRequiredViewAsType(source, R.id.reloadNotice, "field 'reloadNotice'", TextView.class);
    target.loadingNotice = Utils.findRequiredViewAsType(source, R.id.loadingNotice, "field 'loadingNotice'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  public void unbind() {
    SimpleLoadingView target = this.target;
    // unbind can run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressRoot = null;
    target.reloadNotice = null;
    target.loadingNotice = null;
    target.root = null;
  }
}
