package com.renlevik.app.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.renlevik.app.R;

/**
 * Radar "searching" animation: circles that grow from the centre and fade out, behind the
 * children, while started.
 */
public class PulsatorLayout extends RelativeLayout {

    /**
     * Four circles over a 4000 ms cycle start a new circle every second.
     */
    private static final int COUNT = 4;
    private static final long DURATION = 4000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float progress;

    public PulsatorLayout(Context context) {
        this(context, null);
    }

    public PulsatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this no circle is drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.renlevik));
    }

    public void start() {
        // A running animation is left alone; after stop() the animator is null, so start() makes a
        // new one.
        if (animator != null && animator.isStarted()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Progress is reset and the view redrawn, so no circle stays on screen.
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // An animator that repeats forever would go on invalidating a view that is no longer
        // shown.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn while stopped; the children still draw.
        if (animator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Circles fit the shorter side, so they never pass the view's edge.
        float maxRadius = Math.min(cx, cy);
        int color = paint.getColor();
        // Each circle is a quarter of a cycle behind the one before.
        for (int i = 0; i < COUNT; i++) {
            // E.g. with progress 0.9 the second circle has phase (0.9 + 0.25) % 1 = 0.15, so it
            // has just restarted near the centre.
            float phase = (progress + (float) i / COUNT) % 1f;
            // Alpha falls from 127 at the centre to 0 at full size; phase 0.5 gives 63.
            paint.setAlpha((int) (255 * (1f - phase) * 0.5f));
            canvas.drawCircle(cx, cy, maxRadius * phase, paint);
        }
        // Puts back the colour's own alpha, which setAlpha replaced.
        paint.setColor(color);
    }
}
