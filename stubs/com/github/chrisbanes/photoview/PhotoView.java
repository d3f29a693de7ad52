// Stand-in for PhotoView (com.github.chrisbanes.photoview.PhotoView): the full-screen photo view.
// The code only binds it and sets its image, so it is a plain image view that fits the photo.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // No zoom here, unlike PhotoView.
        setScaleType(ScaleType.FIT_CENTER);
    }
}
