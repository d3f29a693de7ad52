/*
 * Event with an int mode; MODE_CHANGE_PAGE, -1000, is its one named value.
 */
package com.renlevik.app.event;

public class ScrollToTopEvent {

    public static final int MODE_CHANGE_PAGE = -1000;
    public int mode;

    public ScrollToTopEvent(int mode) {
        this.mode = mode;
    }
}
