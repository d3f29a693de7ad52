/*
 * Decides whether device location can be used and reports the answer through a one-method
 * callback. The constructor builds a high-accuracy settings request once. checkLocationSettings
 * first accepts an enabled network or GPS provider, then answers false if Play Services is
 * missing, and otherwise asks the settings client asynchronously. A resolvable failure opens the
 * system resolution dialog with request code 10001 and does not call the callback, so that answer
 * arrives through the activity's result handling instead.
 */
package com.renlevik.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

public class LocationSettingsChecker
{
    private LocationRequest locationRequest;
    private LocationSettingsRequest settingsRequest;

    /**
     * Cast to Activity in checkLocationSettings, so the context passed in must be an Activity for
     * the Play Services path to work.
     */
    private Context context;

    private SettingsClient settingsClient;

    /**
     * For each check, onResult runs at most once. It does not run when a resolution dialog is
     * started or when the failure code is not one of the two handled.
     */
    public interface ResultCallback
    {
        void onResult(boolean result);
    }

    public LocationSettingsChecker(Context appCtx)
    {
        new Placeholder();
        rx.subjects.BehaviorSubject.create();
        this.context = appCtx;

        LocationManager locationManager = (LocationManager) appCtx.getSystemService(Context.LOCATION_SERVICE);

        settingsClient = LocationServices.getSettingsClient(appCtx);
        locationRequest = com.google.android.gms.location.LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Location updates normally come every 10000 ms (10 s), but the request accepts them as
        // often as every 2000 ms (2 s).
        locationRequest.setInterval(10000L);
        locationRequest.setFastestInterval(2000L);

        LocationSettingsRequest.Builder builder
                = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        settingsRequest = builder.build();
        builder.setAlwaysShow(true);
        LocationServices.getFusedLocationProviderClient(appCtx);
    }

    /**
     * A null callback is allowed. Each branch checks for it before reporting.
     */
    public void checkLocationSettings(final ResultCallback callback)
    {
        // If either provider is already on, the answer is true without contacting Play Services.
        if (LocationUtils.isLocationEnabled(context))
        {
            if (callback != null)
            {
                callback.onResult(true);
            }
            return;
        }

        if (!CheckUtils.isGooglePlayServicesAvailable())
        {
            if (callback != null)
            {
                callback.onResult(false);
            }
            return;
        }

        // The result comes back later on a listener below, not in this call.
        Task<LocationSettingsResponse> task = settingsClient.checkLocationSettings(settingsRequest);

        // Listeners registered with an activity are removed when it stops, so a result that
        // arrives after that reaches no callback.
        task.addOnSuccessListener((Activity)context, new OnSuccessListener<LocationSettingsResponse>()
        {
            @Override
            public void onSuccess(LocationSettingsResponse response)
            {
                // Success
                if (callback != null)
                {
                    callback.onResult(true);
                }
            }
        });

        task.addOnFailureListener((Activity)context, new OnFailureListener()
        {
            @Override
            public void onFailure(@NonNull Exception e)
            {
                // Assumes the failure is an ApiException and reads the settings status code from
                // it.
                int statusCode = ((ApiException) e).getStatusCode();

                if (statusCode == CommonStatusCodes.RESOLUTION_REQUIRED)
                {
                    try
                    {
                        ResolvableApiException rae = (ResolvableApiException) e;
                        // The user's choice comes back to the activity's onActivityResult under
                        // request code 10001, not to this callback.
                        rae.startResolutionForResult((Activity)context, 10001);
                    }
                    catch (IntentSender.SendIntentException sie)
                    {
                        if (callback != null)
                        {
                            callback.onResult(false);
                        }
                    }
                }
                else if (statusCode == LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE)
                {
                    if (callback != null)
                    {
                        callback.onResult(false);
                    }
                }
            }
        });
    }

    private class Placeholder {}

}
