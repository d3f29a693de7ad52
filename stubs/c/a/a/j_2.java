// Stand-in for Zoomy (c.a.a.j_2 = com.ablanco.zoomy.Zoomy and its Builder j_2.a_2): pinch to
// zoom a view. The view scales with the pinch and springs back when the fingers lift; a tap goes
// to the tap listener; the zoom listener hears the start and end of each zoom.
package c.a.a;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class j_2 {

    public static class a_2 {

        private final Activity activity;
        private View target;
        private TapListener tapListener;
        private h_2 zoomListener;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        /** The view to zoom. */
        public a_2 a(View target) {
            this.target = target;
            return this;
        }

        public a_2 a(TapListener listener) {
            this.tapListener = listener;
            return this;
        }

        public a_2 a(h_2 listener) {
            this.zoomListener = listener;
            return this;
        }

        /** Starts listening for zoom gestures on the target. */
        public void a() {
            if (target == null) {
                throw new IllegalArgumentException("Target view must not be null");
            }
            final View view = target;
            final boolean[] zooming = new boolean[1];
            final ScaleGestureDetector scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScaleBegin(ScaleGestureDetector detector) {
                    zooming[0] = true;
                    view.setPivotX(detector.getFocusX());
                    view.setPivotY(detector.getFocusY());
                    if (zoomListener != null) {
                        zoomListener.a(view);
                    }
                    return true;
                }

                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = Math.max(1f, Math.min(5f, view.getScaleX() * detector.getScaleFactor()));
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                    return true;
                }
            });
            final GestureDetector tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (tapListener != null) {
                        tapListener.onTap(view);
                    }
                    return true;
                }
            });
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    scaleDetector.onTouchEvent(event);
                    tapDetector.onTouchEvent(event);
                    int action = event.getActionMasked();
                    if (zooming[0] && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                        zooming[0] = false;
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        if (zoomListener != null) {
                            zoomListener.b(view);
                        }
                    }
                    if (zooming[0] && v.getParent() != null) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            });
        }
    }
}
