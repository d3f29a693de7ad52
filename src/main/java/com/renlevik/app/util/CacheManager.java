/*
 * Builds the lists of Preference rows that make up each settings screen, fills their values from
 * the Hawk key-value store, and handles what happens when a row is tapped or changed.
 * getPreferencesForScreen picks a builder by integer screen id. Each row has a type such as
 * HEADER, TITLE, BOOLEAN or SPINNER, and TITLE rows carry a destination id that
 * handlePreferenceClick turns into an EventBus paging event, an activity launch or a local action.
 * Changed values go back through savePreference or saveLocalPreference, which write to Hawk under
 * the row's name and then refresh dependent caches. The builders, the savers and clear all use the
 * same string keys, so renaming a key means changing it in each place.
 */
package com.renlevik.app.util;

import com.renlevik.app.R;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.renlevik.app.MyApplication;
import com.renlevik.app.activity.AuthenticationActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.PrefsPagingEvent;
import com.renlevik.app.misc.UrlOpener;
import com.renlevik.app.model.Preference;
import com.renlevik.app.model.User;
import app.net.request.RequestManager;
import com.orhanobut.hawk.Hawk;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Holds only static helpers and no fields of its own; the state it reads and writes lives in Hawk,
 * under the string keys used below and the user object stored under "user".
 */
public class CacheManager {
    public static ArrayList<Preference> getPreferencesForScreen(Context context, int screenId) {
        // Switching to the application context means the returned rows keep no tie to a calling
        // activity; the builders only use the context for string lookups and the package manager.
        context = context.getApplicationContext();
        switch (screenId) {
            case 5:
                return buildAboutPreferences(context);
            case 33:
                return buildPrivacyPreferences(context);
            case 22:
                return buildOptionalPreferences(context);
            case 23:
                return buildNotificationPreferences(context);
            case 42:
                return buildActivityPreferences(context);
            case 43:
                return buildMainMenuPreferences(context);
            // Any id not listed, such as 18 or 7, falls through to the full account screen.
            default:
                return buildAccountPreferences(context);
        }
    }


    /**
     * Returns three TITLE rows with no name or value, so they only route by destination: 41 and 18
     * launch AuthenticationActivity in handlePreferenceClick, while 34 reaches its default branch
     * and returns without action.
     */
    private static ArrayList<Preference> buildMainMenuPreferences(Context context) {
        ArrayList<Preference> preferences = new ArrayList<>();

        Preference notificationPref = new Preference();
        notificationPref.label = context.getString(R.string.pref_notification_label);
        notificationPref.type = Preference.Type.TITLE;
        notificationPref.destination = 41;
        preferences.add(notificationPref);

        Preference privacyPref = new Preference();
        privacyPref.label = context.getString(R.string.pref_privacy_label_4);
        privacyPref.type = Preference.Type.TITLE;
        privacyPref.destination = 34;
        preferences.add(privacyPref);

        Preference accountPref = new Preference();
        accountPref.label = context.getString(R.string.pref_account_label);
        accountPref.type = Preference.Type.TITLE;
        accountPref.destination = 18;
        preferences.add(accountPref);

        return preferences;
    }

