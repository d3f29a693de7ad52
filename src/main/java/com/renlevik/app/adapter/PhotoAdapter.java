/*
 * Shows PhotoItem thumbnails as square image cells on top of the footer and loading rows of its
 * base adapter. Each holder sizes its cell once, from the screen size and column counts, then
 * loads the image at that size from disk or through a crop URL. It dims the cell while pressed and
 * hands taps to the item itself.
 */
package com.renlevik.app.adapter;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.PhotoItem;
import com.renlevik.app.model.Post;
import com.renlevik.app.util.TextFormatUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public abstract class PhotoAdapter extends ProgressFooterAdapter<PhotoItem, PhotoAdapter.PhotoViewHolder> {
    int landscapeColumns, portraitColumns;
    boolean selectable = false;

    public PhotoAdapter(Bundle state, int portraitColumns, int landscapeColumns, String stateKey) {
        super(state, stateKey);
        this.landscapeColumns = landscapeColumns;
        this.portraitColumns = portraitColumns;
    }

    @Override
    public void bindItemViewHolder(PhotoViewHolder photoViewHolder, int i) {
        photoViewHolder.bind(getItem(i));
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imageView;
        PhotoItem photo;
        int thumbnailSize;

        public PhotoViewHolder(ImageView image, boolean sameSize, int portraitColumns, int landscapeColumns) {
            super(image);
            imageView = image;
            imageView.setOnClickListener(this);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            animatePress(v);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:
                            animateRelease(v);
                            break;

                    }

                    // Returning false leaves the event unconsumed, so the click listener still
                    // fires after the press animation.
                    return false;
                }
            });

            DisplayMetrics metrics = image.getResources().getDisplayMetrics();
            boolean isLandscape = image.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            int padding = (int) (AppSession.getScaledDensity() * 2.0f);
            int displayWidth = metrics.widthPixels - padding * 2;
            int displayHeight = metrics.heightPixels - padding * 2;
            // After the swap, displayWidth is always the longer side and displayHeight the
            // shorter, whatever the orientation.
            if (displayWidth < displayHeight) {
                int temp = displayWidth;
                displayWidth = displayHeight;
                displayHeight = temp;
            }
            // Example: a 1080 by 1920 screen with scaled density 3 gives padding 6 and sides 1908
            // and 1068; with 3 portrait columns each cell is 1068 / 3 = 356 pixels. Unless
            // sameSize is set in landscape, the shorter side is used, so cells keep their portrait
            // size.
            if (!sameSize || !isLandscape) {
                thumbnailSize = displayHeight / portraitColumns;
            } else {
                thumbnailSize = displayWidth / landscapeColumns;
            }

            imageView.setLayoutParams(new ViewGroup.LayoutParams(thumbnailSize, thumbnailSize));
            imageView.setPadding(padding, padding, padding, padding);
            // The image is requested at the content size inside the padding, 356 - 12 = 344 in
            // that example.
            thumbnailSize -= padding * 2;

        }

        protected void loadImage() {
            Picasso picasso = Picasso.with(imageView.getContext());
            if (photo.isFromDisk()) {
                String path = photo.providePhotoUrl();
                RequestCreator req;

                // Paths with the video prefix go to Picasso as a string, and all other disk paths
                // go as a File.
                if (path.startsWith("video:"))
                    req = picasso.load(path);
                else
                    req = picasso.load(new File(path));

                req.placeholder(R.drawable.default_image);
                req.resize(thumbnailSize, thumbnailSize);
                req.noFade();
                // Local files are only shrunk to the cell, never enlarged, and centre-cropped to
                // fill it.
                req.onlyScaleDown();
                req.centerCrop();

                req.into(imageView);
            } else {

                String url = photo.providePhotoUrl();

                // Remote images are requested already cropped to the cell size through the built
                // URL.
                RequestCreator req = picasso.load(TextFormatUtils.buildCropUrl(url, thumbnailSize, thumbnailSize));
                req.placeholder(R.drawable.default_image);
                req.resize(thumbnailSize, thumbnailSize);
                req.into(imageView);
            }
        }

        public void bind(PhotoItem photo) {
            this.photo = photo;
            loadImage();
        }

        protected void animateRelease(View v) {
            v.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(50);
        }

        @Override
        public void onClick(View v) {
            // Post items get mode 9 set before their own click handling runs.
            if (photo instanceof Post)
                ((Post) photo).mode = 9;

            photo.handleClick(v.getContext());
        }


        protected void animatePress(View v) {
            // A press dims the cell to 80 percent and shrinks it to 95 percent over 50 ms;
            // animateRelease restores both.
            v.animate().alpha(0.8f).scaleX(0.95f).scaleY(0.95f).setDuration(50);
        }

    }
}
