/*
 * Shows long-duration Snackbars with white text on an activity's root content view, from either a
 * string or a string resource. showDefaultError first checks a one-time ban flag held by
 * RequestManager and opens the ban page if it is set; otherwise it picks a message based on
 * current connectivity. showSuccessSnackbar prefers the server's localized message and falls back
 * to a generic success string.
 */
package com.renlevik.app.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.renlevik.app.R;
import com.renlevik.app.model.Success;

import app.net.request.RequestManager;

public class SnackbarUtils {
    public static void showActivitySnackbar(Activity activity, String message) {

        View contentView = findContentView(activity);

        showViewSnackbar(contentView, message);
    }




    public static View findContentView(Activity activity) {
        // android.R.id.content is the frame holding the activity's layout, so the Snackbar anchors
        // to the whole screen content.
        return activity.findViewById(android.R.id.content);
    }

    public static void showDefaultError(Activity activity) {
        // The ban flag is consumed first, so a ban response leads to the ban page rather than to a
        // generic error snackbar.
        if (RequestManager.consumeBanFlag()) {
            FragmentRouter.openBanPage(activity);
            return;
        }
        int resId;
        if (ConnectivityUtils.isConnected())
            resId = R.string.something_went_wrong;
        else
            resId = R.string.connect_to_internet;

        showViewSnackbarRes(findContentView(activity), resId);
    }

    public static void showActivitySnackbarRes(Activity activity, int messageRes) {

        View contentView = findContentView(activity);
        showViewSnackbarRes(contentView, messageRes);
    }

    public static void showViewSnackbarRes(View view, int res) {
        // After the Snackbar is made, its message view is found by the snackbar_text id and
        // recoloured white before show.
        Snackbar snackbar = Snackbar.make(view, res, Snackbar.LENGTH_LONG);

        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);

        snackbar.show();
    }

    public static void showViewSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);

        snackbar.show();
    }

    public static void showSuccessSnackbar(Activity activity, Success s) {
        if (!TextUtils.isEmpty(s.localizedMessage)) {
            SnackbarUtils.showActivitySnackbar(activity, s.localizedMessage);
        } else {
            SnackbarUtils.showActivitySnackbarRes(activity, R.string.success);
        }
    }


}
