/*
 * Reads feature flags from Firebase Remote Config when Google Play services are present, and
 * otherwise from a local defaults map. init initializes FirebaseApp and then fetches and activates
 * remote values. The flag getters go through RemoteConfigHolder, which creates the Remote Config
 * instance lazily and registers the same defaults map on it, so both paths fall back to the same
 * values. The Play services check runs once, when the class loads, and fixes the path for every
 * later call.
 */
package com.renlevik.app.util;

import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.renlevik.app.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class AbTestHelper {

    /**
     * Evaluated once at class initialization, so a later change in availability within the process
     * is not seen.
     */
    private static Boolean playServicesAvailable = CheckUtils.isGooglePlayServicesAvailable();

    public static boolean isRadarCrushDialogEnabled()
    {
        return RemoteConfigHolder.getFlag("radar_crush_dialog_enabled");
    }

    public static boolean isUnfollowYabEnabled() {
        return RemoteConfigHolder.getFlag("unfollowyab_enable");
    }

    /**
     * Without Play services nothing is fetched, and getFlag reads only the local defaults map.
     */
    private static void loadConfig() {
        if (!playServicesAvailable) {
            Log.d("ABTHelper", "loadConfig: play services not available");
        } else {
            com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.getRemoteConfig();
            remoteConfig.fetch();
            remoteConfig.activateFetched();
        }
    }

    /**
     * FirebaseApp must be initialized before getRemoteConfig calls
     * FirebaseRemoteConfig.getInstance, so these two calls must stay in this order.
     */
    public static void init() {
        FirebaseApp.initializeApp(MyApplication.getInstance());
        AbTestHelper.loadConfig();
    }


    /**
     * Returns false on every call without reading any config value.
     */
    public static boolean isAbTestEnabled() {

        return false;
    }

    static class RemoteConfigHolder {
        private static com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig;
        private static Map<String, Object> defaults;


        /**
         * On the offline path the default is cast to Boolean, so only keys with a Boolean default
         * can be read there. With Play services, getBoolean returns the fetched value or the
         * registered default.
         */
        public static boolean getFlag(String flagKey) {

            if (!playServicesAvailable)
                return (Boolean) getDefaults().get(flagKey);

            return getRemoteConfig().getBoolean(flagKey);
        }


        /**
         * Defaults are registered when the instance is first created, so a key read before any
         * fetch completes still returns its local default.
         */
        public static com.google.firebase.remoteconfig.FirebaseRemoteConfig getRemoteConfig() {
            if (remoteConfig == null) {
                remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
                remoteConfig.setDefaults(getDefaults());
            }

            return remoteConfig;
        }

        /**
         * Built once and cached. The map mixes Boolean flags with String values and serves as both
         * the Remote Config defaults and the offline source.
         */
        private static Map<String, Object> getDefaults() {
            if (defaults == null) {
                defaults = new HashMap<>();
                defaults.put("abtg1_all_default_posts", false);
                defaults.put("abtg1_new_users_default_posts", false);
                defaults.put("abtg2_all_nearby_iap_type", "limit_messaging_0");
                defaults.put("abtg2_new_users_nearby_iap_type", "limit_messaging_0");
                defaults.put("post_prefetch_enable", true);


                defaults.put("spinner_enable", true);
                defaults.put("unfollowyab_enable", true);
                defaults.put("radar_gift_enable", true);
                defaults.put("radar_crush_dialog_enabled",true);

            }
            return defaults;
        }


    }



}
