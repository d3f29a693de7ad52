/*
 * Span that sets a color, optional bold and a text size in pixels on the paint when text is drawn.
 */
package com.renlevik.app.misc;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.renlevik.app.util.TextFormatUtils;

public class TextSpan extends ForegroundColorSpan {
    boolean bold;
    float textSize;

    public TextSpan(int color, boolean bold, float fontSizePx) {
        super(color);
        this.bold = bold;
        this.textSize = fontSizePx;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        if (bold) {
            TextFormatUtils.applyBoldPaint(tp);
        }
        // Sets an absolute size, replacing whatever size the surrounding text used.
        tp.setTextSize(textSize);
    }
}
