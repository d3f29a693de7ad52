/*
 * Sending states for Broadcast.state, whose initial and unparcelled value is FAILED.
 */
package com.renlevik.app.model;

public enum BroadcastingState {
    IN_QUEUE,
    SENDING,
    FAILED
}
