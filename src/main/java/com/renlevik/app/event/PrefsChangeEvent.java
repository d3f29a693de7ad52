/*
 * Event carrying one Preference, set once by its constructor.
 */
package com.renlevik.app.event;

import com.renlevik.app.model.Preference;

public class PrefsChangeEvent {

    public Preference pref;

    public PrefsChangeEvent(Preference pref) {
        this.pref = pref;
    }

}
