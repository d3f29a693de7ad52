/*
 * Contract for chat messages: a send state from the STATE_ constants, sender and reply links,
 * editable text, a timestamp and optional media.
 */
package com.renlevik.app.model;

public interface BaseMessage {
    int STATE_PEND = 0;
    int STATE_SENT = 1;
    int STATE_FAILED = 2;

    /**
     * handleEvent codes are separate from states, so 1 here is not STATE_SENT.
     */
    int EVENT_TEMP_PURGED = 1;

    void setState(int state);

    int state();

    void handleEvent(int event);

    long userId();

    String messageId();

    String message();

    void setMessage(String s);

    /**
     * must return text representation of the username in the conversation
     */
    String ownerName();

    BaseMessage repliedTo();

    long timestamp();

    String id();

    boolean self();

    PvMedia extractMedia();

    void setMedia(PvMedia media);

}
