/*
 * Binds the list, title, progress bar and refresh layout of the likers layout onto
 * RadarLikersActivity and sends clicks on the back view to its back method. A missing or mistyped
 * id throws during binding. unbind clears the four fields and the listener, and fails if called
 * twice.
 */
package com.renlevik.app.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.view.RefreshLayout;

public class RadarLikersActivity_ViewBinding implements Unbinder {
  private RadarLikersActivity target;

  /**
   * The back view has no activity field, so it is kept here for unbind to detach its listener.
   */
  private View viewBack;

  public RadarLikersActivity_ViewBinding(final RadarLikersActivity target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back_2, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    RadarLikersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.title = null;
    target.progress = null;
    target.refreshLayout = null;

    // Removing the listener frees the view from the anonymous listener that captures the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
