/*
 * Shows toasts from a Success result's localized message, or from a string or string resource. The
 * string path posts its work through AppSession.postToMain. It styles the text with a font loaded
 * once from the app assets and kept in a static field.
 */
package com.renlevik.app.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Toast;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Success;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Toast messages helper
 */
public class ToastHelper {
    /**
     * Loaded lazily inside the posted runnable and reused for every later toast on that path.
     */
    static Typeface font;

    public static void showToast(Success success, Context context) {
        // A null or empty message falls back to the generic error resource, which is shown with
        // the short duration instead of the long one.
        if (!TextUtils.isEmpty(success.localizedMessage)) {
            Toast.makeText(context, success.localizedMessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.DefaultError, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToastRes(final int messageRes) {
        showToastText(MyApplication.getInstance().getString(messageRes));
    }

    public static void showToastText(final String staticText) {
        // The font and the toast are both created inside the posted runnable, so the static font
        // field is only read and written there.
        AppSession.postToMain(new Runnable() {
            @Override
            public void run() {
                final Context context = MyApplication.getInstance();
                if (font == null) {
                    font = TypefaceUtils.load(context.getAssets(), "fonts/Arial_Rounded_MT.ttf");
                }
                final SpannableString spannableMessage = new SpannableString(staticText);
                CalligraphyUtils.applyTypefaceSpan(spannableMessage, font);
                Toast.makeText(context, spannableMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows whatever Success ConnectivityUtils.getSuccess() returns, so the default error text
     * only appears when its localizedMessage is empty.
     */
    public static void showDefaultError(Context context) {
        showToast(ConnectivityUtils.getSuccess(), context);
    }
}
