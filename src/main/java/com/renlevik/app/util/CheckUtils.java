/*
 * Static checks for app packages, text content, Google Play services and contacts access. The two
 * text methods share one character rule, and sanitizeText only outputs ';', kept characters or
 * "unknown", so its result always makes containsControlChars return false. Changing the rule in
 * one method without the other breaks that pairing. The Play services and contacts checks read the
 * application singleton from MyApplication, not a passed context.
 */
package com.renlevik.app.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GoogleApiAvailability;
import com.renlevik.app.MyApplication;

/**
 * Helpers for checking device and text conditions
 */
public class CheckUtils {

    /**
     * Constant false, so callers that branch on it always take the enabled path.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    /**
     * Builds an intent limited to a fixed package name, with no action or data set. A non-null
     * result from the package manager is taken to mean that package is installed.
     */
    public static boolean isBahamInstalled(Context context) {
        Intent intent = new Intent();
        intent.setPackage("ir.android.baham");

        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String sanitizeText(String text) {
        StringBuilder buffer = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            int sz = text.length();
            for (int i = 0; i < sz; i++) {
                char c = text.charAt(i);
                // Flags C0 control characters except tab, plus DEL and every character above it,
                // so non-ASCII letters are replaced too. For example, "a\nb" becomes "a;b" and "é"
                // becomes ";".
                if ((c <= 0x1f && c != '\t') || c >= 0x7f) {
                    buffer.append(";");
                    continue;
                }
                buffer.append(c);
            }
        }
        // Null or empty input gives "unknown", so the result is never empty.
        if (buffer.length() == 0) {
            buffer.append("unknown");
        }
        return buffer.toString();
    }

    public static boolean isGooglePlayServicesAvailable() {
        boolean result = false;
        try {
            // 0 means the services are available
            result = (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MyApplication.getInstance()) == 0);
        } catch (Exception ignored) {
        }
        // Runs on every call, so the analytics property is still set to false when the lookup
        // threw.
        AnalyticsUtils.setPlayServicesProperty(result);
        return result;
    }

    public static boolean containsControlChars(String text) {
        if (!TextUtils.isEmpty(text)) {
            int sz = text.length();
            for (int i = 0; i < sz; i++) {
                char c = text.charAt(i);

                // Returns at the first flagged character. Null or empty text returns false.
                if ((c <= 0x1f && c != '\t') || c >= 0x7f) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean canReadContacts() {
        // Reads the static instance field directly, while the other checks call getInstance().
        return ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canWriteContacts() {
        return ContextCompat.checkSelfPermission(MyApplication.instance, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasContacts() {
        // From API 23 the answer is the runtime READ_CONTACTS state alone. Older versions instead
        // query phone-number rows and report true only when at least one row comes back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return MyApplication.getInstance().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        }
        boolean canReturnTrue = false;
        Cursor cursor = null;
        try {
            ContentResolver resolver = MyApplication.getInstance().getContentResolver();
            cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.Data.LOOKUP_KEY, ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() != 0) {
                    canReturnTrue = true;
                }
                if (canReturnTrue) {
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any failure of the query, such as a missing permission, is logged and counted as
            // having contacts.
            Log.d("CheckUtils", e.getMessage());
            return true;
        } finally {
            // The finally block runs on every exit, including the early returns, so the cursor is
            // always closed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Log.d("CheckUtils", e.getMessage());
                }
            }
        }
        // Reached when the query returns a null or empty cursor.
        return false;
    }
}
