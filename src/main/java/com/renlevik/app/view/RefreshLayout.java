/*
 * A SwipeRefreshLayout that can limit pull-to-refresh to gestures that are mostly vertical, and
 * that can decide scrolling from a chosen set of children. A GestureDetector is fed every event
 * this layout intercepts or handles, and its listener reports whether the latest scroll is more
 * than four times as vertical as it is horizontal. When swipeLocked is set, an intercept the
 * parent would make is cancelled unless the gesture counts as vertical. setSwipeableChildren picks
 * the views whose scroll position decides whether a pull may start.
 */
package com.renlevik.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class RefreshLayout extends SwipeRefreshLayout {
    private GestureDetector gestureDetector;
    boolean swipeLocked;
    private View[] swipeableChildren;

    public RefreshLayout(Context context) {
        super(context);
        init();
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private static boolean canScrollUp(View view) {
        // A direction of -1 means upward, so this is true while the view can still scroll toward
        // its top.
        return ViewCompat.canScrollVertically(view, -1);
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new ScrollDirectionListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the parent's dispatch is swallowed, and the event
            // is reported as consumed.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Example: distanceY 10 with distanceX 2 gives 10 > 8, which is vertical; with
            // distanceX 3 it gives 10 > 12, which is not.
            return Math.abs(distanceY) > Math.abs(distanceX) * 4;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // The detector is fed before the parent decides, so the direction check reflects this
        // event.
        boolean scrollingUpDown = gestureDetector.onTouchEvent(event);

        if (super.onInterceptTouchEvent(event)) {
            // While locked, a gesture that is not mostly vertical is cancelled instead of intercepted
            if (swipeLocked && !scrollingUpDown) {
                // A copy of the event, turned into a cancel, goes through this layout's own
                // onTouchEvent so the parent drops its pull, and the interception is refused.
                MotionEvent e = MotionEvent.obtain(event);
                e.setAction(MotionEvent.ACTION_CANCEL);
                onTouchEvent(e);
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps the detector fed while this layout is handling the touch stream itself.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Ids are looked up among this layout's descendants when this is called, so the children must
     * already exist. An id that is not found leaves a null entry, which canChildScrollUp skips.
     */
    public void setSwipeableChildren(int... ids) {
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    @Override
    public boolean canChildScrollUp() {
        // With a list set, a refresh may start (false) as soon as any shown child is at its top.
        // If every entry is null, hidden or still scrollable, the result is true. An unset or
        // empty list defers to the parent.
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View child : swipeableChildren) {
                if (child != null && child.isShown() && !canScrollUp(child)) {
                    return false;
                }
            }
            return true;
        } else {
            return super.canChildScrollUp();
        }
    }
}
