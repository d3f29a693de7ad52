/*
 * Shows a list of PhotoEntry items as square thumbnails in a grid, with each cell one column wide.
 * onCreateViewHolder inflates a cell, and onBindViewHolder hands the entry at that position to
 * MyViewHolder.bind. bind sizes the cell, loads the thumbnail with Picasso, shows a duration label
 * for videos and shows an overlay for selected entries. Taps go out on the default EventBus as
 * MediaClicked, with the entry and its adapter position. The list is kept by reference and
 * getPhotos returns that same list, so callers that change it must notify the adapter themselves.
 */
package com.renlevik.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.renlevik.app.event.MediaPicker;
import com.renlevik.app.util.ImageUtils;
import com.renlevik.app.util.TextFormatUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import org.telegram.AndroidUtilities;

public class MediaPickerRecyclerAdapter extends RecyclerView.Adapter<MediaPickerRecyclerAdapter.MyViewHolder> {

    private List<ImageUtils.PhotoEntry> photos;

    public MediaPickerRecyclerAdapter(List<ImageUtils.PhotoEntry> photos) {
        this.photos = photos;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.bind(photos.get(position));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_layout_store_grid, parent, false);
        return new MyViewHolder(view);
    }

    public List<ImageUtils.PhotoEntry> getPhotos() {
        return photos;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView videoDuration;
        View selectedView;
        ImageUtils.PhotoEntry entry;
        private int spanCount = 4;
        private int itemSize;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The cell edge is a quarter of the screen width: a screen 1080 px wide gives 270 px
            // cells. The same value feeds the Picasso resize, so thumbnails decode at cell size.
            itemSize = AndroidUtilities.displayMetrics.widthPixels / spanCount;
        }

        private void bind(ImageUtils.PhotoEntry entry) {
            this.entry = entry;
            // Sets the height to the same width share so every cell is square.
            itemView.getLayoutParams().height = itemSize;
            if (entry.isVideo) {
                videoDuration.setVisibility(View.VISIBLE);
                videoDuration.setText(formatDuration(entry));
                Picasso.with(itemView.getContext())
                        .load("video://" + entry.photoId)
                        .resize(itemSize, itemSize)
                        .centerCrop()
                        .into(image);
            } else {
                videoDuration.setVisibility(View.GONE);
                Picasso.with(itemView.getContext())
                        .load(new File(entry.path))
                        .resize(itemSize, itemSize)
                        .centerCrop()
                        .into(image);
            }
            // This is set on every bind because holders are recycled and could keep the previous
            // entry's overlay.
            selectedView.setVisibility(entry.selected ? View.VISIBLE : View.GONE);
        }

        public void itemClicked() {
            // getAdapterPosition is read at tap time, so it reflects moves since bind. It is
            // NO_POSITION (-1) if the item was removed.
            de.greenrobot.event.EventBus.getDefault().post(new MediaPicker.MediaClicked(entry, getAdapterPosition()));
        }

        private String formatDuration(ImageUtils.PhotoEntry entry) {
            // Treats lastModified as a count of seconds and pads minutes and seconds to two digits
            // each. For example, 125 gives "02" and "05", so "02:05" before digit conversion.
            // Minutes are not capped, so 6000 gives "100:00".
            String minutes = entry.lastModified / 60 > 9 ? String.valueOf(entry.lastModified / 60) : "0" + entry.lastModified / 60;
            String seconds = entry.lastModified % 60 > 9 ? String.valueOf(entry.lastModified % 60) : "0" + entry.lastModified % 60;
            return TextFormatUtils.toPersianDigits(minutes) + ":" + TextFormatUtils.toPersianDigits(seconds);
        }
    }
}
