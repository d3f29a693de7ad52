// Stand-in for Telegram's HintEditText (org.telegram.ui.Components.HintEditText): an EditText that
// draws the rest of a hint (e.g. "XXX XXX XXXX") greyed after the typed text, with the cursor
// colour/size/width setters of Telegram's EditTextBoldCursor.
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class HintEditText extends EditText {

    private String hintText;
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int cursorColor;
    private int cursorSize;
    private float cursorWidth = 2.0f;

    public HintEditText(Context context) {
        this(context, null);
    }

    public HintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(0xff979797);
    }

    public String getHintText() {
        return hintText;
    }

    public void setHintText(String value) {
        hintText = value;
        onTextChange();
    }

    /** Redraws the hint after the text has changed. */
    public void onTextChange() {
        invalidate();
    }

    public void setCursorColor(int color) {
        cursorColor = color;
        updateCursor();
    }

    public void setCursorSize(int size) {
        cursorSize = size;
        updateCursor();
    }

    public void setCursorWidth(float width) {
        cursorWidth = width;
        updateCursor();
    }

    /**
     * Below API 29 the setters only store values, unlike Telegram's EditTextBoldCursor, which
     * draws its own cursor there.
     */
    private void updateCursor() {
        if (Build.VERSION.SDK_INT < 29) {
            return;
        }
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(cursorColor);
        float density = getResources().getDisplayMetrics().density;
        cursor.setSize((int) Math.ceil(cursorWidth * density), cursorSize > 0 ? cursorSize : (int) getTextSize());
        setTextCursorDrawable(cursor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hintText == null || length() >= hintText.length()) {
            return;
        }
        hintPaint.setTextSize(getTextSize());
        hintPaint.setTypeface(getTypeface());
        float x = getCompoundPaddingLeft() + getPaint().measureText(getText(), 0, length());
        float y = getBaseline();
        String rest = hintText.substring(length());
        canvas.drawText(rest, x, y, hintPaint);
    }
}
