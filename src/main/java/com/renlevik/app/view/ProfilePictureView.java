/*
 * Shows a profile photo clipped to an oval, plus an oraActive view and a bg view that are shown or
 * hidden together. Every constructor inflates the layout, binds the three views and starts with
 * both views hidden. loadPhoto loads a drawable resource through Picasso, fitted to the photo view
 * and center-cropped before clipping. setActive and loadPhoto return this for chaining.
 */
package com.renlevik.app.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.renlevik.app.R;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ProfilePictureView extends FrameLayout {
    /**
     * Public fields set by binding, so callers can reach the views directly as well as through
     * getPhoto.
     */
    public ImageView photo;
    public View oraActive;
    public View bg;

    public ProfilePictureView(Context context) {
        super(context);
        init(context);
    }

    void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_profile_picture, this, true);
        ButterKnife.bind(this, this);
        // Must follow ButterKnife.bind, because oraActive and bg are null until then.
        setActive(false);
    }

    public ImageView getPhoto() {
        return photo;
    }

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProfilePictureView setActive(boolean isActive) {
        if (isActive) {
            oraActive.setVisibility(VISIBLE);
            bg.setVisibility(VISIBLE);
        } else {
            oraActive.setVisibility(GONE);
            bg.setVisibility(GONE);
        }
        return this;
    }

    public ProfilePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public ProfilePictureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Picasso loads asynchronously; the image appears in photo once ready, not when this returns.
     */
    public ProfilePictureView loadPhoto(int resId) {
        loadIntoPhoto(Picasso.with(getContext()).load(resId));
        return this;
    }

    private void loadIntoPhoto(RequestCreator creator) {
        // fit() waits for photo to be measured and resizes to its bounds; centerCrop then fills
        // those bounds and trims the overflow.
        creator.fit();
        creator.centerCrop();

        RoundedTransformationBuilder mTransformation = new RoundedTransformationBuilder();
        // oval(true) clips the fitted, cropped bitmap to an ellipse inside its bounds.
        mTransformation
                .oval(true);
        creator.transform(mTransformation.build())
                .into(photo);
    }
}
