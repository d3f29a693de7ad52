/*
 * Draws a ring with a filled disc at its center whose radius shows progress as a percentage of the
 * ring radius. In pulsing mode, started by startAnimation, an ObjectAnimator keeps driving
 * setProgress through the "progress" property between 30 and 60, and the ring shrinks. In static
 * mode, set by setProgressAnimated, the value is set directly or tweened over 200 ms, and the
 * disc's opacity grows with progress. Attach, detach and visibility changes cancel or restart the
 * pulse according to the animating flag, which outlives the animator itself.
 */
package com.renlevik.app.view;

import com.renlevik.app.R;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.renlevik.app.config.AppSession;

public class ProgressCircleView extends View {
    /**
     * A single paint is shared by both drawing steps and reset at the start of each onDraw.
     */
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    int color;
    int strokeWidth;

    /**
     * True while in pulsing mode; it stays true when the animator is cancelled by a detach or
     * hide, so the pulse can resume later.
     */
    boolean animating = false;

    float progress;
    int radius;
    ObjectAnimator animator;
    int center;

    int size;

    boolean smallOuterCircle = false;
    
    public ProgressCircleView(Context context) {
        super(context);
        initStyle();
    }

    public ProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle();
    }

    public ProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProgressCircleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initStyle();
    }

    /**
     * The drawing uses the smaller side, and the radius is cut by the stroke width so the ring
     * stays inside the view. Example: 100x80 with stroke 4 gives size 80, radius 38 and center 40.
     * The same center serves for x and y, so on a non-square view the drawing stays in the
     * top-left square.
     */
    private void updateSizes() {
        size = Math.min(getMeasuredHeight(), getMeasuredWidth());
        radius = (size - strokeWidth) / 2;
        int inner = (size - (strokeWidth * 2)) / 2;
        center = size / 2;
    }

    private void resetPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }

    /**
     * The editor preview gets a fixed 20 px black stroke, while the app uses a 1 dp stroke in the
     * brand color.
     */
    protected void initStyle() {
        Context context = getContext();
        if (isInEditMode()) {
            strokeWidth = 20;
            color = 0xff000000;
        } else {
            strokeWidth = AppSession.scaleDp(1);
            color = ContextCompat.getColor(context, R.color.renlevik);
        }

    }

    protected void drawOuterCircle(final Canvas canvas) {
        int outer = radius;

        // The ring shrinks while pulsing or when asked for a small one
        if (animating || smallOuterCircle) {
            // Example: radius 38 gives (38*7)/10 = 26 in integer math.
            outer = (outer * 7) / 10;
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawCircle(center, center, outer, paint);
    }

    /**
     * Only the animator is stopped and dropped, and the animating flag is left as it was.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pulse that was cancelled on detach is rebuilt here, but only while still in pulsing
        // mode and with no animator present.
        if (animating && animator == null) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animating)
            cancelAnimation();
        super.onDetachedFromWindow();
    }


    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The ring is drawn first so that the disc paints over it.
        resetPaint();

        drawOuterCircle(canvas);
        drawProgressCircle(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateSizes();
    }

    /**
     * This is also the setter that the ObjectAnimator calls for the "progress" property on every
     * frame.
     */
    public void setProgress(final float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSmallOuterCircle(boolean smallOuterCircle) {
        this.smallOuterCircle = smallOuterCircle;
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Becoming visible restarts the pulse if in pulsing mode, and any other visibility stops
        // the animator but keeps the mode.
        if (visibility == VISIBLE) {
            if (animating) {
                startAnimation();
            }
        } else {
            cancelAnimation();
        }
    }

    protected void drawProgressCircle(Canvas canvas) {
        float value = progress;

        // Example: radius 38 at progress 50 gives a disc radius of 19.
        float pr = radius * value / 100;

        int alpha = 255;

        if (!animating) {
            // In static mode, opacity runs from 100 at progress 0 to 255 at progress 100. At 50 it
            // is 100 + 77.5, truncated to 177.
            alpha = (int) (100 + value * 155 / 100);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setAlpha(alpha);
        canvas.drawCircle(center, center, pr, paint);
    }

    public void startAnimation() {
        // The flag is set before the visibility check, so a hidden view still remembers to pulse
        // once it is made visible.
        animating = true;

        if (animator != null) {
            animator.cancel();
        }

        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // The animation goes from 30 to 60 in one second and then back, forever, since a repeat
        // count of -1 means infinite.
        animator = ObjectAnimator.ofFloat(this, "progress", 30f, 60f);
        animator.setRepeatCount(-1);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
    }

    public void setProgressAnimated(final float targetProgress, boolean animate) {
        // Leaves pulsing mode and stops any running animator. Without animate the value jumps at
        // once, and with it the animator tweens from the current value to the target over 200 ms.
        animating = false;

        if (animator != null) {
            animator.cancel();
        }

        if (animate) {
            animator = ObjectAnimator.ofFloat(this, "progress", progress, targetProgress);
            animator.setDuration(200);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }

        // The field takes the target straight away, whether or not a tween was started.
        progress = targetProgress;
        invalidate();
    }
}
