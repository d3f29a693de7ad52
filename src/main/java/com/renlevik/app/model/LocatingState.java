/*
 * Four states for a location lookup: in progress, failed, ready or switched off.
 */
package com.renlevik.app.model;

public enum LocatingState {
    LOCATING, FAILED, READY, OFF
}
