/*
 * Wires a MyViewHolder to its item layout: the constructor looks up the image, duration label and
 * selection overlay into the holder's fields, and routes taps on the root view to itemClicked. It
 * keeps that root view so unbind can detach the listener later. unbind clears the holder's fields
 * and the listener, and it may run only once; a second call throws IllegalStateException.
 */
package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class MediaPickerRecyclerAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MediaPickerRecyclerAdapter.MyViewHolder target;

  /**
   * Held only so unbind can remove the click listener set below.
   */
  private View rootView;

  public MediaPickerRecyclerAdapter$MyViewHolder_ViewBinding(final MediaPickerRecyclerAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.videoDuration = Utils.findRequiredViewAsType(source, R.id.video_duration, "field 'videoDuration'", TextView.class);
    target.selectedView = Utils.findRequiredView(source, R.id.selected_view, "field 'selectedView'");
    view = Utils.findRequiredView(source, R.id.root_view, "method 'itemClicked'");
    rootView = view;
    // ButterKnife's debouncing listener ignores a tap that comes right after another, before
    // clicks are re-enabled on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MediaPickerRecyclerAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.image = null;
    target.videoDuration = null;
    target.selectedView = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
