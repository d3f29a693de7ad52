/*
 * Drives one profile image slot: setImagePath stores a path and redraws the slot either as an add
 * button or as the loaded picture with a remove button. Taps on the image or remove view reach
 * onClick, which posts an EditProfilePicture event on the default EventBus.
 */
package com.renlevik.app.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.renlevik.app.R;
import com.renlevik.app.event.EditProfileEvent;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

public class EditProfileImageHolder {
    ImageView image;
    View remove;

    private final Unbinder unbinder;

    Context context;

    private String imagePath;

    private View itemView;
    public EditProfileImageHolder(View itemView_) {
        this.itemView = itemView_;
        this.context = itemView.getContext();
        this.unbinder = ButterKnife.bind(this, itemView_);
    }

    public void setImagePath(String path) {
        this.imagePath = path;
        updateView();
    }

    private void updateView() {
        // A null or empty path shows the add icon, scaled to fit without cropping.
        if(TextUtils.isEmpty(imagePath)) {
            remove.setVisibility(View.GONE);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(R.drawable.ic_add_green);
        } else {
            remove.setVisibility(View.VISIBLE);
            // A real picture fills the slot with CENTER_CROP and is loaded asynchronously by
            // Picasso.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Picasso.with(context).load(imagePath).into(image);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.image) {
            // Tapping a filled image does nothing; only an empty slot posts an event, and that
            // event carries a null path.
            if(TextUtils.isEmpty(imagePath)) {
                EventBus.getDefault()
                        .post(new EditProfileEvent.EditProfilePicture(null));
            }
        } else if (id == R.id.remove) {
            // Remove posts the current path.
            EventBus.getDefault()
                    .post(new EditProfileEvent.EditProfilePicture(imagePath));
        }
    }

    public void setVisible(boolean visible) {
        itemView.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    public void release() {
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
