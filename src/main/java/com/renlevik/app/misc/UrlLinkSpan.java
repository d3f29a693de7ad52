/*
 * Touchable link span that draws a URL in its color, optionally underlined, and on click hands the
 * stored URL to UrlOpener.openUrl, which looks for an Activity behind the view's context.
 */
package com.renlevik.app.misc;

import android.graphics.Color;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.klinker.android.link_builder.TouchableBaseSpan;

public class UrlLinkSpan extends TouchableBaseSpan {
    /**
     * Zero means no color of its own: updateDrawState then leaves the paint color as it was.
     */
    int linkColor = 0;
    boolean underline = false;
    String url;

    public UrlLinkSpan(String url) {
        linkColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.colorPrimaryLight);
        this.url = url;
    }

    public UrlLinkSpan(String url, int linkColor, boolean underline) {
        this.underline = underline;
        this.linkColor = linkColor;
        this.url = url;
    }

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
        String url = this.url;

        UrlOpener.openUrl(view.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setUnderlineText(underline);
        if (linkColor != 0) {
            tp.setColor(linkColor);
        }
        // While touched, the background is the link color at 30 percent of its alpha; with
        // linkColor 0 this stays 0, so no tint shows.
        tp.bgColor = touched ? withAlpha(linkColor, 0.3f) : 0;
    }
}
