/*
 * Sends screens, events, purchases and user properties to three analytics clients: Firebase, the
 * Google Analytics tracker from MyApplication, and the Crashlytics Answers client. The logEvent
 * family all funnel into logEventFull, which builds one event per client from the same category,
 * action, optional label, optional second attribute and optional value, and three flags pick which
 * clients receive it. The static analytics field is shared by trackScreen, logEventFull,
 * logNetworkCall, logAddToCart and logPurchase, which fill it on first use. The user-property
 * setters instead call FirebaseAnalytics.getInstance each time. Count-type properties are bucketed
 * through formatCount so each maps to a small set of text values.
 */
package com.renlevik.app.util;

import android.app.Activity;
import android.location.Location;
import android.os.Bundle;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.crashlytics.android.answers.PurchaseEvent;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.renlevik.app.MyApplication;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.SaleItem;
import com.renlevik.app.model.User;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Sends analytics to Firebase and to the tracker and event clients held by MyApplication and Answers.
 * The Firebase instance is cached in a static and created lazily.
 */
public class AnalyticsUtils {

    /**
     * Cached Firebase client, filled on first use by each method that null-checks it; the first
     * fill needs MyApplication.getInstance() to already return a context.
     */
    private static FirebaseAnalytics analytics;

    /**
     * Firebase always gets the screen, but the tracker and ErrorReporter get it only when
     * MyApplication has a tracker, because the early return skips both.
     */
    public static void trackScreen(Activity activity, String screenName) {

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
        }
        analytics.setCurrentScreen(activity, screenName, null);

        Tracker tracker = MyApplication.getTracker();
        if (tracker == null) {
            return;
        }

        tracker.setScreenName(screenName);
        ErrorReporter.setScreen(screenName);
        tracker.send(new ScreenViewBuilder().build());

