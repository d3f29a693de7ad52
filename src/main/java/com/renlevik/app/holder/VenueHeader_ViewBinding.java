/*
 * Binds a VenueHeader's views and strings through ButterKnife. The constructor looks up each view
 * by id in source, which fails if an id is missing. It routes debounced taps on map to openMap and
 * loads the posts and photos strings from the source's resources. unbind nulls the view fields and
 * detaches the map listener, while the string fields keep their values.
 */
package com.renlevik.app.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renlevik.app.R;

public class VenueHeader_ViewBinding implements Unbinder {
  private VenueHeader target;

  /**
   * Kept so the map click listener can still be removed in unbind after target.map is set to null.
   */
  private View viewMap;

  public VenueHeader_ViewBinding(final VenueHeader target, View source) {
    this.target = target;

    View view;
    target.dummyHeader = Utils.findRequiredView(source, R.id.dummyHeader, "field 'dummyHeader'");
    target.dataRoot = Utils.findRequiredView(source, R.id.dataRoot, "field 'dataRoot'");
    view = Utils.findRequiredView(source, R.id.map, "field 'map' and method 'openMap'");
    target.map = Utils.castView(view, R.id.map, "field 'map'", ImageView.class);
    viewMap = view;
    // DebouncingOnClickListener drops rapid repeated taps, so openMap is not started twice by a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openMap();
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.postCount = Utils.findRequiredViewAsType(source, R.id.postCount, "field 'postCount'", TextView.class);
    target.photosRv = Utils.findRequiredViewAsType(source, R.id.photosRv, "field 'photosRv'", RecyclerView.class);
    target.photosLabel = Utils.findRequiredViewAsType(source, R.id.photosLabel, "field 'photosLabel'", TextView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringPost = res.getString(R.string.posts);
    target.stringPhoto = res.getString(R.string.photos);
  }

  @Override
  public void unbind() {
    VenueHeader target = this.target;
    // Calling unbind again throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dummyHeader = null;
    target.dataRoot = null;
    target.map = null;
    target.address = null;
    target.postCount = null;
    target.photosRv = null;
    target.photosLabel = null;

    viewMap.setOnClickListener(null);
    viewMap = null;
  }
}
