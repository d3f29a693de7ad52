package com.renlevik.app.misc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ErrorReporter;

/**
 * Opens links in this app when it can handle them, otherwise in a Custom Tab.
 */
public class UrlOpener implements i.b.a.a.b_2 {

    // Fallback used when no Custom Tabs browser is available; does nothing
    public static void openFallback(Activity activity, String url) {
    }

    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri parsedUrl) {
        String packageName = i.b.a.a.a_2.a(activity);

        //If we cant find a package name, it means theres no browser that supports
        //Chrome Custom Tabs installed. So, we use the fallback
        if (packageName == null) {
            // With no supporting browser nothing is opened, because the fallback does nothing.
            openFallback(activity, parsedUrl.toString());
        } else {
            try {
                // Pinning the package makes the intent go to the browser that was found.
                customTabsIntent.intent.setPackage(packageName);
                customTabsIntent.launchUrl(activity, parsedUrl);
                AnalyticsUtils.trackScreen(activity, "ChromeTab");
            } catch (ActivityNotFoundException e) {
                //This can happen if the user doesn't have a browser that supports
                //Custom Tabs installed
                ErrorReporter.reportErrorWithExtra(e, parsedUrl.toString());
                // Application context is used for the toast so it does not depend on the activity.
                Toast.makeText(MyApplication.getInstance(), R.string.errorNoBrowser, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns true only if an activity inside this app resolves the URL and was started.
     */
    public static boolean tryOpenInApp(Activity activity, String url) {
        if (activity == null || url == null) {
            return false;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Restricting to our own package keeps external apps from being chosen here.
        intent.setPackage(activity.getPackageName());

        boolean b = intent.resolveActivity(activity.getPackageManager()) != null;
        if (b) {
            activity.startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Order is in-app handling first, then the legacy fallback, then a Custom Tab; null input or
     * an unparsable URL opens nothing.
     */
    public static void openUrlInActivity(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }

        if (tryOpenInApp(activity, url)) {
            return;
        }

        if (isLegacyDevice()) {
            openFallback(activity, url);
            return;
        }

        Uri parsedUrl = parseUrl(url);

        if (parsedUrl == null) {
            return;
        }

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        builder
                .setToolbarColor(activity.getResources().getColor(R.color.haloEmerald))
                .setShowTitle(true)
                .addMenuItem(
                        activity.getString(
                                R.string.share_action
                        ),
                        createShareIntent(activity, parsedUrl)
                ).addDefaultShareMenuItem();

        openCustomTab(activity, builder.build(), parsedUrl);
    }

    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    /**
     * @param context A reference to the current context
     * @param url     The URL to be opened
     */
    public static void openUrl(Context context, String url) {
        //We try to unwrap a reference to the current activity.
        //If we fail, we cannot open the link
        Activity activity = unwrapActivity(context);
        // A null activity makes this a no-op.
        openUrlInActivity(activity, url);
    }

    /**
     * Unwraps a context continuously until it reaches an activity instance.
     *
     * @param context the context to be unwrapped
     * @return the activity instance if found, null otherwise
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            // Recurses through wrapper layers; a context that is neither an Activity nor a wrapper
            // gives null.
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    public static Uri parseUrl(String url) {
        try {
            Uri parsed = Uri.parse(url);
            String scheme = parsed.getScheme();

            if (scheme == null) {
                return Uri.parse("http://" + url);
            } else if (!scheme.toLowerCase().equals(scheme)) {
                // Keeps everything after the first "://" and rebuilds it with the lowercase
                // scheme.
                return Uri.parse(scheme.toLowerCase() + "://" + url.substring(url.indexOf("://") + 3));
            } else {
                return parsed;
            }
        } catch (Throwable e) {
            return null;
        }
    }

    public static PendingIntent createShareIntent(Context context, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_TEXT, uri.toString());
        share.setType("text/plain");

        // Request code 222 reuses the same pending intent slot, updating its extras on each call.
        return PendingIntent.getActivity(context, 222, share, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
