/*
 * Event that wraps a single Android Bundle passed to its constructor.
 */
package com.renlevik.app.event;

import android.os.Bundle;

public class OptionsDialogEvent {

    public Bundle bundle;

    public OptionsDialogEvent(Bundle bundle) {
        this.bundle = bundle;
    }

}
