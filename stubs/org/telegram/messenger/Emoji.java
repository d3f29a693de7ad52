// Stand-in for Telegram's Emoji (org.telegram.messenger.Emoji): Telegram swaps emoji characters
// for images from its own sprite sheets; here the platform font draws them, so the text is kept.
package org.telegram.messenger;

import android.graphics.Paint;

public class Emoji {

    public static CharSequence replaceEmoji(CharSequence cs, Paint.FontMetricsInt fontMetrics, int size, boolean createNew) {
        // Gives back cs itself and ignores the metrics, size and createNew, unlike Telegram, which
        // sets emoji image spans.
        return cs;
    }
}
