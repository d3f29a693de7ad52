/*
 * Event carrying a single long now value, set once by its constructor.
 */
package com.renlevik.app.event;

public class TimeTickEvent {

    public long now;

    public TimeTickEvent(long now) {
        this.now = now;
    }
}
