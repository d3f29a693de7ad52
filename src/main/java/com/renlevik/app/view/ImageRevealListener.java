/*
 * Last step of the image swap: as the reveal starts it resets the cropper, applies squareMode,
 * syncs the fitted flag and sets the new bitmap; when the reveal ends it hides the overlay.
 */
package com.renlevik.app.view;

import android.view.View;
import android.view.animation.Animation;

class ImageRevealListener implements Animation.AnimationListener {
    final ImageFadeListener fade;

    ImageRevealListener(ImageFadeListener fade) {
        this.fade = fade;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        fade.view.resetCrop();
        fade.view.cropImage.a(fade.view.squareMode);
        // From here on, fitImage's next choice follows the squareMode that was just applied.
        fade.view.fitted = fade.view.squareMode;
        fade.view.cropImage.setImageBitmap(fade.bitmap);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fade.view.SelectedView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
