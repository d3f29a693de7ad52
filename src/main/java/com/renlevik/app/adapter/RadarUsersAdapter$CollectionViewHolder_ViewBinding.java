/*
 * Binds a RadarUsersAdapter.CollectionViewHolder to its carousel list, title and description views
 * by id, with no click handling. unbind nulls those three fields and can run once.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class RadarUsersAdapter$CollectionViewHolder_ViewBinding implements Unbinder {
  private RadarUsersAdapter.CollectionViewHolder target;

  public RadarUsersAdapter$CollectionViewHolder_ViewBinding(RadarUsersAdapter.CollectionViewHolder target,
      View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
  }

  @Override
  public void unbind() {
    RadarUsersAdapter.CollectionViewHolder target = this.target;
    // A null target means unbind has already run on this instance, so the second call is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.title = null;
    target.desc = null;
  }
}
