/*
 * List adapter for store items that keeps one selected position and builds each cell in code: a
 * square RelativeLayout holding a cover image, a bottom divider shown on the selected cell, and a
 * lock icon for unowned items. A click on a cell calls selectItem, which moves the selection and
 * refreshes the old and new rows, and then posts the StoreItem on the default EventBus. Items with
 * id -1 and -2 are drawn from local drawables instead of a loaded cover.
 */
package com.renlevik.app.adapter;

import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.StoreItem;
import com.renlevik.app.util.TextFormatUtils;
import com.renlevik.app.view.SimpleLoadingView;
import com.squareup.picasso.Picasso;

public class StoreAdapter extends ProgressFooterAdapter<StoreItem, StoreAdapter.StoreViewHolder> {

    /**
     * Index into items of the highlighted cell; it starts at 0, so the first item shows as
     * selected until selectItem changes it.
     */
    private int selectedPosition = 0;

    public StoreAdapter(Bundle savedInstance) {
        super(savedInstance);
    }

    @Override
    public StoreViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new RelativeLayout(parent.getContext()));
    }

    @Override
    public void bindItemViewHolder(StoreViewHolder holder, int position) {
        holder.bind(getItem(position), position == selectedPosition);
    }

    @Override
    protected void onLoadingViewCreated(SimpleLoadingView loadingView) {
        loadingView.setProgressColor(R.color.accent);
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView coverImage;
        View divider;
        ImageView lockIcon;
        StoreItem item;
        /**
         * Holds the inner cover side in pixels after the constructor subtracts the margin; bind
         * reuses it as the width and height of the resize URL.
         */
        int size;

        public StoreViewHolder(RelativeLayout itemView) {
            super(itemView);
            coverImage = new ImageView(itemView.getContext());
            coverImage.setScaleType(ImageView.ScaleType.CENTER);
            lockIcon = new ImageView(itemView.getContext());
            lockIcon.setScaleType(ImageView.ScaleType.CENTER);
            lockIcon.setImageResource(R.drawable.sticker_locked);
            divider = new View(itemView.getContext());
            divider.setBackgroundColor(itemView.getResources().getColor(R.color.pink_medium));
            size = AppSession.scaleDp(45);
            itemView.setLayoutParams(new RelativeLayout.LayoutParams(size, size));
            int margin = AppSession.scaleDp(3);
            // The cover shrinks by the divider height so the divider has room; for example if
            // scaleDp(45) gives 135 and scaleDp(3) gives 9, the cell is 135 px, the cover 126 px
            // and the divider 9 px tall.
            size -= margin;
            int lockSize = AppSession.scaleDp(20);
            RelativeLayout.LayoutParams iLP = new RelativeLayout.LayoutParams(size, size);
            iLP.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout.LayoutParams dLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, margin);
            dLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            RelativeLayout.LayoutParams lLP = new RelativeLayout.LayoutParams(lockSize, lockSize);
            lLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            itemView.addView(coverImage, iLP);
            itemView.addView(divider, dLP);
            itemView.addView(lockIcon, lLP);

            itemView.setOnClickListener(this);
            // Returns false so the touch is not consumed and the click listener still fires; this
            // listener only adds the press and release scale animations.
            itemView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            animatePress(v);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                            animateRelease(v);
                            break;
                    }
                    return false;
                }
            });
        }

        public void bind(StoreItem storeItem, boolean selected) {
            this.item = storeItem;
            // Id -1 gets the sticker_home drawable and never shows the divider, since selectItem
            // refuses to select it.
            if (storeItem.id == -1) {
                coverImage.setImageResource(R.drawable.sticker_home);
                divider.setAlpha(0.0f);
                lockIcon.setVisibility(View.GONE);

            } else if (storeItem.id == -2) {
                Resources resources = coverImage.getResources();
                // The tint follows selection, so the search icon changes color along with the
                // divider.
                Drawable drawableCompat = resources.getDrawable(R.drawable.ic_search_toolbar);
                drawableCompat.setColorFilter(resources.getColor(selected ? R.color.pink_medium : R.color.gray_medium), PorterDuff.Mode.SRC_IN);
                coverImage.setImageDrawable(drawableCompat);
                divider.setAlpha(selected ? 1.0f : 0.0f);
                lockIcon.setVisibility(View.GONE);

            } else  {
                if(!storeItem.owned) {
                    lockIcon.setVisibility(View.VISIBLE);
                } else {
                    lockIcon.setVisibility(View.GONE);
                }
                // Clears the previous image first, since the holder is recycled and the load below
                // has no placeholder.
                coverImage.setImageDrawable(null);
                String url = TextFormatUtils.buildResizeUrl(storeItem.cover, size, size);
                Picasso.with(itemView.getContext())
                        .load(url)
                        .into(coverImage);
                divider.setAlpha(selected ? 1.0f : 0.0f);
            }
        }

        protected void animateRelease(View v) {
            v.animate().alpha(1).scaleX(1f).scaleY(1f).setDuration(50);
        }

        @Override
        public void onClick(View v) {
            // The selection is updated before the item is posted; an id -1 item is still posted
            // even though selectItem ignores it.
            selectItem(item);
            de.greenrobot.event.EventBus.getDefault().post(item);
        }

        protected void animatePress(View v) {
            v.animate().alpha(.8f).scaleX(0.95f).scaleY(0.95f).setDuration(50);
        }
    }

    /**
     * Returns early for id -1 so that item never takes the highlight. Otherwise indexOf finds the
     * item by equals, and only when the position changes are both the old and new rows refreshed,
     * so rebinding redraws both dividers.
     */
    public void selectItem(StoreItem item) {
        if (item.id == -1) {
            return;
        }
        int temp = selectedPosition;
        selectedPosition = items.indexOf(item);
        if (selectedPosition != temp) {
            notifyItemChanged(temp);
            notifyItemChanged(selectedPosition);
        }
    }
}
