package com.renlevik.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.R;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.dialog.RenlevikAlertDialog;
import com.renlevik.app.event.DialogButtonClick;
import com.renlevik.app.event.DialogDismissEvent;

import java.util.Random;

import de.greenrobot.event.EventBus;

/**
 * Asks for a store rating once the user has done enough things they like (follows). The server
 * config turns it on, names the store app and gives the chance that a user who already rated
 * under the old flow is asked again.
 */
public class RateHelper {

    /**
     * The question is asked once at least five events are counted, e.g. after the fifth follow.
     */
    static final int EVENTS_BEFORE_ASKING = 5;

    /**
     * Off until the server config turns it on, so a fresh start never asks before the config
     * arrives.
     */
    static boolean enabled = false;
    static String market;
    static boolean ignoreLegacyRate = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void setMarket(String marketPackage) {
        market = marketPackage;
    }

    /**
     * Rolled once per config: with this chance an earlier rating does not stop the question.
     */
    public static void setIgnoreLegacyRateChance(float chance) {
        // nextFloat() lies in [0, 1): a chance of 0 never ignores the old rating, 1 always does,
        // and 0.2 does for about one user in five.
        ignoreLegacyRate = new Random().nextFloat() < chance;
    }

    public static void countRateEvent() {
        // The count is kept in Hawk, so it survives restarts.
        Hawk.put("RATE_EVENTS", Hawk.get("RATE_EVENTS", 0) + 1);
    }

    public static boolean isRateSupported() {
        if (!enabled)
            return false;
        // An earlier rating stops the question unless this config's roll chose to ignore it.
        if (Hawk.get("RATE_DONE", false) && !ignoreLegacyRate)
            return false;
        return Hawk.get("RATE_EVENTS", 0) >= EVENTS_BEFORE_ASKING;
    }

    public static void showRateDialog(FragmentManager manager, int dialogId) {
        if (!isRateSupported())
            return;
        // The count starts again, so a dismissed question waits for new events.
        Hawk.put("RATE_EVENTS", 0);

        RenlevikAlertDialog.Builder builder = new RenlevikAlertDialog.Builder(dialogId);
        builder.setTitleRes(R.string.rate_us_title);
        builder.setMessageRes(R.string.rate_us_message);
        builder.setOkTextRes(R.string.rate_us_ok);
        builder.setCancelTextRes(R.string.rate_us_later);
        DialogUtils.showDialog(builder.build(), manager);
    }

    /**
     * OK opens the store page of this app (in the configured store app when there is one); any
     * other button leaves the question for later.
     */
    public static void onRateDialogClick(DialogButtonClick e, int source, FragmentManager manager, int dialogId, Activity activity) {
        // The dialog is closed whatever button was pressed.
        EventBus.getDefault().post(new DialogDismissEvent(dialogId));
        if (e.button == RenlevikAlertDialog.ButtonType.OK) {
            AnalyticsUtils.logEvent("Rate", "Yes", source);
            // Once rated the question is not asked again; clearing the roll stops the current
            // config from reopening it.
            Hawk.put("RATE_DONE", true);
            ignoreLegacyRate = false;
            // Falls back to the generic app store link when no store app is configured or it could
            // not be started.
            if (!openMarket(activity)) {
                ApiClient.openAppStore(activity);
            }
        } else {
            AnalyticsUtils.logEvent("Rate", "Later", source);
        }
    }

    static boolean openMarket(Activity activity) {
        if (activity == null || TextUtils.isEmpty(market))
            return false;
        // setPackage limits the intent to the configured store app; if that app is missing
        // startActivity throws, which returns false below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.setPackage(market);
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
