package com.renlevik.app.misc;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeDetector extends GestureDetector.SimpleOnGestureListener {

    public enum SwipeDirection {
        up, down, left, right;

        /**
         * Boundaries belong to the higher range: 45 is up, 135 is left, 225 is down, 315 is right.
         */
        public static SwipeDirection fromAngle(double angle) {
            if (inRange(angle, 45, 135)) {
                return up;
            } else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
                return right;
            } else if (inRange(angle, 225, 315)) {
                return down;
            } else {
                return left;
            }
        }

        private static boolean inRange(double angle, float init,
                                       float end) {
            return angle >= init && angle < end;
        }
    }

    // Given two points in the plane p1=(x1, y1) and p2=(x2, y2), this method
    // returns the direction that an arrow pointing from p1 to p2 would have,
    // in degrees within [0, 360).
    public double angleBetween(float x1, float y1, float x2, float y2) {
        // The y difference is inverted because screen y grows downward; for example a move
        // straight up gives 90.
        double angle = ((Math.atan2(y1 - y2, x2 - x1) + Math.PI) * 180.0 / Math.PI + 180.0) % 360.0;

        return angle;
    }

    public SwipeDirection directionBetween(float x1, float y1, float x2, float y2) {
        double angle = angleBetween(x1, y1, x2, y2);
        return SwipeDirection.fromAngle(angle);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Only the start and end points matter; velocities are ignored.
        return onSwipe(directionBetween(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
    }

    // Meant to be overridden by subclasses
    public boolean onSwipe(SwipeDirection direction) {
        // The base version handles no swipe; subclasses override it to act on a direction.
        return false;
    }
}
