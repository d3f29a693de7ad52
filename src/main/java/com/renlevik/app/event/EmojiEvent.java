/*
 * Emoji keyboard events built only through static factories that pair a type code with optional
 * data: the emoji string, nothing, or the View for backspace.
 */
package com.renlevik.app.event;

import android.view.View;

public class EmojiEvent {

    private static int counter;
    private EmojiEvent(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    private EmojiEvent(int type) {
        this(type, null);
    }

    /**
     * Static initializers run in textual order starting from counter's default of 0, so
     * EMOJI_SELECTED is 0, CLEAR_RECENTS 1 and BACK_SPACE_PRESSED 2; reordering these lines
     * changes the codes.
     */
    public static final int EMOJI_SELECTED = counter++;
    public static final int CLEAR_RECENTS = counter++;
    public static final int BACK_SPACE_PRESSED = counter++;


    public int type;
    public Object data;

    public static EmojiEvent emojiSelected(String emoji) {
        return new EmojiEvent(EMOJI_SELECTED, emoji);
    }

    public static EmojiEvent clearRecents() {
        return new EmojiEvent(CLEAR_RECENTS);
    }

    public static EmojiEvent backSpacePressed(View view) {
        return new EmojiEvent(BACK_SPACE_PRESSED, view);
    }

    public static class Loaded {

        public int page;
        public int page2;

        public Loaded(int page, int page2) {
            this.page = page;
            this.page2 = page2;
        }
    }
}
