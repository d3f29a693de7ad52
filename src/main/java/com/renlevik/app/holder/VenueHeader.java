package com.renlevik.app.holder;

import android.content.Intent;
import android.net.Uri;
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

  /**
   * Opens a map app searching for the venue's address as shown in the header.
   */
  public void openMap(){
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address.getText().toString())));
    map.getContext().startActivity(intent);
  }

}
