/*
 * Photo grid adapter whose cells are bare ImageViews filled by Picasso with a square crop. The
 * constructor passes its column counts and a null fourth argument up to PhotoAdapter,
 * createItemViewHolder builds the nested holder with the inherited selectable and column values,
 * and the holder's loadImage override supplies the image request.
 */
package com.renlevik.app.adapter;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renlevik.app.R;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.view.SimpleLoadingView;
import com.squareup.picasso.Picasso;

public class PhotoAdapter2 extends PhotoAdapter {

    public PhotoAdapter2(Bundle savedInstance, int portraitColumns, int landscapeColumns) {
        super(savedInstance, portraitColumns, landscapeColumns, null);
    }

    @Override
    public PhotoAdapter.PhotoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(new ImageView(parent.getContext()), selectable, portraitColumns, landscapeColumns);
    }

    @Override
    protected void onLoadingViewCreated(SimpleLoadingView loadingView) {
        loadingView.setProgressColor(R.color.accent);
    }

    public static class PhotoViewHolder extends PhotoAdapter.PhotoViewHolder {

        public PhotoViewHolder(ImageView itemView, boolean selectable, int portraitColumns, int landscapeColumns) {
            super(itemView, selectable, portraitColumns, landscapeColumns);
        }

        @Override
        protected void loadImage() {
            // Asks for a crop of thumbnailSize by thumbnailSize, so the server returns a square
            // that matches the cell; the placeholder shows until Picasso delivers it.
            String url = TextFormatUtils.buildCropUrl(photo.providePhotoUrl(), thumbnailSize, thumbnailSize);
            Picasso.with(itemView.getContext())
                    .load(url)
                    .placeholder(R.drawable.photo_place_holder)
                    .into(imageView);
        }
    }
}
