// Stand-in for Telegram's AndroidUtilities (org.telegram.messenger.AndroidUtilities), bundled in the
// app under org.telegram with a few app additions (runAfterLayout, runOnLayout, runDelayed, the
// device id helper c(Context) and the operator name field a). Plain utility code over a
// main-thread Handler.
package org.telegram;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.util.UUID;

public class AndroidUtilities {

    public static float density = 1;
    public static Point displaySize = new Point();
    public static DisplayMetrics displayMetrics = new DisplayMetrics();
    public static int statusBarHeight = 0;
    /** Name of the network operator, sent with each request (empty when unknown). */
    public static String a = "";

    private static Handler uiHandler;

    static {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        density = metrics.density;
        displayMetrics.setTo(metrics);
        displaySize.set(metrics.widthPixels, metrics.heightPixels);
    }

    private static Handler handler() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        return uiHandler;
    }

    public static void checkDisplaySize(Context context, Configuration newConfiguration) {
        Resources res = context.getResources();
        density = res.getDisplayMetrics().density;
        Configuration configuration = newConfiguration != null ? newConfiguration : res.getConfiguration();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager != null && manager.getDefaultDisplay() != null) {
            manager.getDefaultDisplay().getMetrics(displayMetrics);
            manager.getDefaultDisplay().getSize(displaySize);
        } else {
            displayMetrics.setTo(res.getDisplayMetrics());
            displaySize.set(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        if (configuration.screenWidthDp != Configuration.SCREEN_WIDTH_DP_UNDEFINED) {
            int newSize = (int) Math.ceil(configuration.screenWidthDp * density);
            if (Math.abs(displaySize.x - newSize) > 3) {
                displaySize.x = newSize;
            }
        }
        if (configuration.screenHeightDp != Configuration.SCREEN_HEIGHT_DP_UNDEFINED) {
            int newSize = (int) Math.ceil(configuration.screenHeightDp * density);
            if (Math.abs(displaySize.y - newSize) > 3) {
                displaySize.y = newSize;
            }
        }
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density * value);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0) {
            handler().post(runnable);
        } else {
            handler().postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    public static void runDelayed(Runnable runnable, int delay) {
        runOnUIThread(runnable, delay);
    }

    /** Runs the task once the view has been laid out (at once when it already is). */
    public static void runOnLayout(final View view, final Runnable runnable) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            runnable.run();
            return;
        }
        runAfterLayout(view, runnable);
    }

    /** Runs the task after the view's next layout pass. */
    public static void runAfterLayout(final View view, final Runnable runnable) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                runnable.run();
            }
        });
        view.requestLayout();
    }

    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Shakes the view sideways, each step half as far as the one before, until it is still. */
    public static void shakeView(final View view, final float x, final int num) {
        if (num == 6) {
            view.setTranslationX(0);
            return;
        }
        view.animate().translationX(dp(x)).setDuration(50).withEndAction(new Runnable() {
            @Override
            public void run() {
                shakeView(view, num == 5 ? 0 : -x, num + 1);
            }
        }).start();
    }

    /**
     * The device id: Android's ANDROID_ID of this device; where the system gives none, a random id
     * made once and kept in the app's preferences.
     */
    public static String c(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
