/*
 * Binds the reasons fragment's notice text and list from its layout; unbind nulls both and may be
 * called only once.
 */
package com.renlevik.app.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class ReasonsFragment_ViewBinding implements Unbinder {
  private ReasonsFragment target;

  public ReasonsFragment_ViewBinding(ReasonsFragment target, View source) {
    this.target = target;

    target.notice = Utils.findRequiredViewAsType(source, R.id.notice, "field 'notice'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ReasonsFragment target = this.target;
    // A second call fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notice = null;
    target.list = null;
  }
}
