package com.renlevik.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class VenueHeader {

  /**
   * Filled from string resources by the binding, not from any layout view.
   */
  String stringPost;
  String stringPhoto;

  /**
   * All view fields are set by VenueHeader_ViewBinding and are null again after its unbind.
   */
  View dummyHeader;
  View dataRoot;
  ImageView map;
  TextView address;
  TextView postCount;
  RecyclerView photosRv;
  TextView photosLabel;

  public void openMap(){
    throw null;
  }

}
