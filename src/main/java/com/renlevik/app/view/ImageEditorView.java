/*
 * Hosts an image cropper in a frame layout and swaps images in through a two-step animation on an
 * overlay view. setImageBitmap stores the new bitmap, shows the overlay and plays the fade_out
 * animation on it. ImageFadeListener then plays fade_in. ImageRevealListener hands the bitmap to
 * the cropper as that second animation starts and hides the overlay when it ends. Rotation builds
 * a turned copy of the stored bitmap and feeds it back through setImageBitmap, while
 * getCroppedBitmap takes the cropper's output, scales it with scaleBitmap and compresses it at
 * quality 85.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.fenchtose.nocropper.CropperView;
import com.renlevik.app.R;
import com.renlevik.app.util.BitmapUtils;
import com.isseiaoki.simplecropview.a.a_2;

public class ImageEditorView extends FrameLayout {

    /**
     * Bounds used by scaleBitmap only when neither target size is set; both must be above zero for
     * the bound check to apply.
     */
    protected int maxWidth = 1000;
    protected int maxHeight = 1000;
    /**
     * Both default to 0, meaning unset; when above zero, targetWidth wins over targetHeight.
     */
    protected int targetWidth;
    protected int targetHeight;

    CropperView cropImage;
    /**
     * Overlay animated during image swaps; setImageBitmap makes it visible and ImageRevealListener
     * sets it to GONE when the reveal ends.
     */
    View SelectedView;
    Bitmap bitmap;
    /**
     * fitted picks which of two cropper calls fitImage makes next and is reset to squareMode by
     * ImageRevealListener on every new image; squareMode is only read there.
     */
    boolean fitted, squareMode;
    /**
     * Duration in milliseconds applied to both overlay animations.
     */
    int animationDuration = 150;

    public ImageEditorView(Context context) {
        super(context);
        // Inflating before ButterKnife.bind is required because the binding looks up the cropper
        // and overlay by id and throws if they are absent, and initCropper then uses cropImage.
        inflate(context, R.layout.view_image_editor, this);
        ButterKnife.bind(this, this);
        initCropper();
    }

    public ImageEditorView(Context context, AttributeSet attr) {
        super(context, attr);
        inflate(context, R.layout.view_image_editor, this);
        ButterKnife.bind(this, this);
        initCropper();
    }

    public ImageEditorView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        inflate(context, R.layout.view_image_editor, this);
        ButterKnife.bind(this, this);
        initCropper();
    }

    /**
     * Alternates between two cropper calls on each press; the flag flips only after the call.
     */
    public void fitImage() {
        if (fitted) {
            cropImage.a();
        } else {
            cropImage.b();
        }
        fitted = !fitted;
    }

    /**
     * Any Exception or OutOfMemoryError is swallowed, and the result is whatever the last
     * successful stage produced: null if cropping failed, the unscaled crop if scaling failed, or
     * the scaled uncompressed bitmap if compression failed.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap bitmap = null;
        try {
            bitmap = cropImage.getCroppedBitmap().a();
            bitmap = scaleBitmap(bitmap);
            // compressBitmap returns an Rx observable; toBlocking().first() waits on the calling
            // thread for its first emission.
            bitmap = BitmapUtils.compressBitmap(bitmap, 85).toBlocking().first();
        } catch (Exception e) {
        } catch (OutOfMemoryError outOfMemoryError) {
        }
        return bitmap;
    }

    public void rotate(View view) {
        // Does nothing until an image has been set, since rotation works on the stored bitmap.
        if (bitmap == null) return;
        // The left button turns by -90 degrees and any other view by +90; each rotation replaces
        // the stored bitmap, so repeated presses accumulate.
        if (view.getId() == R.id.rotate_left_root)
            setImageBitmap(rotateBitmap(bitmap, -90));
        else setImageBitmap(rotateBitmap(bitmap, 90));
    }

    public void setImageBitmap(final Bitmap bitmap) {
        // Makes the whole editor visible in case it was hidden.
        setVisibility(VISIBLE);
        this.bitmap = bitmap;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        animation.setDuration(animationDuration);
        SelectedView.setVisibility(VISIBLE);
        SelectedView.startAnimation(animation);
        // The listener carries the new bitmap onward; the cropper only receives it when the
        // follow-up reveal animation starts, not in this call.
        animation.setAnimationListener(new ImageFadeListener(this, bitmap));
    }

    public void setMakeSquare(boolean make) {
        cropImage.setMakeSquare(make);
    }

    /**
     * Runs from every constructor after binding, enabling gestures and starting with square
     * cropping off.
     */
    private void initCropper() {
        cropImage.setGestureEnabled(true);
        setMakeSquare(false);
    }

    public void setSquareMode(boolean squareMode) {
        this.squareMode = squareMode;
    }

    public void resetCrop() {
        cropImage.c();
    }

    private Bitmap rotateBitmap(Bitmap source, float angle) {
        // Returns a new bitmap turned by angle degrees; for ±90 width and height swap, e.g.
        // 1200x800 becomes 800x1200. The final true requests filtering during the transform.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    // Scales to the target width or height if set, otherwise shrinks to fit within the max bounds.
    protected Bitmap scaleBitmap(Bitmap source) {
        // Starts as the source so that, when no branch sets a size, the same bitmap is returned
        // unchanged.
        Bitmap scaled = source;
        int outWidth = 0;
        int outHeight = 0;
        int inWidth = source.getWidth();
        int inHeight = source.getHeight();
        // Width over height, e.g. 1200x800 gives 1.5; with targetWidth 600 the output is 600x400.
        float ratio = (float) inWidth / (float) inHeight;

        // The target branches scale up or down; only the max branch is limited to shrinking, and
        // only when a side exceeds its bound.
        if (targetWidth > 0) {
            outWidth = targetWidth;
            outHeight = Math.round(targetWidth / ratio);
        } else if (targetHeight > 0) {
            outWidth = Math.round(targetHeight * ratio);
            outHeight = targetHeight;
        } else if (maxWidth > 0 && maxHeight > 0 &&
                (inWidth > maxWidth || inHeight > maxHeight)) {
            // A taller image is limited by height: 800x1600 gives ratio 0.5 and output 500x1000. A
            // square or wider one is limited by width: 2000x1000 gives 1000x500, and 1500x1500
            // gives 1000x1000.
            if (inHeight > inWidth) {
                outWidth = Math.round(maxHeight * ratio);
                outHeight = maxHeight;
            } else {
                outWidth = maxWidth;
                outHeight = Math.round(maxWidth / ratio);
            }
        }

        // Scaling runs only when both output sides are positive; an image already within bounds
        // with no targets set skips it.
        if (outWidth > 0 && outHeight > 0) {
            scaled = a_2.a(source, outWidth, outHeight);
        }
        return scaled;
    }
}
