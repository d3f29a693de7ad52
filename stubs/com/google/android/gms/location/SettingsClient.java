// Stand-in for Google Play services' com.google.android.gms.location.SettingsClient. It asks
// Android's LocationManager: the settings suit the requests when a provider they can use is on;
// otherwise the answer needs a resolution, which opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null)
            return Task.forException(new ApiException(LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE, "No location service"));
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean ok = true;
        for (LocationRequest r : request.getLocationRequests()) {
            boolean needsGps = r.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY;
            if (needsGps ? !gps : !(gps || network))
                ok = false;
        }
        if (ok)
            return Task.forResult(new LocationSettingsResponse());
        // Opens the system settings page, not the in-app dialog Play services shows.
        Intent settings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        PendingIntent resolution = PendingIntent.getActivity(context, 0, settings, PendingIntent.FLAG_IMMUTABLE);
        return Task.forException(new ResolvableApiException(resolution, "Location settings are off"));
    }
}
