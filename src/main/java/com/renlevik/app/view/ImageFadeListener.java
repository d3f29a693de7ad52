/*
 * Second step of the editor's image swap. When the first overlay animation ends, it plays fade_in
 * on the overlay with the editor's duration and passes itself to ImageRevealListener, which reads
 * the editor and the bitmap from it.
 */
package com.renlevik.app.view;

import android.graphics.Bitmap;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.renlevik.app.R;

class ImageFadeListener implements Animation.AnimationListener {
    final ImageEditorView view;
    /**
     * The bitmap being swapped in, held until the reveal step gives it to the cropper.
     */
    final Bitmap bitmap;

    ImageFadeListener(ImageEditorView view, Bitmap bitmap) {
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override public void onAnimationStart(Animation animation) {

    }

    @Override public void onAnimationEnd(Animation animation) {
        Animation reveal = AnimationUtils.loadAnimation(view.getContext(), R.anim.fade_in);
        reveal.setDuration(view.animationDuration);
        view.SelectedView.startAnimation(reveal);
        reveal.setAnimationListener(new ImageRevealListener(this));
    }

    @Override public void onAnimationRepeat(Animation animation) {

    }
}
