package com.renlevik.app.misc;

import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

import com.renlevik.app.util.TextFormatUtils;

/**
 * Foreground color span that can also render its text in bold, applied through the shared bold
 * paint helper.
 */
public class BoldForegroundColorSpan extends ForegroundColorSpan {
    boolean bold;

    public BoldForegroundColorSpan(int color, boolean bold) {
        super(color);
        this.bold = bold;
    }

    /**
     * Update the state of the drawing paint to include this particular
     * color to facilitate rendering of this span.
     */
    @Override
    public void updateDrawState(TextPaint tp) {
        // Color is set first so the bold step only changes weight, never the color.
        super.updateDrawState(tp);
        if (bold) {
            TextFormatUtils.applyBoldPaint(tp);
        }
    }
}
