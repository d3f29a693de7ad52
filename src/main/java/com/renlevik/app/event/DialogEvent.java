/*
 * Event about a Dialog model with an int mode whose named values are CLICK (1), LONG_CLICK (2) and
 * PHOTO_CLICK (3); the nested OpenChat carries a group id and a conversation id.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Dialog;

public class DialogEvent {

    public static final int CLICK = 1;
    public static final int LONG_CLICK = 2;
    public static final int PHOTO_CLICK = 3;

    public Dialog dialog;
    public int mode;
    public boolean selected;

    /**
     * Leaves dialog null and selected false.
     */
    public DialogEvent(int mode) {
        this.mode = mode;
    }

    /**
     * selected stays false.
     */
    public DialogEvent(int mode, Dialog dialog) {
        this.mode = mode;
        this.dialog = dialog;
    }

    public DialogEvent(int mode, Dialog dialog, boolean selected) {
        this.mode = mode;
        this.dialog = dialog;
        this.selected = selected;
    }

    public static class OpenChat {

        public long groupId;
        public long convId;

        public OpenChat(long groupId, long convId) {
            this.groupId = groupId;
            this.convId = convId;
        }
    }


}
