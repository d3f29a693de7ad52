// Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability. The
// services the app uses are the stand-ins in this tree, so they count as available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 17000000;
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here, whatever the device has.
        return ConnectionResult.SUCCESS;
    }
}