    private static ArrayList<Preference> buildPrivacyPreferences(Context context) {
        ArrayList<Preference> preferences = new ArrayList<>();
        // The private-account row is left out when no user is stored, so the list may start with
        // the spinner instead.
        Preference privateAccount = createPrivateAccountPreference(context);
        if (privateAccount != null) {
            preferences.add(privateAccount);
        }


        Preference privacy = new Preference();
        privacy.name = "PV_PUBLIC_ACCESS";
        privacy.label = context.getString(R.string.pv_disabled_title);
        privacy.details = context.getString(R.string.pref_privacy_details);
        privacy.type = Preference.Type.SPINNER;
        // Hawk.get with a default returns the stored value, or "ALL" when the key has never been
        // written, and the spinner starts from that value.
        privacy.setValue(Hawk.get("PV_PUBLIC_ACCESS", "ALL"));
        preferences.add(privacy);

        Preference radarEnabledPref = new Preference();
        radarEnabledPref.name = "RADAR_ENABLED";
        radarEnabledPref.label = context.getString(R.string.pref_radar_enabled_label);
        radarEnabledPref.details = context.getString(R.string.pref_radar_enabled_details);
        radarEnabledPref.type = Preference.Type.BOOLEAN;
        radarEnabledPref.setValue(Hawk.get("RADAR_ENABLED", "true"));
        preferences.add(radarEnabledPref);

        Preference presenceIndicationPref = new Preference();
        presenceIndicationPref.name = "SHOW_ONLINE_STATUS";
        presenceIndicationPref.label = context.getString(R.string.pref_presence_indication_label);
        presenceIndicationPref.type = Preference.Type.BOOLEAN;
        presenceIndicationPref.setValue(Hawk.get("SHOW_ONLINE_STATUS", "true"));
        preferences.add(presenceIndicationPref);

        Preference showRecentUserPref = new Preference();
        showRecentUserPref.name = "SHOW_RECENT_USERS";
        showRecentUserPref.label = context.getString(R.string.pref_show_recent_user_label);
        showRecentUserPref.type = Preference.Type.BOOLEAN;
        showRecentUserPref.details = context.getString(R.string.pref_show_recent_user_details);
        // The local flag is what lets saveLocalPreference persist this row; it returns early for
        // rows whose flag is false.
        showRecentUserPref.local = true;
        showRecentUserPref.setValue(Hawk.get("SHOW_RECENT_USERS", "true"));
        preferences.add(showRecentUserPref);

        Preference syncContactsPref = new Preference();
        syncContactsPref.name = "SYNC_CONTACTS";
        syncContactsPref.label = context.getString(R.string.pref_sync_contacts_label);
        syncContactsPref.type = Preference.Type.BOOLEAN;
        syncContactsPref.details = context.getString(R.string.pref_sync_contacts_details);
        // Set to false, so saveLocalPreference skips this row; storing it through savePreference
        // with applyChangeNow true makes applyPreferenceChange start a contact sync.
        syncContactsPref.local = false;
        syncContactsPref.setValue(Hawk.get("SYNC_CONTACTS", "true"));
        preferences.add(syncContactsPref);

        Preference blockedUsers = new Preference();
        // An empty name makes saveLocalPreference return early for this row, so only its
        // destination is meaningful.
        blockedUsers.name = "";
        blockedUsers.label = context.getString(R.string.pref_blocked_users_label);
        blockedUsers.type = Preference.Type.TITLE;
        blockedUsers.destination = 21;
        preferences.add(blockedUsers);

        return preferences;
    }

