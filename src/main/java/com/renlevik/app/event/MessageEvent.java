/*
 * Chat message events: Click pairs a BaseMessage with an int mode whose named values are LONG (1)
 * and REPLY (2), and AdminsEdit wraps a Success result. The mode is a plain int, so the
 * constructor accepts any value.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.BaseMessage;
import com.renlevik.app.model.Success;

public class MessageEvent {

    public static class Click
    {

        public static final int LONG = 1;
        public static final int REPLY = 2;

        public BaseMessage message;
        public int mode;

        public Click(int mode, BaseMessage message) {
            this.mode = mode;
            this.message = message;
        }
    }

    public static class AdminsEdit {

        public Success message;

        public AdminsEdit(Success message) {
            this.message = message;
        }
    }

}
