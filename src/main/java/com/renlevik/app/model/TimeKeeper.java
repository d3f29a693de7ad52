/*
 * A contract to set a time from a string and to report it in seconds.
 */
package com.renlevik.app.model;

public interface TimeKeeper {
    void setTimeString (String timeString);
    int getTimeSeconds ();
}