        // Tracker fields carry over onto every later hit it sends, so the name is cleared to keep
        // later event hits from carrying this screen.
        tracker.setScreenName(null);
    }

    public static void setPlayServicesProperty(boolean available) {
        // The property is stored as the text true or false.
        FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("PlayServicesAvailable", Boolean.toString(available));
    }

    /**
     * The market property is always googlePlay.
     */
    public static void setMarketProperty() {
        String marketName = "googlePlay";

        FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("market", marketName);
    }

    /**
     * Without force, a zero count leaves the property unchanged, so any earlier value stays; with
     * force, the zero is written as the text 0. Both counts share the keys1 buckets: for example,
     * 1234 followers become 1k and 180 followed become 150.
     */
    private static void setFollowerProperties(User u, boolean force) {
        int[] keys1 = new int[]{0, 5, 10, 20, 35, 50, 70, 100, 150, 250, 400, 700, 1000, 1500, 2000, 3000, 4000, 5000, 7500, 10000, 15000, 20000, 30000, 50000, 70000, 100000};
        if (force || u.totalFollowers > 0) {
           String valueAsText = formatCount(u.totalFollowers, keys1);

            FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("Followers", valueAsText);
        }

        if (force || u.totalFollowed > 0) {
            String valueAsText = formatCount(u.totalFollowed, keys1);

            FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("Following", valueAsText);
        }

    }

    public static void logEvent(String category, String action, Object param) {
        logEventFull(category, action, param, null, null, null, true, true, true);
    }

    public static void logEventWithParam(String category, String action, Object param, String param2Key, Object param2Value) {
        logEventFull(category, action, param, param2Key, param2Value, null, true, true, true);
    }

    public static void logEventWithValue(String category, String action, Object param, Long value) {
        logEventWithFlags(category, action, param, value, true, true, true);
    }

    /**
     * The three flags choose the clients independently, so a call with all three false builds the
     * events but sends nothing.
     */
    public static void logEventWithFlags(String category, String action, Object param, Long value, boolean ga, boolean firebase, boolean amplitude) {
        logEventFull(category, action, param, null, null, value, ga, firebase, amplitude);
    }

    /**
     * Builds a tracker event, a Firebase event named after category and action joined by the
     * separator character in firEventName, and an Answers custom event with that same name. Each
     * optional input is added to all three only when non-null. The flags are checked only after
     * all three are built.
     */
    public static void logEventFull(String category, String action, Object param, String param2Key, Object param2Value, Long value, boolean ga, boolean firebase, boolean amplitude) {
        HitBuilders.EventBuilder gaEvent = new HitBuilders.EventBuilder();
        gaEvent.setCategory(category);
        gaEvent.setAction(action);

        String firEventName = category + 'ـ' + action;
        com.crashlytics.android.answers.CustomEvent mixpanelEvent = new com.crashlytics.android.answers.CustomEvent(firEventName);
        String labelText = null;
        String param2Text = null;
        // Stays null when no label, second attribute or value is given, so Firebase then logs the
        // event with no parameters.
        Bundle params = null;
        if (param != null)
            labelText = String.valueOf(param);

        if (labelText != null) {
            gaEvent.setLabel(labelText);
            mixpanelEvent.putCustomAttribute("label", labelText);
            params = new Bundle();
            params.putString("label", labelText);
        }
        if (param2Value != null) {
            param2Text = String.valueOf(param2Value);
        }
        // A key with a null value, or a value with a null key, is dropped from all three events.
        if (param2Key != null && param2Text != null) {
            gaEvent.set(param2Key, param2Text);
            mixpanelEvent.putCustomAttribute(param2Key, param2Text);
            if (params == null)
                params = new Bundle();
            params.putString(param2Key, param2Text);
        }
        if (value != null) {
            gaEvent.setValue(value.longValue());
            mixpanelEvent.putCustomAttribute("value", value);
            if (params == null)
                params = new Bundle();
            params.putLong("value", value);
        }

        if (ga) {
            Tracker tracker = MyApplication.getTracker();
            // With no tracker, the tracker event is silently dropped while the other clients still
            // get theirs.
            if (tracker != null)
                tracker.send(gaEvent.build());
        }

        if (firebase) {
            if (analytics == null)
                analytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
            analytics.logEvent(firEventName, params);
        }

        if (amplitude) {
            Answers.getInstance().logCustom(mixpanelEvent);
        }
    }

    /**
     * Logs one NetworkApiCall Firebase event per request. The label is the text after the last
     * slash of the URL, or the whole URL when it has no slash, cut to 40 characters. For example,
     * a URL ending in /v2/users/profile gives the label profile and version 2.
     */
    public static void logNetworkCall(String urlString, boolean hasResponse, int responseCode, long responseSize, long responseTime) {
        String networkType = ConnectivityUtils.getNetworkType();

        Bundle params = new Bundle();
        params.putString("network", networkType);
        int lastSlashIndex = urlString.lastIndexOf("/");
        if (lastSlashIndex < urlString.length()) {
            String result = urlString.substring(lastSlashIndex + 1);
            if (result.length() > 40)
                result = result.substring(0, 40);

            params.putString("label", result);
        }

        // Version stays 0 when none of /v1/, /v2/ or /v3/ appears, and the first found in that
        // order wins.
        int version = 0;
        if (urlString.contains("/v1/")) {
            version = 1;
        } else if (urlString.contains("/v2/")) {
            version = 2;
        } else if (urlString.contains("/v3/")) {
            version = 3;
        }

        params.putInt("version", version);
        params.putBoolean("response_received", hasResponse);
        if (hasResponse) {
            params.putInt("response_code", responseCode);
            params.putLong("content_length", responseSize);
            params.putLong("response_time", responseTime);
        } else {
            params.putInt("response_code", -1);
            params.putLong("content_length", -1);
            params.putLong("response_time", -1);
        }
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
        }
        analytics.logEvent("NetworkApiCall", params);
    }

    /**
     * One add logs an add event and a checkout event to the Answers client, add_to_cart and
     * begin_checkout to Firebase, and a "Pack Checkout" hit to the tracker alone. The quantity is
     * always 1 and the currency is always USD.
     */
    public static void logAddToCart(SaleItem item) {
        String id = String.valueOf(item.id);
        long quantity = 1;
        BigDecimal amount = new BigDecimal(item.finalPrice);

        AddToCartEvent amplitudeAddEvent = new AddToCartEvent ();
        amplitudeAddEvent.putItemName(item.name);
        amplitudeAddEvent.putItemId(id);
        amplitudeAddEvent.putCurrency(Currency.getInstance("USD"));
        amplitudeAddEvent.putItemPrice(amount);
        Answers.getInstance().logAddToCart(amplitudeAddEvent);

        StartCheckoutEvent amplitudeCheckoutEvent = new StartCheckoutEvent();
        amplitudeCheckoutEvent.putItemCount((int) quantity);
        amplitudeCheckoutEvent.putTotalPrice(amount);
        amplitudeCheckoutEvent.putCurrency(Currency.getInstance("USD"));
        Answers.getInstance().logStartCheckout(amplitudeCheckoutEvent);

        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
        }
        Bundle paramsCart = new Bundle();
        paramsCart.putLong("quantity", quantity);
        // item_category carries the same text as item_name.
        paramsCart.putString("item_category", item.name);
        paramsCart.putString("item_name", item.name);
        paramsCart.putString("item_id", id);
        paramsCart.putString("item_location_id", "0");
        // value and price both get finalPrice, since only one item is added.
        paramsCart.putDouble("value", item.finalPrice);
        paramsCart.putDouble("price", item.finalPrice);
        paramsCart.putString("currency", "USD");
        analytics.logEvent("add_to_cart", paramsCart);

        Bundle paramsCheckout = new Bundle();
        paramsCheckout.putString("coupon", "default");
        paramsCheckout.putString("currency", "USD");
        paramsCheckout.putDouble("value", item.finalPrice);
        analytics.logEvent("begin_checkout", paramsCheckout);

        // ga=true, firebase=false and amplitude=false keep this from logging to Firebase and the
        // Answers client a second time.
        logEventFull("Store", "Pack Checkout", id, null, null, null, true, false, false);
    }

    /**
     * Logs one purchase to Answers and an ecommerce_purchase event to Firebase, with tax and
     * shipping fixed at 0 and the coupon default. It then sends the same tracker-only Pack
     * Checkout hit as logAddToCart, so the tracker sees an add and a purchase under one action
     * with the same item id.
     */
    public static void logPurchase(SaleItem item, String transactionId) {
        String id = String.valueOf(item.id);

        PurchaseEvent amplitudePurchaseEvent = new PurchaseEvent();
        amplitudePurchaseEvent.putItemName(item.name);
        amplitudePurchaseEvent.putItemId(id);
        amplitudePurchaseEvent.putCurrency(Currency.getInstance("USD"));
        amplitudePurchaseEvent.putItemPrice(new BigDecimal(item.finalPrice));
        Answers.getInstance().logPurchase(amplitudePurchaseEvent);
        if (analytics == null) {
            analytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
        }

        Bundle paramsFirPurchase = new Bundle();
        paramsFirPurchase.putString("coupon", "default");
        paramsFirPurchase.putString("currency", "USD");
        paramsFirPurchase.putDouble("value", item.finalPrice);
        paramsFirPurchase.putDouble("tax", 0.0);
        paramsFirPurchase.putDouble("shipping", 0.0);
        paramsFirPurchase.putString("item_id", id);
        paramsFirPurchase.putString("item_name", item.name);
        paramsFirPurchase.putDouble("price", item.finalPrice);
        // source joins the capitalized store name and the capitalized transactionId with an
        // underscore.
        paramsFirPurchase.putString("source", TextFormatUtils.capitalize("googlePlay") + "_" + TextFormatUtils.capitalize(transactionId));

        analytics.logEvent("ecommerce_purchase", paramsFirPurchase);

        // firebase and amplitude are false because those clients already received their purchase
        // events above.
        logEventFull("Store", "Pack Checkout", id, null, null, null, true, false, false);
    }

    /**
     * Does nothing without a signed-in user. Bucket20 splits users into 20 groups by id: for
     * example, id 45 goes to bucket 5.
     */
    public static void updateUser() {
        User u = AppSession.getCurrentUser();
        if (u == null)
            return;

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MyApplication.getInstance());
        analytics.setUserId("" + u.id);
        analytics.setUserProperty("HasApp", CheckUtils.isBahamInstalled(MyApplication.getInstance()) ? "1" : "0");
        analytics.setUserProperty("Bucket20", String.valueOf(u.id % 20));
        if (u.getBirthday() != null) {
            analytics.setUserProperty("RealBirthYear", String.valueOf(u.getYearOfBirth()));
        }
        if (u.gender != null) {
            // Any gender other than MALE is reported as female.
            analytics.setUserProperty("RealGender", u.gender == Gender.MALE ? "male" : "female");

            // The Hawk flag lets the RealGender event go out only while the stored flag is unset.
            // It is written before logging, so a failed log is not retried by later calls.
            if (!com.orhanobut.hawk.Hawk.get("realGenderEventSent", false)) {
                com.orhanobut.hawk.Hawk.put("realGenderEventSent", true);

                String eventId = "RealGender1" + (u.gender == Gender.MALE ? "Male" : "Female");
                logEventFull("User", eventId, null, null, null, null, true, true, true);
            }

        }
    }

    /**
     * Rounds latitude and longitude to whole degrees. Inside the box of latitude 25 to 40 and
     * longitude 44 to 63 the tile is lat_lng, so 35.7 and 51.4 give 36_51; any point outside gives
     * abroad.
     */
    public static void logGeoTile(Location userLocation) {
        int lat = Math.round((float) userLocation.getLatitude());
        int lng = Math.round((float) userLocation.getLongitude());
        String tile;
        if (lat >= 25 && lat <= 40 && lng >= 44 && lng <= 63) {
            tile = lat + "_" + lng;
        } else {
            tile = "abroad";
        }
        FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("GeoTile", tile);
    }

    /**
     * force is passed on so that zero counts are written too; with no current user nothing is
     * sent.
     */
    public static void logUserCounts(boolean force) {
        User u = AppSession.getCurrentUser();
        if (u == null)
            return;

        setFollowerProperties(u, force);
        setPostProperties(u, force);
    }

    private static void setPostProperties(User u, boolean force) {
        // These keys are finer at the low end than the follower keys, so 6 posts become 5 and 12
        // become 10.
        int[] keys = new int[]{0, 1, 2, 3, 4, 5, 7, 10, 15, 25, 40, 60, 100, 150, 200, 300, 400, 500, 750, 1000, 1500, 2000, 3000, 4000, 5000, 7500, 10000, 15000, 20000, 30000, 50000, 70000, 100000};
        if (force || u.totalBroadcasts > 0) {
            String valueAsText = formatCount(u.totalBroadcasts, keys);

            FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("Posts", valueAsText);
        }
    }

    /**
     * Always writes the property, even for 0 coins: 120 coins become 100, and 9000 become 7.5k.
     */
    public static void logCoins(int coins) {
        int[] keyValues = new int[]{0, 5, 10, 25, 50, 80, 100, 150, 200, 300, 400, 500, 750, 1000, 1500, 2000, 3000, 4000, 5000, 7500, 10000, 15000, 20000, 30000, 50000, 70000, 100000};

        String valueAsText = formatCount(coins, keyValues);

        FirebaseAnalytics.getInstance(MyApplication.getInstance()).setUserProperty("Coins", valueAsText);
    }

    /**
     * Walks the keys and keeps the last one not above count, so the result is the floor of the
     * bucket; the early break relies on the keys being ascending. A count below the first key,
     * such as a negative one, leaves key at -1 and returns -1.
     */
    private static String formatCount(int count, int[] keyValues) {
        int key = -1;
        for (int val : keyValues) {
            if (count >= val)
                key = val;
            else
                break;
        }

        String valueAsText;
        // Buckets from 1000 up use a k suffix. 2000 gives 2k through integer division, while 1500
        // keeps its fraction through float division and gives 1.5k.
        if (key >= 1000) {
            if (key % 1000 > 0)
                valueAsText = key / 1000f + "k";
            else
                valueAsText = key / 1000 + "k";
        } else {
            valueAsText = "" + key;
        }
        return valueAsText;
    }

}
