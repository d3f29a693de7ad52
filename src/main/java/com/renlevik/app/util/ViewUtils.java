/*
 * Static helpers for dialogs, color adjustment, view slide animations, the soft keyboard, the
 * status bar and locale switching. The only state kept between calls is an oval Picasso
 * transformation built once when the class loads. Both slide helpers move a view by
 * AndroidUtilities.displaySize.x, a full display width.
 */
package com.renlevik.app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.renlevik.app.MyApplication;
import com.renlevik.app.dialog.BaseDialogFragment;
import com.renlevik.app.event.DialogDismissEvent;
import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.NoSuchElementException;

import org.telegram.AndroidUtilities;

/**
 * Base Widget-related helpers
 */
public class ViewUtils {
    /**
     * One oval transformation shared by every caller. The static block builds it before getPicasso
     * can be called.
     */
    static Transformation picasso;
    static {
        RoundedTransformationBuilder trans = new RoundedTransformationBuilder();
        trans.oval(true);
        picasso = trans.build();
    }

    /**
     * Shows the dialog of the given type
     *
     * @param manager fragment Manager
     * @param dialogType dialog type
     * @param success flag passed to the dialog fragment
     */
    public static void showDialog(FragmentManager manager, int dialogType, boolean success) {
        androidx.fragment.app.DialogFragment fragment = BaseDialogFragment.newInstance(dialogType);
        // The success flag becomes the fragment's cancelable setting, so false stops back presses
        // and outside touches from dismissing it.
        fragment.setCancelable(success);
        DialogUtils.showDialog(fragment, manager);
    }

    public static int adjustColorBrightness(int sourceColor) {
        final float[] colorHsv = new float[3];
        Color.colorToHSV(sourceColor, colorHsv);
        float adjustPercent = 1.0f;
        // Bright values are darkened and dark ones raised. For example, 0.95 becomes 0.665, 0.7
        // becomes 0.56 and 0.15 becomes 0.18, while values from 0.2 to 0.6 come back unchanged.
        if (colorHsv[2] > 0.9f) {
            adjustPercent = 0.7f;
        } else if (colorHsv[2] > 0.8f) {
            adjustPercent = 0.75f;
        } else if (colorHsv[2] > 0.6f) {
            adjustPercent = 0.8f;
        } else if (colorHsv[2] < 0.2f) {
            adjustPercent = 1.2f;
        } else if (colorHsv[2] < 0.1f) {
            adjustPercent = 1.3f;
        }
        if (adjustPercent == 1.0f)
            return sourceColor;
        colorHsv[2] *= adjustPercent;
        // HSVToColor without an alpha argument returns a fully opaque color, so any source alpha
        // is dropped.
        return Color.HSVToColor(colorHsv);
    }

    public static void postDialogDismiss(int dialogType) {
        DialogDismissEvent event = new DialogDismissEvent(dialogType);
        EventBus.getDefault().post(event);
    }

    public static void slideInView(View partnerActionsView) {
        // Removing the listener before cancelling stops an interrupted slideOutView from setting
        // the view GONE after it has just been made visible.
        partnerActionsView.animate().setListener(null).cancel();
        // Starts one display width to the right and animates back to 0 over 400 ms.
        partnerActionsView.setTranslationX(AndroidUtilities.displaySize.x);
        partnerActionsView.setVisibility(View.VISIBLE);
        partnerActionsView.animate().translationX(0).setDuration(400).start();
    }

    public static Transformation getPicasso() {
        return picasso;
    }

    /**
     * Only cancels Picasso requests tagged with source, falling back to the application context
     * when context is null. A NoSuchElementException from the cancel is ignored.
     */
    public static void loadImage(Context context,
                                 Object source) {
        if (context == null)
            context = MyApplication.getInstance();
        try {
            Picasso.with(context).cancelTag(source);
        } catch (NoSuchElementException ignored) {

        }

    }

    public static void setStatusBarColor2(Activity activity, int color) {
        // Window.setStatusBarColor exists only from API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void hideKeyboard(Context context, EditText textView) {
        if (textView == null)
            return;
        // Focus is cleared first. If no input method manager is returned, only the focus change
        // happens.
        textView.clearFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
    }

    public static void slideOutView(final View partnerActionsView) {
        // Resets to 0 so the slide always starts from the resting position. The listener sets the
        // view GONE once the slide ends.
        partnerActionsView.setTranslationX(0);
        partnerActionsView.animate().translationX(-AndroidUtilities.displaySize.x).setDuration(400).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                partnerActionsView.setVisibility(View.GONE);
            }
        }).start();
    }

    /**
     * Also replaces the JVM-wide default locale. On API 17 and later the returned context is a new
     * one that the caller must use. Below 17 the shared resources are updated in place and the
     * same context is returned.
     */
    public static Context setAppLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= 17) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

}
