/*
 * Wraps the GCM receiver's broadcast handling so that any Throwable raised while it runs goes to
 * ErrorReporter instead of escaping onReceive.
 */
package com.renlevik.app.receiver;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmReceiver;
import com.renlevik.app.util.ErrorReporter;

public class MyGcmReceiver extends GcmReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(context, intent);
        } catch (Throwable t) {
            ErrorReporter.reportError(t);
        }
    }
}
