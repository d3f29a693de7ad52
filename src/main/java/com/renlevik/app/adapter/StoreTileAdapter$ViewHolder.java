package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This holder passes null to super, which RecyclerView.ViewHolder rejects, so it cannot be built
 * directly.
 */
public class StoreTileAdapter$ViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {
  ImageView photo;


  protected StoreTileAdapter$ViewHolder() {
    super(null);
  }

  @Override
  public void onClick(View v) {
  }
}
