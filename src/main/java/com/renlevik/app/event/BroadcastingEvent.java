/*
 * Event carrying one reload flag, which the constructor always sets.
 */
package com.renlevik.app.event;

public class BroadcastingEvent {

    public boolean reload = false;

    public BroadcastingEvent(boolean reload) {
        this.reload = reload;
    }

}