    /**
     * Builds the default screen as sections, each a HEADER row followed by its entries, in this
     * order: privacy, social, content, activity, general, support and account. The privacy section
     * repeats the privacy screen's first rows (private account, public-access spinner, radar) and
     * then links to screen 33 for the rest.
     */
    private static ArrayList<Preference> buildAccountPreferences(Context context) {
        ArrayList<Preference> preferences = new ArrayList<>();

        Preference prefPrivacyHeader = new Preference();
        prefPrivacyHeader.label = context.getString(R.string.pref_privacy_label);
        prefPrivacyHeader.type = Preference.Type.HEADER;
        preferences.add(prefPrivacyHeader);

        Preference privateAccount = createPrivateAccountPreference(context);
        if (privateAccount != null) {
            preferences.add(privateAccount);
        }


        Preference privacy = new Preference();
        privacy.name = "PV_PUBLIC_ACCESS";
        privacy.label = context.getString(R.string.pv_disabled_title);
        privacy.details = context.getString(R.string.pref_privacy_details);
        privacy.type = Preference.Type.SPINNER;
        privacy.setValue(Hawk.get("PV_PUBLIC_ACCESS", "ALL"));
        preferences.add(privacy);

        Preference radarEnabledPref = new Preference();
        radarEnabledPref.name = "RADAR_ENABLED";
        radarEnabledPref.label = context.getString(R.string.pref_radar_enabled_label);
        radarEnabledPref.details = context.getString(R.string.pref_radar_enabled_details);
        radarEnabledPref.type = Preference.Type.BOOLEAN;
        radarEnabledPref.setValue(Hawk.get("RADAR_ENABLED", "true"));
        preferences.add(radarEnabledPref);

        // Opens the full privacy screen
        Preference morePrivacyPref = new Preference();
        morePrivacyPref.label = context.getString(R.string.pref_more_privacy_label);
        morePrivacyPref.type = Preference.Type.TITLE;
        // 33 is a paging case in handlePreferenceClick and also the id getPreferencesForScreen
        // maps to the privacy builder, so the posted event carries the privacy screen's id.
        morePrivacyPref.destination = 33;
        preferences.add(morePrivacyPref);


        Preference prefSocialSection = new Preference();
        prefSocialSection.label = context.getString(R.string.pref_social_label);
        prefSocialSection.type = Preference.Type.HEADER;
        preferences.add(prefSocialSection);

        Preference privacyPref = new Preference();
        privacyPref.label = context.getString(R.string.pref_notification_label);
        privacyPref.type = Preference.Type.TITLE;
        privacyPref.destination = 41;
        preferences.add(privacyPref);

        Preference notificationPref = new Preference();
        notificationPref.label = context.getString(R.string.pref_privacy_label_4);
        notificationPref.type = Preference.Type.TITLE;
        notificationPref.destination = 34;
        preferences.add(notificationPref);

        // Opens the full social screen
        Preference moreSocialPref = new Preference();
        moreSocialPref.label = context.getString(R.string.pref_more_privacy_label);
        moreSocialPref.type = Preference.Type.TITLE;
        // 43 is likewise a paging case and the id of the main-menu builder.
        moreSocialPref.destination = 43;
        preferences.add(moreSocialPref);

        Preference prefContentSection = new Preference();
        prefContentSection.label = context.getString(R.string.pref_content_label);
        prefContentSection.type = Preference.Type.HEADER;
        preferences.add(prefContentSection);

        // The toggle is listed only while the stored value is the string "false"; with the key
        // unset the default "true" fails the test and the row is left out. Calling equals on the
        // literal means a null value just fails the test.
        if ("false".equals(Hawk.get("COMMENTING_ENABLED", "true"))) {
            Preference commentingEnabled = new Preference();
            commentingEnabled.name = "COMMENTING_ENABLED";
            commentingEnabled.label = context.getString(R.string.pref_commenting_enabled_label);
            commentingEnabled.type = Preference.Type.BOOLEAN;
            commentingEnabled.setValue(Hawk.get("COMMENTING_ENABLED", "true"));
            preferences.add(commentingEnabled);
        }

        // Same rule as above: the row appears only once SHOW_ADDRESS has been stored as "false".
        if ("false".equals(Hawk.get("SHOW_ADDRESS", "true"))) {
            Preference postAddessEnabled = new Preference();
            postAddessEnabled.name = "SHOW_ADDRESS";
            postAddessEnabled.label = context.getString(R.string.pref_post_addess_enabled_label);
            postAddessEnabled.type = Preference.Type.BOOLEAN;
            postAddessEnabled.details = context.getString(R.string.pref_post_addess_enabled_details);
            postAddessEnabled.setValue(Hawk.get("SHOW_ADDRESS", "true"));
            preferences.add(postAddessEnabled);
        }

        // Here the default is "false", so with the key unset the test passes and the row is shown;
        // once the value is stored as "true" the row is no longer built.
        if ("false".equals(Hawk.get("DOWNLOADING_DISABLED", "false"))) {
            Preference downloadingDisabled = new Preference();
            downloadingDisabled.name = "DOWNLOADING_DISABLED";
            downloadingDisabled.label = context.getString(R.string.pref_downloading_disabled_label);
            downloadingDisabled.type = Preference.Type.BOOLEAN;
            downloadingDisabled.setValue(Hawk.get("DOWNLOADING_DISABLED", "false"));
            preferences.add(downloadingDisabled);
        }


        // Added on every build, unlike the three conditional rows above; its local flag lets
        // saveLocalPreference write it straight to Hawk.
        Preference autoPlayVideos = new Preference();
        autoPlayVideos.name = "AUTO_PLAY_VIDEOS";
        autoPlayVideos.label = context.getString(R.string.pref_auto_play_videos_label);
        autoPlayVideos.type = Preference.Type.BOOLEAN;
        autoPlayVideos.local = true;
        autoPlayVideos.setValue(Hawk.get("AUTO_PLAY_VIDEOS", "true"));
        preferences.add(autoPlayVideos);


        Preference prefActivitySection = new Preference();
        prefActivitySection.label = context.getString(R.string.pref_activity_label_2);
        prefActivitySection.type = Preference.Type.HEADER;
        preferences.add(prefActivitySection);

        Preference activityPref = new Preference();
        activityPref.label = context.getString(R.string.pref_activity_label);
        activityPref.type = Preference.Type.TITLE;
        // 42 maps to the single-row activity screen in getPreferencesForScreen.
        activityPref.destination = 42;
        preferences.add(activityPref);

        Preference notificationSettingsPref = new Preference();
        notificationSettingsPref.label = context.getString(R.string.pref_notification_settings_label);
        notificationSettingsPref.type = Preference.Type.TITLE;
        // 23 maps to the screen of three notification toggles.
        notificationSettingsPref.destination = 23;
        preferences.add(notificationSettingsPref);


        Preference prefGeneralSection = new Preference();
        prefGeneralSection.label = context.getString(R.string.pref_general_label);
        prefGeneralSection.type = Preference.Type.HEADER;
        preferences.add(prefGeneralSection);


        Preference generalFirstPref = new Preference();
        generalFirstPref.label = context.getString(R.string.pref_general_first_label);
        generalFirstPref.type = Preference.Type.TITLE;
        generalFirstPref.destination = 15;
        preferences.add(generalFirstPref);

        Preference generalSecondPref = new Preference();
        generalSecondPref.label = context.getString(R.string.pref_general_second_label);
        generalSecondPref.type = Preference.Type.TITLE;
        generalSecondPref.destination = 16;
        preferences.add(generalSecondPref);


        Preference prefSupportSection = new Preference();
        prefSupportSection.label = context.getString(R.string.pref_support_label);
        prefSupportSection.type = Preference.Type.HEADER;
        preferences.add(prefSupportSection);

        Preference feedbackPref = new Preference();
        feedbackPref.label = context.getString(R.string.feedback_subject);
        feedbackPref.type = Preference.Type.TITLE;
        // 38 is a paging destination; the mail intent built from buildFeedbackBody is only reached
        // through destination 17.
        feedbackPref.destination = 38;
        preferences.add(feedbackPref);

        Preference supportPagePref = new Preference();
        supportPagePref.label = context.getString(R.string.pref_support_page_label);
        supportPagePref.type = Preference.Type.TITLE;
        supportPagePref.destination = 13;
        preferences.add(supportPagePref);

        Preference aboutAppPref = new Preference();
        aboutAppPref.label = context.getString(R.string.pref_about_app_label);
        aboutAppPref.type = Preference.Type.TITLE;
        // 5 maps to the list built by buildAboutPreferences.
        aboutAppPref.destination = 5;
        preferences.add(aboutAppPref);


        Preference prefAccountSection = new Preference();
        prefAccountSection.label = context.getString(R.string.pref_account_label_2);
        prefAccountSection.type = Preference.Type.HEADER;
        preferences.add(prefAccountSection);

        Preference accountPagePref = new Preference();
        accountPagePref.label = context.getString(R.string.pref_account_page_label);
        accountPagePref.type = Preference.Type.TITLE;
        accountPagePref.destination = 36;
        preferences.add(accountPagePref);

        Preference authenticationPref = new Preference();
        authenticationPref.label = context.getString(R.string.pref_authentication_label);
        authenticationPref.type = Preference.Type.TITLE;
        // 3 launches AuthenticationActivity with initialPage 10.
        authenticationPref.destination = 3;
        preferences.add(authenticationPref);

        return preferences;
    }

