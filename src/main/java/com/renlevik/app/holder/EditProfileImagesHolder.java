/*
 * Manages nine profile image slots, each an EditProfileImageHolder built in the constructor.
 * bindImages fills the slots in order and decides which empty ones stay visible; release frees
 * every slot and then this holder's own bindings.
 */
package com.renlevik.app.holder;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Holds 9 placeholders for profile images
 */
public class EditProfileImagesHolder {

    View image0;
    View image1;
    View image2;
    View image3;
    View image4;
    View image5;
    View image6;
    View image7;
    View image8;

    private EditProfileImageHolder[] imageHolders = new EditProfileImageHolder[9];
    private View[] imageViews;

    private final Unbinder unbinder;

    public EditProfileImagesHolder(View view) {
        this.unbinder = ButterKnife.bind(this, view);
        // The array lists image0 to image8 in order, so images[i] lands in slot i.
        this.imageViews = new View[]{image0, image1, image2, image3, image4, image5, image6, image7, image8};
        for(int i = 0; i < imageHolders.length; i++) {
            if(i < imageViews.length)
                imageHolders[i] = new EditProfileImageHolder(imageViews[i]);
            else
                break;
        }
    }

    /**
     * Bind images to placeholders; empty placeholders are shown up to 3, 6 or 9 slots depending on the image count
     * @param images images list to bind
     */
    public void bindImages(String[] images) {
        // Slots shown: 3 for 0 to 2 images, 6 for 3 to 5 images, and 9 for 6 or more.
        int count = (images != null ? images.length: 0);
        int minCount = 3;
        if(count < minCount)
            minCount = 3;
        else if (count < 6)
            minCount = 6;
        else
            minCount = 9;


        for(int i = 0; i < imageHolders.length; i++) {
            String image = null;
            // Images past the ninth are ignored.
            if(i < count)
                image = images[i];

            imageHolders[i].setImagePath(image);
            // A slot shows when it has an image or lies within minCount, e.g. 4 images fill slots
            // 1-4, leave 5-6 empty but visible, and hide 7-9.
            imageHolders[i].setVisible(image != null || i + 1 <= minCount);
        }
    }

    /**
     Release resources and unbind views
     */
    public void release() {
        for(int i = 0; i < imageHolders.length; i++) {
            if(imageHolders[i] != null)
                imageHolders[i].release();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
