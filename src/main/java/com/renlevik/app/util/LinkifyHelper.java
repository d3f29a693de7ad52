/*
 * Finds web URLs in a TextView's text with the platform WEB_URL pattern and skips matches that
 * directly follow '@'. It then replaces any existing touchable spans in each matched range with a
 * UrlLinkSpan in the given color. Finally it sets the text back and installs
 * TouchableMovementMethod so the spans can receive touches.
 */
package com.renlevik.app.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import com.renlevik.app.misc.UrlLinkSpan;
import com.renlevik.app.model.IndexedUrl;
import com.klinker.android.link_builder.TouchableMovementMethod;
import com.klinker.android.link_builder.TouchableBaseSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;

/**
 * Helpers for turning URLs in text views into clickable links
 */
public class LinkifyHelper {
    /**
     * Rejects a match whose preceding character is '@'. A match at index 0 has no preceding
     * character and is accepted, and end is not used.
     */
    public static final Linkify.MatchFilter urlFilter = new Linkify.MatchFilter() {
        @Override
        public final boolean acceptMatch(CharSequence s, int start, int end) {
            if (start == 0) {
                return true;
            }
            char ch = s.charAt(start - 1);

            return ch != '@';
        }
    };

    public static void linkifyUrls(TextView textView, int linkColor) {
        CharSequence str = textView.getText();
        ArrayList<IndexedUrl> urlList = new ArrayList<>();
        Matcher m = Patterns.WEB_URL.matcher(str);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            if (urlFilter.acceptMatch(str, start, end)) {
                IndexedUrl url = new IndexedUrl();
                url.url = m.group(0);
                url.begin = start;
                url.end = end;
                urlList.add(url);
            }
        }
        // When nothing is accepted, the text and movement method stay as they were.
        if (urlList.isEmpty())
            return;
        SpannableStringBuilder text;
        // An existing SpannableStringBuilder is edited in place. Any other text is copied into a
        // new builder that is set back on the view afterwards.
        if (textView.getText() instanceof SpannableStringBuilder) {
            text = (SpannableStringBuilder) textView.getText();
        } else {
            text = new SpannableStringBuilder(textView.getText());
        }
        for (IndexedUrl url : urlList) {
            // Clearing older touchable spans first stops two links from stacking on the same
            // range.
            removeLinkSpans(text, url);
            if (url.url != null) {
                text.setSpan(new UrlLinkSpan(url.url, linkColor, true), url.begin, url.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(text);
        textView.setMovementMethod(TouchableMovementMethod.getInstance());
    }

    /**
     * getSpans returns every span that intersects begin..end, so spans reaching past either edge
     * are also removed.
     */
    public static void removeLinkSpans(SpannableStringBuilder text, IndexedUrl url1) {
        TouchableBaseSpan[] old = text.getSpans(url1.begin, url1.end, TouchableBaseSpan.class);
        for (TouchableBaseSpan span : old) {
            text.removeSpan(span);
        }
    }
}