    /**
     * All three rows are local, so saveLocalPreference stores them, and for exactly these keys it
     * also resets the NotificationHelper settings cache.
     */
    private static ArrayList<Preference> buildNotificationPreferences(Context context) {
        ArrayList<Preference> preferences = new ArrayList<>();


        Preference notificationSound = new Preference();
        notificationSound.name = "SETTINGS_NOTIF_SOUND";
        notificationSound.label = context.getString(R.string.pref_notification_sound_label);
        notificationSound.type = Preference.Type.BOOLEAN;
        notificationSound.setValue(Hawk.get("SETTINGS_NOTIF_SOUND", "true"));
        notificationSound.local = true;
        preferences.add(notificationSound);

        Preference notificationVibrate = new Preference();
        notificationVibrate.name = "SETTINGS_NOTIF_VIBRATE";
        notificationVibrate.label = context.getString(R.string.pref_notification_vibrate_label);
        notificationVibrate.type = Preference.Type.BOOLEAN;
        notificationVibrate.setValue(Hawk.get("SETTINGS_NOTIF_VIBRATE", "true"));
        notificationVibrate.local = true;
        preferences.add(notificationVibrate);

        Preference notificationColor = new Preference();
        notificationColor.name = "SETTINGS_NOTIF_LIGHT";
        notificationColor.label = context.getString(R.string.pref_notification_color_label);
        notificationColor.type = Preference.Type.BOOLEAN;
        notificationColor.setValue(Hawk.get("SETTINGS_NOTIF_LIGHT", "true"));
        notificationColor.local = true;
        preferences.add(notificationColor);

        return preferences;
    }

