// Stand-in for NoCropper's CropperView (com.fenchtose.nocropper.CropperView): an image view that
// crops to its frame. The image is either fitted whole into the frame or fills it (cropped at the
// centre); with gestures on it can be dragged and pinched; getCroppedBitmap() returns the part of
// the image inside the frame.
package com.fenchtose.nocropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropperView extends ImageView {

    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private boolean fit;
    private boolean makeSquare;
    private boolean gestureEnabled;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public CropperView(Context context) {
        this(context, null);
    }

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    /** Makes the frame square (its height follows its width). */
    public void setMakeSquare(boolean makeSquare) {
        this.makeSquare = makeSquare;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        applyMode();
    }

    /** Crops to the centre: the image fills the frame. */
    public void a() {
        fit = false;
        applyMode();
    }

    /** Fits to the centre: the whole image shows inside the frame. */
    public void b() {
        fit = true;
        applyMode();
    }

    /** Fitted (true) or cropped to the centre (false), for the next image. */
    public void a(boolean fit) {
        this.fit = fit;
    }

    /** Resets the crop: undoes the moves and zoom of the gestures. */
    public void c() {
        applyMode();
    }

    public BitmapResult getCroppedBitmap() {
        if (bitmap == null) {
            return new BitmapResult(null);
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return new BitmapResult(bitmap);
        }
        // The frame in image pixels: the view's rect mapped back through the image matrix.
        Matrix inverse = new Matrix();
        imageMatrix.invert(inverse);
        RectF frame = new RectF(0, 0, getWidth(), getHeight());
        inverse.mapRect(frame);
        int width = Math.max(1, Math.round(frame.width()));
        int height = Math.max(1, Math.round(frame.height()));
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, -frame.left, -frame.top, null);
        return new BitmapResult(out);
    }

    private void applyMode() {
        imageMatrix.reset();
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            float sx = (float) getWidth() / bitmap.getWidth();
            float sy = (float) getHeight() / bitmap.getHeight();
            float scale = fit ? Math.min(sx, sy) : Math.max(sx, sy);
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyMode();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (makeSquare) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, width);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!gestureEnabled || bitmap == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
