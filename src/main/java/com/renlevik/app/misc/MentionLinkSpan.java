/*
 * Draws a touchable mention link in bold, without underline, in a fixed dark blue, with a
 * translucent background of the same blue while it is touched.
 */
package com.renlevik.app.misc;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import com.renlevik.app.model.User;
import com.renlevik.app.util.TextFormatUtils;
import com.klinker.android.link_builder.TouchableBaseSpan;

public class MentionLinkSpan extends TouchableBaseSpan {
    /**
     * Parsed once per span and fully opaque, so withAlpha always starts from alpha 255.
     */
    int linkColor = Color.parseColor("#064474");

    public MentionLinkSpan(User user) {
    }

    /**
     * Scales only the alpha channel and keeps RGB; for the opaque link color, 255 × 0.3 = 76.5,
     * which rounds to 77.
     */
    public int withAlpha(int originalColor, float ratio) {
        int r = Color.red(originalColor);
        int g = Color.green(originalColor);
        int b = Color.blue(originalColor);
        int alpha = Color.alpha(originalColor);
        int newalpha = Math.round(alpha * ratio);
        return Color.argb(newalpha, r, g, b);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        TextFormatUtils.applyBoldPaint(tp);

        tp.setUnderlineText(false);
        tp.setColor(linkColor);
        // Background tint appears only while the span is touched; otherwise it is cleared.
        tp.bgColor = touched ? withAlpha(linkColor, 0.3f) : 0;
    }
}