    /**
     * Holds one toggle that is not local; its side effect, resetting the NotificationHelper cache,
     * runs when it is stored through savePreference with applyChangeNow true.
     */
    private static ArrayList<Preference> buildActivityPreferences(Context context) {
        ArrayList<Preference> preferences = new ArrayList<>();
        Preference deliveryReports = new Preference();
        deliveryReports.name = "ACTIVITY_NOTIFICATION";
        deliveryReports.label = context.getString(R.string.pref_delivery_reports_label);
        deliveryReports.type = Preference.Type.BOOLEAN;
        deliveryReports.details = context.getString(R.string.pref_delivery_reports_details);
        deliveryReports.setValue(Hawk.get("ACTIVITY_NOTIFICATION", "true"));
        preferences.add(deliveryReports);
        return preferences;
    }

    /**
     * Repeats the content section of the account screen without its header, under the same
     * stored-value tests. With every key unset, COMMENTING_ENABLED and SHOW_ADDRESS default to
     * "true" and are skipped, while DOWNLOADING_DISABLED defaults to "false" and is added, so the
     * list holds just the downloading and autoplay rows.
     */
    public static ArrayList<Preference> buildOptionalPreferences(Context context) {
        ArrayList<Preference> preferences = new ArrayList<>();
        if ("false".equals(Hawk.get("COMMENTING_ENABLED", "true"))) {
            Preference commentingEnabled = new Preference();
            commentingEnabled.name = "COMMENTING_ENABLED";
            commentingEnabled.label = context.getString(R.string.pref_commenting_enabled_label);
            commentingEnabled.type = Preference.Type.BOOLEAN;
            commentingEnabled.setValue(Hawk.get("COMMENTING_ENABLED", "true"));
            preferences.add(commentingEnabled);
        }

        if ("false".equals(Hawk.get("SHOW_ADDRESS", "true"))) {
            Preference postAddessEnabled = new Preference();
            postAddessEnabled.name = "SHOW_ADDRESS";
            postAddessEnabled.label = context.getString(R.string.pref_post_addess_enabled_label);
            postAddessEnabled.type = Preference.Type.BOOLEAN;
            postAddessEnabled.details = context.getString(R.string.pref_post_addess_enabled_details);
            postAddessEnabled.setValue(Hawk.get("SHOW_ADDRESS", "true"));
            preferences.add(postAddessEnabled);

        }

        if ("false".equals(Hawk.get("DOWNLOADING_DISABLED", "false"))) {
            Preference downloadingDisabled = new Preference();
            downloadingDisabled.name = "DOWNLOADING_DISABLED";
            downloadingDisabled.label = context.getString(R.string.pref_downloading_disabled_label);
            downloadingDisabled.type = Preference.Type.BOOLEAN;
            downloadingDisabled.setValue(Hawk.get("DOWNLOADING_DISABLED", "false"));
            preferences.add(downloadingDisabled);
        }

        Preference autoPlayVideos = new Preference();
        autoPlayVideos.name = "AUTO_PLAY_VIDEOS";
        autoPlayVideos.label = context.getString(R.string.pref_auto_play_videos_label);
        autoPlayVideos.type = Preference.Type.BOOLEAN;
        autoPlayVideos.local = true;
        autoPlayVideos.setValue(Hawk.get("AUTO_PLAY_VIDEOS", "true"));
        preferences.add(autoPlayVideos);

        return preferences;
    }

