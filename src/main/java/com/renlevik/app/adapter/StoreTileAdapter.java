package com.renlevik.app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Store tiles. Only the holder is left of this adapter; nothing in the app creates it.
 */
public class StoreTileAdapter {

/**
 * Tile holder showing the item's photo.
 */
public static class ViewHolder extends RecyclerView.ViewHolder
    implements View.OnClickListener {
  ImageView photo;


  /**
   * ButterKnife fills the fields from itemView. Nothing here registers this holder as a click
   * listener.
   */
  protected ViewHolder(View itemView) {
    super(itemView);
    butterknife.ButterKnife.bind(this, itemView);
  }

  @Override
  public void onClick(View v) {
  }
}
}
