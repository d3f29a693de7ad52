// Stand-in for Telegram's CheckBoxSquare (org.telegram.ui.Components.CheckBoxSquare): a square
// check box view, filled with a tick when checked; a tap is handled by its owner.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.telegram.AndroidUtilities;

public class CheckBoxSquare extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean checked;

    public CheckBoxSquare(Context context) {
        this(context, null);
    }

    public CheckBoxSquare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Telegram's CheckBoxSquare animates the change when animated is true; this stub ignores that
     * argument and redraws at once.
     */
    public void setChecked(boolean checked, boolean animated) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = AndroidUtilities.dp(18);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = AndroidUtilities.dp(2);
        float side = Math.min(getWidth(), getHeight()) - stroke;
        rect.set(stroke / 2, stroke / 2, stroke / 2 + side, stroke / 2 + side);
        paint.setColor(checked ? 0xff43a0df : 0xff737373);
        paint.setStrokeWidth(stroke);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        if (checked) {
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(rect.left + side * 0.2f, rect.top + side * 0.5f, rect.left + side * 0.42f, rect.top + side * 0.72f, paint);
            canvas.drawLine(rect.left + side * 0.42f, rect.top + side * 0.72f, rect.left + side * 0.8f, rect.top + side * 0.3f, paint);
        }
    }
}
