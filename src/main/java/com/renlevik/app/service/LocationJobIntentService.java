/*
 * Obtains one device location and publishes it as a LocationEvent on EventBus, through Play
 * Services' fused provider or the platform LocationManager. A "once" work item starts a
 * balanced-accuracy request and blocks the worker thread on a latch while two 20 s handler timers
 * drive escalation: the fallback retries at high accuracy, and the timeout reports failure.
 * handleLocation and onLocationError end a request by stopping updates, cancelling both timers and
 * releasing the latch. A "provider" work item checks whether the provider in use was disabled.
 * Callbacks, timers and the worker share activeProvider, useLegacy and the latch.
 */
package com.renlevik.app.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.JobIntentService;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.LocationEvent;
import com.renlevik.app.presenter.BroadcastManager;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.ConnectivityUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LocationJobIntentService extends JobIntentService
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    protected android.location.LocationManager locationManager;
    protected GoogleApiClient apiClient;
    /**
     * Platform name of the provider currently requested, or null when there is none;
     * checkProviderChange acts only while it is set.
     */
    protected String activeProvider = null;
    /**
     * Selects the LocationManager path when true. startLegacyLocation sets it from Play Services
     * availability, and connectClient forces it on if building or connecting the client throws.
     */
    protected boolean useLegacy = true;
    protected boolean locationRequested = false;
    protected Handler handler = new Handler();
    /**
     * Latch that a "once" work item waits on. It is volatile because the worker thread writes it
     * while location callbacks count it down through finishRequest.
     */
    private volatile CountDownLatch requestDone;
    /**
     * Ends the request as a failure with no exception. startLegacyLocation arms it for 20 s, and
     * each escalation and each provider-change item arm it again.
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onLocationError(null);
        }
    };
    /**
     * Runs after 20 s and retries at high accuracy; onLocationTimeout then cancels both runnables
     * and arms the failure timer again for the retry.
     */
    Runnable fallbackRunnable = new Runnable() {
        @Override
        public void run() {
            onLocationTimeout();
        }
    };

    public LocationJobIntentService() {

    }

    /**
     * Routes a request to the LocationManager path when useLegacy or locationRequested is set, and
     * to the fused client otherwise. An idle client is connected first; if that throws, useLegacy
     * is now set and the legacy path runs at once. While a connect is pending the call returns,
     * and onConnected re-enters with low accuracy. With a connected client, a missing platform
     * provider escalates: low accuracy moves on to onLocationTimeout, and high accuracy fails.
     */
    private void requestLocation(boolean highAccuracy) {
        if (useLegacy || locationRequested) {
            requestBestProvider(highAccuracy);
            return;
        }
        if (apiClient == null || (!apiClient.isConnected() && !apiClient.isConnecting())) {
            connectClient();
            if (useLegacy) {
                requestBestProvider(highAccuracy);
                return;
            }
        }
        if (!apiClient.isConnected()) {
            return;
        }
        if (isProviderAvailable(highAccuracy)) {
            try {
                requestFusedUpdates(highAccuracy);
                // Recorded so a later provider-change item can test whether the matching platform
                // provider, gps or network, is still enabled.
                activeProvider = getProviderName(highAccuracy);
            } catch (SecurityException e) {
                onLocationError(e);
            }
        } else {
            activeProvider = null;
            if (highAccuracy)
                onLocationError(null);
            else
                onLocationTimeout();
        }
    }

    /**
     * Clearing activeProvider first turns later provider-change checks into no-ops. Fused updates
     * are removed only while the client is connected.
     */
    private void stopLocationUpdates() {
        activeProvider = null;
        if (useLegacy) {
            removeLegacyUpdates();
        } else if (apiClient != null && apiClient.isConnected()) {
            LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(fusedCallback);
        }
    }

    private void removeLegacyUpdates() {
        getLocationManager().removeUpdates(this);
    }

    /**
     * Chooses the path from Play Services availability, starts a low-accuracy request and arms
     * both timers. Both are due at 20 s, but the fallback is queued first and so runs first: it
     * cancels the pending timeout and posts it again. Without a fix, the failure therefore lands
     * near 40 s, after one high-accuracy retry.
     */
    private void startLegacyLocation() {
        useLegacy = !CheckUtils.isGooglePlayServicesAvailable();
        Log.d("LOCATION", "Getting Location using legacy " + useLegacy);
        requestLocation(false);
        handler.postDelayed(fallbackRunnable, 20 * 1000);
        handler.postDelayed(timeoutRunnable, 20 * 1000);
    }

    /**
     * Acts only while a request is active and its provider has been disabled. Losing gps, the
     * high-accuracy provider, fails the request; losing any other provider escalates to high
     * accuracy.
     */
    private void checkProviderChange() {
        if (activeProvider == null)
            return;
        if (!getLocationManager().isProviderEnabled(activeProvider)) {
            if (isGpsProvider(activeProvider))
                onLocationError(null);
            else
                onLocationTimeout();
        }
    }

    /**
     * Asks for updates every 60 s and at most every 3 s. Only the first result matters, because
     * handleLocation stops updates after it.
     */
    protected LocationRequest createLocationRequest(boolean useGps) {
        LocationRequest request = new LocationRequest();
        request.setInterval(60 * 1000);
        request.setFastestInterval(3000);
        request.setPriority(useGps ? LocationRequest.PRIORITY_HIGH_ACCURACY
                : LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return request;
    }

    @Override
    public boolean onStopCurrentWork() {
        return super.onStopCurrentWork();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {
        requestLocation(false);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Synchronized so the client is built only once even when both the worker thread and callbacks
     * reach this method. connect() is asynchronous and answers through onConnected; an already
     * connected client goes straight to a high-accuracy request. Any Throwable switches the
     * service to the legacy path.
     */
    protected synchronized void connectClient() {
        try {

            if (apiClient == null) {
                GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
                builder.addConnectionCallbacks(this);
                builder.addOnConnectionFailedListener(this);
                builder.addApi(LocationServices.API);
                apiClient = builder.build();
            }
            if (!apiClient.isConnected() && !apiClient.isConnecting()) {

                apiClient.connect();
            } else if (apiClient.isConnected()) {
                requestLocation(true);
            }
        } catch (Throwable e) {
            useLegacy = true;
        }
    }

    protected void onLocationTimeout() {
        // Escalation step: cancels both 20 s timers, arms the failure timer again and retries with
        // high accuracy.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(fallbackRunnable);
        handler.postDelayed(timeoutRunnable, 20 * 1000);
        requestLocation(true);
    }

    /**
     * Tears down updates, timers and the client, and releases the latch so a worker still waiting
     * in onHandleWork can return.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocationUpdates();
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(fallbackRunnable);
        if (apiClient != null)
            apiClient.disconnect();
        locationManager = null;
        finishRequest();
    }

    @Override
    public void onLocationChanged(Location location) {
        handleLocation(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Every item uses job id 200, since JobIntentService expects one fixed id per service class.
     */
    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, LocationJobIntentService.class, 200, intent);
    }

    /**
     * Takes the best enabled provider for fine or coarse accuracy. At low accuracy the network
     * provider wins whenever it is enabled: coarse criteria that return gps still end on network
     * if network is on. A null or passive result counts as unavailable and escalates or fails, as
     * in requestLocation. Updates use a 60 s minimum interval and a 10 m minimum distance and are
     * delivered on the main looper.
     */
    private void requestBestProvider(boolean useGps) {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(useGps ? Criteria.ACCURACY_FINE : Criteria.ACCURACY_COARSE);

        String provider = getLocationManager().getBestProvider(criteria, true);


        if (!useGps && getLocationManager().isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))
            provider = android.location.LocationManager.NETWORK_PROVIDER;

        if (provider == null || provider.equals(android.location.LocationManager.PASSIVE_PROVIDER)) {
            activeProvider = null;

            if (useGps)
                onLocationError(null);
            else
                onLocationTimeout();
            return;
        }


        Log.d("Location", "Best provider: " + provider);

        try {
            getLocationManager().requestLocationUpdates(provider, 60000, 10, this, Looper.getMainLooper());
            activeProvider = provider;
        } catch (SecurityException e) {
            onLocationError(e);
        }
    }

    /**
     * Looks only at enabled providers and never crosses over: high accuracy needs gps, and low
     * accuracy needs network.
     */
    public boolean isProviderAvailable(boolean useGps) {
        List<String> availableProviders = getLocationManager().getProviders(true);
        if (useGps && availableProviders.contains(android.location.LocationManager.GPS_PROVIDER)) {
            return true;
        }
        if (!useGps && availableProviders.contains(android.location.LocationManager.NETWORK_PROVIDER)) {
            return true;
        }

        Log.e("LOCATION", "PROVIDER for highAccuracy " + useGps + " not available");
        return false;
    }


    /**
     * Without fine or coarse permission nothing is requested and no exception is raised, so only
     * the timers end the request.
     */
    protected void requestFusedUpdates(boolean onlyNetwork) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        LocationServices.getFusedLocationProviderClient(LocationJobIntentService.this).requestLocationUpdates(createLocationRequest(true), fusedCallback, Looper.getMainLooper());
    }

    /**
     * Runs on JobIntentService's worker thread. A "once" item that needs internet fails at once
     * when offline; otherwise it blocks until finishRequest. A "provider" item, sent by
     * LocationProviderReceiver, arms another failure timer if a request is active and then checks
     * the active provider. An item with neither extra does nothing.
     */
    @Override
    protected void onHandleWork(Intent intent) {
        if (intent.getBooleanExtra("once", false)) {
            if (intent.getBooleanExtra("requiresInternet", false) && !ConnectivityUtils.isConnected()) {
                onLocationError(null);
            } else {
                requestDone = new CountDownLatch(1);
                startLegacyLocation();
                // The work item stays open until the fix or the failure arrives, so the service is
                // not destroyed while the request runs.
                try {
                    requestDone.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        } else if (intent.getBooleanExtra("provider", false)) {
            if (activeProvider != null)
                handler.postDelayed(timeoutRunnable, 20 * 1000);
            Log.d("LOCATION", "PROVIDER CHANGE INTENT");
            for (String provider : getLocationManager().getProviders(true)) {
                Log.d("LOCATION", "AVAILABLE PROVIDER: " + provider);
            }
            checkProviderChange();
        }
    }

    /**
     * Fails the request: BroadcastManager stops locating, and a non-sticky LocationEvent with
     * success false carries the exception. That exception is null for timeouts and missing
     * providers.
     */
    protected void onLocationError(Exception e) {
        stopLocationUpdates();
        BroadcastManager.getInstance().cancelLocating();
        LocationEvent event = new LocationEvent();
        event.success = false;
        event.exception = e;
        EventBus.getDefault().post(event);

        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(fallbackRunnable);
        finishRequest();


    }

    public android.location.LocationManager getLocationManager() {
        if (locationManager == null)
            locationManager = (android.location.LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager;
    }

    /**
     * The event is posted sticky, unlike the failure event, so subscribers that register later
     * still receive the last fix. AppSession and analytics record the location first.
     */
    private void handleLocation(Location location) {
        LocationEvent event = new LocationEvent();
        event.location = location;
        AnalyticsUtils.logGeoTile(location);
        AppSession.updateLocation(location);
        EventBus.getDefault().postSticky(event);
        // One fix per request: updates and timers stop after the first location.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(fallbackRunnable);
        stopLocationUpdates();
        BroadcastManager.getInstance().onLocation(location);
        finishRequest();
    }

    /**
     * The latch is null until a "once" item creates it. Counting down a latch already at zero has
     * no effect, so a second end path, such as onDestroy after a fix, changes nothing.
     */
    private void finishRequest() {
        CountDownLatch done = requestDone;
        if (done != null)
            done.countDown();
    }

    private boolean isGpsProvider(String provider) {
        return provider.equals(android.location.LocationManager.GPS_PROVIDER);
    }

    private String getProviderName(boolean highAccuracy) {
        if (highAccuracy)
            return android.location.LocationManager.GPS_PROVIDER;
        return android.location.LocationManager.NETWORK_PROVIDER;
    }

    private LocationCallback fusedCallback = new LocationCallback() {


        @Override
        public void onLocationResult(LocationResult locationResult) {
            Log.d("LOCATION", "onLocationResult lastLocation = " + locationResult.getLastLocation());

            handler.removeCallbacks(timeoutRunnable);
            handler.removeCallbacks(fallbackRunnable);
            handleLocation(locationResult.getLastLocation());
        }

        @Override
        public void onLocationAvailability(LocationAvailability locationAvailability) {
            super.onLocationAvailability(locationAvailability);
        }
    };


}
