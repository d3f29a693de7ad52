package com.renlevik.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.model.Success;

/**
 * The device's network state, and the failed results shown when a request could not be made.
 */
public class ConnectivityUtils {

    static NetworkInfo getActiveNetwork() {
        // With no connectivity service this returns null, which every caller here treats as having
        // no network at all.
        ConnectivityManager cm = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getActiveNetwork();
        // Connecting does not count here, so a network that is still coming up reads as offline.
        return info != null && info.isConnected();
    }

    /**
     * True while a network is up or coming up, so a failed upload is worth another try.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnectedOrConnecting();
    }

    /**
     * "wifi", "mobile" and so on, or "none" with no connection.
     */
    public static String getNetworkType() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected())
            return "none";
        // The type name is lower-cased, so "WIFI" becomes "wifi".
        return info.getTypeName().toLowerCase();
    }

    public static String getUserAgentSuffix() {
        // The leading space lets this be appended straight to an existing user agent, e.g. "
        // Network/none".
        return " Network/" + getNetworkType();
    }

    /**
     * Network type with its subtype, e.g. "mobile LTE", for feedback reports.
     */
    public static String getConnectionInfo() {
        NetworkInfo info = getActiveNetwork();
        if (info == null)
            return "none";
        String subtype = info.getSubtypeName();
        // A blank subtype adds nothing, and a network that is not connected gets " (disconnected)"
        // after its name and subtype.
        return info.getTypeName() + (subtype == null || subtype.isEmpty() ? "" : " " + subtype) + (info.isConnected() ? "" : " (disconnected)");
    }

    static Success failure(int messageRes) {
        Success result = new Success();
        result.success = false;
        result.localizedMessage = MyApplication.getInstance().getString(messageRes);
        return result;
    }

    public static Success offlineResult() {
        return failure(R.string.connect_to_internet);
    }

    public static Success networkError() {
        return failure(R.string.something_went_wrong);
    }

    /**
     * The failed result that fits the current state: offline or a plain network error.
     */
    public static Success getSuccess() {
        // A request that failed while connected gets the generic error; with no connection the
        // user is asked to connect instead.
        return isConnected() ? networkError() : offlineResult();
    }
}
