// Stand-in for Telegram's EmojiView (org.telegram.ui.Components.EmojiView): the emoji panel under
// the chat input. Telegram fills it with pages of emoji drawn from its own sprite sheets, which are
// not here, so the panel is an empty area.
package org.telegram.ui.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class EmojiView extends FrameLayout {

    public EmojiView(Context context) {
        this(context, null);
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Clears the recently used emoji (the empty panel keeps none). */
    public void a() {
        invalidate();
    }

    /** Redraws the panel, so newly loaded emoji show. */
    public void b() {
        invalidate();
    }
}
