/*
 * Event whose int type has the named values COIN_RECEIVED (0) and COIN_MESSAGE_CLICKED (1), set by
 * the constructor.
 */
package com.renlevik.app.event;

public class ShowSpinnerIntroDialogEvent {

    public static final int COIN_RECEIVED = 0;
    public static final int COIN_MESSAGE_CLICKED = 1;

    public int type;

    public ShowSpinnerIntroDialogEvent(int type) {
        this.type = type;
    }
}