    /**
     * Reads the stored user on each call and returns null when none is stored, so callers must
     * check the result, as both builders above do.
     */
    public static Preference createPrivateAccountPreference(Context context) {

        context = context.getApplicationContext();

        // The cast requires whatever is stored under "user" to be a User; any other type throws
        // ClassCastException here.
        User self = (User) Hawk.get("user");
        if (self == null)
            return null;
        Preference p = new Preference();
        p.name = "PRIVATE_ACCOUNT";
        p.label = context.getString(R.string.pref_p_label);
        p.type = Preference.Type.BOOLEAN;
        p.details = context.getString(R.string.pref_p_details);
        // String.valueOf turns the user's flag into text, since the row's value is set from a
        // string like the other rows read from Hawk.
        p.setValue(String.valueOf(self.privateAccount));
        return p;
    }

    /**
     * Routes a tapped row by its destination id and returns after a single action. Ids that are
     * pages inside settings are posted to the default EventBus. 3, 18, 35 and 41 open
     * AuthenticationActivity on a given page. The remaining handled ids open a mail chooser, a web
     * page or the system app-details screen, or reset local settings, and unknown ids return
     * without action. bundle is only read for the mail case.
     */
    public static void handlePreferenceClick(Context context, int linkDestination, Preference p, Object bundle) {
        // The try wraps every branch, so a launch with no matching activity ends in a short toast
        // rather than an uncaught ActivityNotFoundException.
        try {
            switch (linkDestination) {
                // Pages shown inside the settings screen
                case 2:
                case 5:
                case 7:
                case 8:
                case 9:
                case 13:
                case 22:
                case 23:
                case 33:
                case 36:
                case 38:
                case 42:
                case 43: {
                    // The listed ids include every id that getPreferencesForScreen maps to a
                    // builder (5, 22, 23, 33, 42, 43), plus 2, 7, 8, 9, 13, 36 and 38; showing the
                    // page is left to the event's subscriber.
                    EventBus.getDefault().post(new PrefsPagingEvent(linkDestination));
                    return;
                }
                case 3: {
                    Intent intent = new Intent(context, AuthenticationActivity.class);
                    // initialPage picks which page AuthenticationActivity opens on: 10 for
                    // destination 3, 14 for 18, and 17 for both 35 and 41.
                    intent.putExtra("initialPage", 10);
                    context.startActivity(intent);
                    return;
                }
                case 18: {
                    Intent intent = new Intent(context, AuthenticationActivity.class);
                    intent.putExtra("initialPage", 14);
                    context.startActivity(intent);
                    return;
                }
                case 35:
                case 41: {
                    Intent signupIntent = new Intent(context, AuthenticationActivity.class);
                    signupIntent.putExtra("initialPage", 17);
                    context.startActivity(signupIntent);
                    return;
                }
                case 17: {
                    // ACTION_SENDTO with a mailto URI only resolves to apps that handle mailto, so
                    // the chooser lists mail apps.
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "support@feedback.example", null));
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@feedback.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject));
                    intent.putExtra(Intent.EXTRA_TEXT, buildFeedbackBody(context, bundle));
                    // resolveActivity checks for a handler first; with none installed a long toast
                    // is shown and nothing is launched.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_feedback_with)));
                    } else {
                        Toast.makeText(context, R.string.no_mail_app, Toast.LENGTH_LONG).show();
                    }
                    return;
                }
                case 10:
                    // These URL branches cast the context, so for destinations 10, 11 and 14 the
                    // caller must pass an Activity; any other context throws ClassCastException,
                    // which the catch does not handle.
                    UrlOpener.openUrlInActivity((Activity) context, "https://app.example/terms");
                    return;
                case 11:
                    UrlOpener.openUrlInActivity((Activity) context, "https://app.example/privacy");
                    return;
                case 4:
                    // Opens the system details page for this app, addressed by a package URI built
                    // from the running package name.
                    Intent intentS = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + context.getPackageName());
                    intentS.setData(uri);
                    context.startActivity(intentS);
                    return;
                case 14:
                    UrlOpener.openUrlInActivity((Activity) context, "http://www.app.example");
                    return;
                case 12: {
                    // Tutorials are reset first, then clear deletes the stored setting keys, so
                    // later builds fall back to the defaults passed to Hawk.get.
                    TutorialResources.resetTutorials();
                    clear();
                    Toast.makeText(context, R.string.settings_reset_done, Toast.LENGTH_LONG).show();
                    return;
                }
                default:
                    return;
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_app_to_open, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the side effect a stored change needs: ACTIVITY_NOTIFICATION drops NotificationHelper's
     * cached settings, SYNC_CONTACTS starts a contact sync, and any other name does nothing.
     * preferenceName must not be null, because the first test calls equals on it.
     */
    public static void applyPreferenceChange(String preferenceName) {
        MyApplication.getInstance();
        if (preferenceName.equals("ACTIVITY_NOTIFICATION")) {
            NotificationHelper.getInstance().resetSettingsCache();
        } else if ("SYNC_CONTACTS".equals(preferenceName)) {
            AppSession.syncContacts();
        }
    }

    /**
     * Writes the value under the row's name whatever its local flag; with applyChangeNow false the
     * value is only stored, and applyPreferenceChange must be called later for its side effect.
     */
    public static void savePreference(Preference p, boolean applyChangeNow) {
        Hawk.put(p.name, p.getValue());
        if (applyChangeNow) {
            applyPreferenceChange(p.name);
        }
    }

    public static void saveLocalPreference(Preference p, Context context) {
        // Rows with a null or empty name, or not marked local, are ignored, so header and link
        // rows can be passed safely to this method without effect.
        if (p == null || TextUtils.isEmpty(p.name) || !p.local)
            return;
        String name = p.name;
        // SELECT rows are stored as their chosen index boxed in an Integer rather than as text,
        // and the same index is logged to analytics; getBooleanPreference must not be used on such
        // keys because its String cast would throw.
        if (p.type == Preference.Type.SELECT) {
            Hawk.put(name, Integer.valueOf(p.valuesIndex));
            AnalyticsUtils.logEvent("Preference", name, Integer.valueOf(p.valuesIndex));
        } else {
            Hawk.put(name, p.getValue());
            AnalyticsUtils.logEvent("Preference", name, p.getValue());
        }

        // Only the three notification keys touch the cache; other local keys such as
        // AUTO_PLAY_VIDEOS or SHOW_RECENT_USERS are just stored and logged.
        if (name.equals("SETTINGS_NOTIF_SOUND") || name.equals("SETTINGS_NOTIF_VIBRATE") || name.equals("SETTINGS_NOTIF_LIGHT")) {
            NotificationHelper.getInstance().resetSettingsCache();
        }
    }

    /**
     * Reads a value stored as text and parses it: a missing key returns defaultValue, and
     * Boolean.valueOf gives true only for "true" in any case, so "TRUE" gives true while "yes"
     * gives false.
     */
    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        String s = (String) Hawk.get(key);
        if (s == null)
            return defaultValue;
        return Boolean.valueOf(s);
    }

    /**
     * Builds the about screen: a legal section with terms (10) and privacy (11) links, then an
     * about section with the version row, the website link (14) and the system app-settings link
     * (4).
     */
    private static ArrayList<Preference> buildAboutPreferences(Context context) {

        ArrayList<Preference> preferences = new ArrayList<>();

        Preference prefPrivacyHeader = new Preference();
        prefPrivacyHeader.label = context.getString(R.string.pref_privacy_label_3);
        prefPrivacyHeader.type = Preference.Type.HEADER;
        preferences.add(prefPrivacyHeader);

        Preference termsPref = new Preference();
        termsPref.label = context.getString(R.string.pref_terms_label);
        termsPref.type = Preference.Type.TITLE;
        termsPref.destination = 10;
        preferences.add(termsPref);

        Preference privacyPref = new Preference();
        privacyPref.label = context.getString(R.string.pref_privacy_label_2);
        privacyPref.type = Preference.Type.TITLE;
        privacyPref.destination = 11;
        preferences.add(privacyPref);

        Preference prefAboutSection = new Preference();
        prefAboutSection.label = context.getString(R.string.pref_about_label);
        prefAboutSection.type = Preference.Type.HEADER;
        preferences.add(prefAboutSection);

        // If the package lookup throws, the version row is skipped and the remaining rows are
        // still built.
        try {
            Preference preference = new Preference();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The label joins the localized prefix and the installed versionName with a space; no
            // destination is set on this row.
            preference.label = context.getString(R.string.version_label) + " " + info.versionName;
            preference.type = Preference.Type.TITLE;
            preferences.add(preference);
        } catch (Exception e) {
        }

        Preference website = new Preference();
        website.label = context.getString(R.string.pref_website_label);
        website.type = Preference.Type.TITLE;
        website.destination = 14;
        preferences.add(website);

        Preference appSettingsPref = new Preference();
        appSettingsPref.label = context.getString(R.string.pref_app_settings_label);
        appSettingsPref.type = Preference.Type.TITLE;
        appSettingsPref.destination = 4;
        preferences.add(appSettingsPref);

        return preferences;
    }

    /**
     * Builds the mail body: blank lines to type above, a details header, the bundle's toString
     * when given, the current username when non-empty, then the user agent and version code joined
     * by a semicolon, and a dashed separator. With no bundle and no user, it holds only the blank
     * lines, header, agent line and separator.
     */
    public static String buildFeedbackBody(Context context, Object bundle) {
        String text = "\n\n\n\n\n\n\n\n\n\n\n" + context.getString(R.string.feedback_details_header);
        text += "\n";
        if (bundle != null) {
            text += bundle.toString() + "\n";
        }
        User u = AppSession.getCurrentUser();
        if (u != null && !TextUtils.isEmpty(u.username)) {
            text += u.username + "\n";
        }
        text += RequestManager.getUserAgent() + ";" + AppSession.getVersionCode();
        text += "\n----------\n\n";
        return text;
    }

    /**
     * Deletes the listed keys so the next build reads each one's default; keys not listed here,
     * such as PV_PUBLIC_ACCESS or RADAR_ENABLED, keep their stored values.
     */
    public static void clear() {
        Hawk.delete("ACTIVITY_NOTIFICATION");
        Hawk.delete("USE_CURRENT_POSITION_FIRST");
        Hawk.delete("SHOW_ADDRESS");
        Hawk.delete("SETTINGS_NOTIF_SOUND");
        Hawk.delete("SETTINGS_NOTIF_LIGHT");
        Hawk.delete("SETTINGS_NOTIF_VIBRATE");
        Hawk.delete("COMMENTING_ENABLED");
        Hawk.delete("POST_IN_APP_LOCATION");
        Hawk.delete("SHOW_RECENT_USERS");
        Hawk.delete("AUTO_PLAY_VIDEOS");
        Hawk.delete("SYNC_CONTACTS");
    }


    /**
     * Returns a string resource id for destinations 2, 7 and 9, and 0 for every other destination;
     * 0 is never a valid Android resource id, so callers can test for it.
     */
    public static int getIconResource(int linkDestination) {
        switch (linkDestination) {
            case 2: {
                return R.string.cache_manager_icon_4d1;
            }
            case 7: {
                return R.string.cache_manager_icon_320;
            }
            case 9: {
                return R.string.cache_manager_icon_47d;
            }
            default:
                return 0;
        }
    }

    /**
     * Maps a screen id to its title resource using the same ids as getPreferencesForScreen; any
     * other id, including those that build the default account screen, returns the last resource.
     */
    public static int getTitleResource(int screenId) {
        switch (screenId) {
            case 33:
                return R.string.pref_privacy_label;
            case 22:
                return R.string.cache_manager_title_340;
            case 42:
                return R.string.pref_activity_label;
            case 23:
                return R.string.pref_notification_settings_label;
            case 43:
                return R.string.pref_social_label;
            case 5:
                return R.string.pref_about_app_label;
            default:
                return R.string.chat_storage_permission_denied;
        }
    }
}
