/*
 * RecyclerView that can refuse to take over a touch gesture unless the gesture is clearly
 * vertical. A GestureDetector sees every event, and its listener reports a scroll as vertical when
 * |dy| exceeds xMultiplicity times |dx|. With verticalLock set, an interception the base class
 * wants is kept only when that test passed. Otherwise this view is sent a cancel and the gesture
 * stays with the children.
 */
package com.renlevik.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MRecyclerView extends RecyclerView {


    boolean verticalLock;
    int xMultiplicity = 4;
    private GestureDetector gestureDetector = new GestureDetector(getContext(), new HorizontalScrollListener());

    public MRecyclerView(Context context) {
        super(context);
    }

    public void setVerticalLock(boolean verticalLock) {
        this.verticalLock = verticalLock;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        boolean gestureResult = this.gestureDetector.onTouchEvent(e);
        if (super.onInterceptTouchEvent(e)) {
            if (!this.verticalLock || gestureResult) {
                return true;
            }
            // A copy of the event marked ACTION_CANCEL goes through this view's own touch
            // handling, so it drops the gesture the base class began to track.
            MotionEvent event = MotionEvent.obtain(e);
            event.setAction(MotionEvent.ACTION_CANCEL);
            onTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        this.gestureDetector.onTouchEvent(e);
        return super.onTouchEvent(e);
    }


    class HorizontalScrollListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // With the default multiplier of 4, a move of dx 5 and dy 25 passes (25 > 20), while
            // dx 5 and dy 20 does not.
            return Math.abs(distanceY) > Math.abs(distanceX) * xMultiplicity;


        }
    }

    public void setXMultiplicityInPerfectVerticalScroll(int xMultiplicity) {
        this.xMultiplicity = xMultiplicity;
    }

    public MRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
