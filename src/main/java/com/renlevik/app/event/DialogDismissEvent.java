/*
 * Event carrying only the integer identifier set by its constructor.
 */
package com.renlevik.app.event;

public class DialogDismissEvent {

    public int identifier;

    public DialogDismissEvent(int identifier) {
        this.identifier = identifier;
    }

}
