/*
 * Location helpers: a check that counts location as on when the network or GPS provider is
 * enabled, and a non-cancelable alert that asks the user to turn location on.
 */
package com.renlevik.app.util;

import android.content.Context;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.renlevik.app.R;
import com.renlevik.app.dialog.RenlevikAlertDialog;

import java.util.List;

public class LocationUtils
{
    public static boolean isLocationEnabled(Context context)
    {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // With true, only providers that are currently enabled are listed.
        List<String> providers = locationManager.getProviders(true);

        // (Network or GPS)
        return providers.contains(LocationManager.NETWORK_PROVIDER)
                || providers.contains(LocationManager.GPS_PROVIDER);
    }

    public static boolean showLocationDialog(AppCompatActivity activity, int statusCode)
    {
        // statusCode is passed to the builder unchanged.
        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(statusCode);

        builder.setTitleRes(R.string.location_unavailable);
        builder.setMessageRes(R.string.set_location_enabled);

        builder.setOkTextRes(R.string.settings);
        builder.setCancelTextRes(R.string.cancel);

        DialogFragment dialog = builder.build();
        // The dialog cannot be dismissed by back press or an outside tap, so the user has to pick
        // one of its buttons.
        dialog.setCancelable(false);

        // Returns false when the fragment manager rejects the show because its state is already
        // saved.
        return DialogUtils.showDialog(dialog, activity);
    }
}
