/*
 * Mutable location result; success defaults to true, exception to null.
 */
package com.renlevik.app.event;

import android.location.Location;

public class LocationEvent {

    public Location location;
    public boolean success = true;
    public Exception exception;

}
