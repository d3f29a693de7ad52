package com.renlevik.app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import c.i.b.f_2;
import c.l.a.g_2;
import c.l.a.h_2;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.renlevik.app.ContactsObserver;
import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.actions.AppConfigsCallback;
import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.event.NotificationCountEvent;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.intentservice.GcmRegisterationService;
import com.renlevik.app.intentservice.UploadContactsService;
import com.renlevik.app.misc.PositiveRandom;
import com.renlevik.app.misc.SharedPrefsStore;
import com.renlevik.app.model.AdConfiguration;
import com.renlevik.app.model.AppConfigurationBase;
import com.renlevik.app.model.Country;
import com.renlevik.app.model.DirectSaleItem;
import com.renlevik.app.model.FreeTrialConfig;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.Location;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.PaymentConfiguration;
import com.renlevik.app.model.PromotePostConfiguration;
import com.renlevik.app.model.RadarLocationConfig;
import com.renlevik.app.model.RadarOwnedItems;
import com.renlevik.app.model.RadarPricingConfig;
import com.renlevik.app.model.RadarSaleData;
import com.renlevik.app.model.RateUsConfiguration;
import com.renlevik.app.model.SignInMethodConfig;
import com.renlevik.app.model.User;
import com.renlevik.app.presenter.BroadcastManager;
import com.renlevik.app.service.PushMushBackgroundService;
import com.renlevik.app.service.PushMushService;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.util.CheckUtils;
import com.renlevik.app.util.ConnectivityUtils;
import com.renlevik.app.util.CoinUpdater;
import com.renlevik.app.util.CountryUtils;
import com.renlevik.app.util.DialogFlagReset;
import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.RateHelper;
import com.instacart.library.truetime.e_2;

import e.b.p;

import g.d0;

import io.realm.z;

import java.security.MessageDigest;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import k.j_2;

import mush.push.PushClient;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import org.telegram.AndroidUtilities;

public class AppSession {

    public static final String deviceId = AndroidUtilities.c(MyApplication.getContext());

    public static boolean signatureVerified = false;
    public static boolean started = false;
    private static Context appContext;
    private static User user;
    private static Location location;
    private static int session;
    private static k.o.c.c_2 timeScheduler;
    private static p configScheduler;
    private static Handler handler;
    private static Boolean tablet;
    private static boolean contactsObserverRegistered;
    private static RadarSaleData radarSaleData;

    private static int notificationCount = -1;
    private static float textScaledDensity = 0.0f;
    private static float scaledDensity = 0.0f;
    private static Boolean ntpSynced = null;
    private static Boolean premium = null;

    public static String baseUrl;
    public static String helpUrl;

    private static ContactsObserver contactsObserver = new ContactsObserver();

    /**
     * Falls back to the raw device clock when no offset has been recorded yet, since the default
     * offset is 0.
     */
    private static long localTime() {
        long timeDiff = g_2.a("timeDiff", 0L);
        return System.currentTimeMillis() - timeDiff;
    }

    public static void init(Context context) {
        // The application context is kept so that the stored reference does not hold an Activity.
        appContext = context.getApplicationContext();
        handler = new Handler();

        h_2 configuration = g_2.a(appContext);
        configuration.a(new SharedPrefsStore(appContext, "Hawk2"));
        configuration.a();

        // Order matters here. Storage is configured first because every following step reads from
        // it.
        ensureSession();
        applyDefaultHeaders();
        applyLocationHeaders();
        syncContacts();
        saveSimCountry();
    }

    public static void ensureSession() {
        // A session is only created for a logged-in user and never overwrites an existing one.
        if (!g_2.a("session") && isLoggedIn()) {
            session = new PositiveRandom().nextInt();
            g_2.b("session", session);
        }
    }

    public static void logout() {
        RequestManager.setHeader("X-ODD-IDENTIFIER", "");
        RequestManager.setHeader("X-ODD-TOKEN", "");

        User user = getUser();
        // The id is remembered before the user is cleared so that saveLogin() can tell whether the
        // next login is the same account.
        if (user != null) {
            g_2.b("lastId", user.id);
        }
        g_2.b("id");
        g_2.b("token");
        g_2.b("user");
        AppSession.user = null;
        premium = null;
        CacheManager.clear();
        DialogFlagReset.reset();
        clearGcmToken();

        BroadcastManager.getInstance().reset();

        appContext = MyApplication.getContext();

        PushClient pushManager = PushClient.getInstance();
        // The user id is set again before stopping the push client.
        if (pushManager != null && pushManager.isStarted()) {
            pushManager.setUserId(pushManager.getUserId());
            pushManager.stop();
        }

        signOutGoogle();
    }

    private static void applyDefaultHeaders() {
        RequestManager.setHeader("Accept", "Application/JSON");

        String token = g_2.a("token", null);
        // The identifier and token headers are only set when both a token and a non-zero user id
        // are available. getUserId() also loads the user that the header reads.
        if (token != null && getUserId() != 0) {
            RequestManager.setHeader("X-ODD-IDENTIFIER", user.id);
            RequestManager.setHeader("X-ODD-TOKEN", token);
        }

        RequestManager.setHeader("X-ODD-SOURCE", "Renlevik-v-" + getVersionCode());
        RequestManager.setHeader("X-ODD-MARKET", "googlePlay");
    }

    public static void applyLocationHeaders() {
        Location location = getLastLocation();
        if (location == null)
            return;
        RequestManager.setHeader("X-ODD-LAT", location.latitude);
        RequestManager.setHeader("X-ODD-LNG", location.longitude);
        RequestManager.setHeader("X-ODD-PRCSN", location.accuracy);
    }

    public static void clearGcmToken() {
        g_2.b("GCM_TOKEN");
    }

    public static void registerGcm() {
        if (!isLoggedIn()) return;

        appContext = MyApplication.getContext();
        Intent intent = new Intent(appContext, GcmRegisterationService.class);
        GcmRegisterationService.enqueueWork(appContext, intent);
    }

    public static void startPushService() {
        if (!isLoggedIn()) return;

        appContext = MyApplication.getContext();

        PushClient.init(appContext);
        PushClient.getInstance().setAppId(4L);
        // The user id is passed to the push client as a string. The push service is only started
        // when a user is logged in.
        PushClient.getInstance().setUserId("" + getUserId());
        PushClient.getInstance().setServiceClass(PushMushService.class);

        // The background service class is only set on API 21 and later.
        if (Build.VERSION.SDK_INT >= 21)
            PushClient.getInstance().setBackgroundServiceClass(PushMushBackgroundService.class);

        PushClient.getInstance().start();

        AnalyticsUtils.logEvent("PushMush", "Started", null);
    }

    private static void saveSimCountry() {
        Country country = CountryUtils.getSimCountry();
        g_2.b("SIM_ISO_COUNTRY", country);
    }

    public static void syncContacts() {
        // Syncing is on by default and also needs both read and write access to contacts.
        if (!CacheManager.getBoolean("SYNC_CONTACTS", true))
            return;

        if (!CheckUtils.canReadContacts() || !CheckUtils.canWriteContacts())
            return;

        // The observer is registered at most once per process, even though syncContacts() may run
        // many times.
        if (!contactsObserverRegistered) {
            MyApplication.getContext().getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
            contactsObserverRegistered = true;
        }

        MyApplication application = MyApplication.instance;
        Intent intent = new Intent(application, UploadContactsService.class);
        UploadContactsService.enqueueWork(application, intent);
    }

    public static boolean showImagesAsGif() {
        return false;
    }

    public static boolean showVideosAsGif() {
        return true;
    }

    public static boolean isFreeTrialEnabled() {
        return g_2.a("FREE_TRIAL_ENABLE", false);
    }

    public static DirectSaleItem getFreeTrialItem() {
        return g_2.a("FREE_TRIAL_ITEM", null);
    }

    public static String getRadarLocationDisplayInProfile() {
        return g_2.a("RADAR_LOCATION_DISPLAY_IN_PROFILE", "sadr");
    }

    public static String getRadarLocationDisplayInRadar() {
        return g_2.a("RADAR_LOCATION_DISPLAY_IN_RADAR", "sadr");
    }

    public static boolean isInspirationEnabled() {
        return g_2.a("INSPIRATION", true);
    }

    public static boolean isGoogleSignInEnabled() {
        boolean googleSignInFlag = g_2.a("GOOGLE_SIGN_IN_METHOD_ENABLE", true);
        return googleSignInFlag;
    }

    public static boolean isPhoneSignInEnabled() {
        boolean phoneSignInFlag = g_2.a("PHONE_SIGN_IN_METHOD_ENABLE", true);
        return phoneSignInFlag;
    }

    public static boolean isTablet() {
        if (tablet == null)
            tablet = appContext.getResources().getBoolean(R.bool.isTablet);
        return tablet;
    }

    private static void signOutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.a_2(
                GoogleSignInOptions.q)
                .a();

        com.google.android.gms.auth.api.signin.a_2.a(MyApplication.getContext(), gso).j();
    }

    /**
     * Returns 0 when the package information cannot be read.
     */
    public static int getVersionCode() {
        Context context = MyApplication.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Country getSimCountry() {
        return g_2.a("SIM_ISO_COUNTRY", null);
    }

    /**
     * A null premium state, meaning not yet known, counts as not premium.
     */
    public static Boolean isPremium() {
        return premium != null && premium;
    }

    public static long getCurrentTime() {
        // Once a sync has succeeded, later calls read the synced clock. Once it has failed while
        // the device was connected, they fall back to the local clock. Until either happens, every
        // call starts another sync attempt and returns the local estimate for now.
        if (ntpSynced != null) {
            if (ntpSynced == false)
                return localTime();
            else
                return e_2.d().getTime();
        }

        com.instacart.library.truetime.f_2 trueTime = com.instacart.library.truetime.f_2.b();
        trueTime.b(5);
        trueTime.a_6(10000);
        trueTime.c(CoinUpdater.getNtpHost()).b(getTimeScheduler()).a(new j_2<Date>() {
            @Override
            public void a() {
            }

            @Override
            public void a(Date date) {
                ntpSynced = true;
                // A positive difference means the device clock runs ahead. For example, a device
                // at 1000 ms with server time 800 ms stores 200, and localTime() later subtracts
                // it.
                long timeDiff = System.currentTimeMillis() - date.getTime();
                Log.d("NTPTIME", "Success. Diff: " + timeDiff);
                g_2.b("timeDiff", timeDiff);
            }

            @Override
            public void a(Throwable throwable) {
                boolean connected = ConnectivityUtils.isConnected();
                Log.d("NTPTIME", "Failed. Conn: " + connected);
                // A failure while offline leaves ntpSynced null, so the next call retries instead
                // of settling on the local clock.
                if (connected)
                    ntpSynced = false;
            }
        });

        return localTime();
    }

    public static k.o.c.c_2 getTimeScheduler() {
        // Both schedulers are created lazily on first use and share the "Conf-" thread name
        // prefix.
        if (timeScheduler == null)
            timeScheduler = new k.o.c.c_2(Executors.newFixedThreadPool(3,
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("Conf-" + thread.getName());
                            return thread;
                        }
                    }));
        return timeScheduler;
    }

    public static p getConfigScheduler() {
        if (configScheduler == null)
            configScheduler = new e.b.w.g.d_2(Executors.newFixedThreadPool(3,
                    new ThreadFactory() {
                        @Override
                        public Thread newThread(Runnable r) {
                            Thread thread = new Thread(r);
                            thread.setName("Conf-" + thread.getName());
                            return thread;
                        }
                    }), true);
        return configScheduler;
    }

    public static int getNotificationCount() {
        // -1 marks "not loaded yet". The stored count defaults to 0.
        if (notificationCount == -1)
            notificationCount = g_2.a("notifCount", 0);
        return notificationCount;
    }

    /**
     * The session is read back after ensureSession(). If none was recorded, for example when
     * logged out, the cast or unboxing throws and a fresh random session is created and recorded
     * instead.
     */
    public static int getSession() {
        if (session != 0)
            return session;
        ensureSession();
        try {
            session = (Integer) g_2.c("session");
        } catch (Exception ex) {
            session = new PositiveRandom().nextInt();
            g_2.b("session", session);
        }
        return session;
    }

    public static float getTextScaledDensity() {
        // 0 marks "not read yet". Both density getters read scaledDensity from the display
        // metrics.
        if (textScaledDensity == 0.0f) {
            if (appContext == null)
                appContext = MyApplication.getContext();
            textScaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;
        }
        return textScaledDensity;
    }

    public static float getScaledDensity() {
        if (scaledDensity == 0.0f) {
            if (appContext == null)
                appContext = MyApplication.getContext();
            scaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;
        }
        return scaledDensity;
    }

    public static void setNotificationCount(int number) {
        notificationCount = number;
        g_2.b("notifCount", number);

        // The event is posted through AndroidUtilities.b rather than directly from the caller's
        // thread.
        AndroidUtilities.b(new Runnable() {
            @Override
            public void run() {
                d.a.a.c_2.c().a(new NotificationCountEvent());
            }
        });
    }

    public static User getUser() {
        if (user == null) {
            user = (User) g_2.c("user");
        }
        return user;
    }

    public static Gender getGender() {
        // Unlike getUserId(), this does not load the user from storage, so it returns null until
        // the user has been loaded.
        if (user != null)
            return user.gender;
        return null;
    }

    public static long getUserId() {
        if (user == null)
            user = (User) g_2.c("user");
        // Returns 0 when no user is recorded. isLoggedIn() treats id 0 as logged out.
        return user != null ? user.id : 0;
    }

    public static void refreshPremium(boolean force) {
        // Unless forced, a known premium state is kept. premium is reset to null first, so
        // isPremium() reports false until the response arrives.
        if (!force && premium != null)
            return;

        premium = null;

        RequestBuilder requestBuilder = RequestManager.newRequest();
        requestBuilder.enqueue(new ResponseHandler() {
            @Override
            public void onSuccess(String tag, int statusCode, Object data, Object extraData) {
                final RadarOwnedItems ownedItems = (RadarOwnedItems) data;
                // An unsuccessful response leaves premium null and still posts the free-trial
                // event.
                if (ownedItems.success)
                    premium = ownedItems.secondsRemained > 0;
                d.a.a.c_2.c().b(new RadarEvent.UseFreeTrial(ownedItems));
                if (premium != null && premium)
                    d.a.a.c_2.c().a(new RadarEvent.PremiumAccountRefresh());
            }

            @Override
            public void onFailure(String tag, int statusCode, int source, d0 response, Object data) {
            }
        });
        requestBuilder.execute(ApiClient.getApi().radarUsage(false));
    }

    public static void setPremium(boolean premium) {
        AppSession.premium = premium;
    }

    public static boolean isLoggedIn() {
        User user = getUser();
        return user != null && user.id != 0;
    }

    public static RadarSaleData getRadarSaleData() {
        if (radarSaleData == null) {
            // The built-in JSON is used until a pricing configuration has been applied.
            String json = g_2.a("RADAR_PRICING", "{\"type\":\"radarPricing\",\"minV\":1,\"maxV\":999,\"saleData\":{\"aa\":\"GET PREMIUM\",\"ais\":[{\"mid\":1279,\"d\":\"SAVE 53%\",\"ep\":2.33,\"id\":844844,\"n\":\"MONTHS_12\",\"pl\":\"$2.33/mo\",\"q\":12,\"ql\":\"MONTH\",\"t\":\"Best Price\"},{\"mid\":1278,\"d\":\"save 40%\",\"ep\":2.99,\"id\":844843,\"n\":\"MONTHS_6\",\"pl\":\"$2.99/mo\",\"q\":6,\"ql\":\"MONTH\",\"t\":\"Popular\"},{\"mid\":1277,\"ep\":4.99,\"id\":844842,\"n\":\"MONTHS_1\",\"pl\":\"$4.99/mo\",\"q\":1,\"ql\":\"MONTH\",\"t\":\"\"}],\"ampd\":20,\"mis\":[{\"mid\":1282,\"ep\":0.05,\"id\":844847,\"n\":\"ExtraChat_120\",\"pl\":\"$0.05/ea\",\"q\":120,\"ql\":\"CHAT\",\"t\":\"50%\"},{\"mid\":1281,\"ep\":0.06,\"id\":844846,\"n\":\"ExtraChat_60\",\"pl\":\"$0.06/ea\",\"q\":60,\"ql\":\"CHAT\",\"t\":\"40%\"},{\"mid\":1280,\"ep\":0.1,\"id\":844845,\"n\":\"ExtraChat_25\",\"pl\":\"$0.10/ea\",\"q\":25,\"ql\":\"CHAT\",\"t\":\"\"}],\"soo\":false,\"t_m98_e\":true,\"t_m98_nud\":\"inList\"}}");
            f_2 gson = new f_2();
            radarSaleData = gson.a(json, RadarSaleData.class);
        }

        return radarSaleData;
    }

    public static void fetchConfig() {
        RequestBuilder requestBuilder = RequestManager.newRequest();
        requestBuilder.enqueue(new AppConfigsCallback());
        requestBuilder.execute(ApiClient.getApi().getConfig(null));
    }

    // Stores the login and applies its credentials to the request headers
    public static void saveLogin(Login login) {
        g_2.b("id", login.id);
        g_2.b("token", login.token);
        g_2.b("user", login);
        AppSession.user = login;
        CoinUpdater.setCoins(login.coin);

        // clear cache if is diffrent user
        long lastId = g_2.a("lastId", 0L);
        if (login.id != lastId) {
            clearDatabase();
            g_2.b("session", new PositiveRandom().nextInt());
        }

        RequestManager.setHeader("X-ODD-IDENTIFIER", login.id);
        RequestManager.setHeader("X-ODD-TOKEN", login.token);

        startPushService();
        registerGcm();
    }

    public static void clearDatabase() {
        try {
            RealmUtils.executeTransaction(new z.b_2() {
                @Override
                public void a(z realm) {
                    realm.p();
                }
            }, true);
        } catch (IllegalStateException e) {
        }
    }

    // save user updated info
    public static void setUser(User user) {
        AppSession.user = user;
        g_2.b("user", user);
        AnalyticsUtils.updateUser();
    }

    public static Location getLastLocation() {
        if (location == null)
            location = (Location) g_2.c("lastLocation");
        return location;
    }

    public static void updateLocation(android.location.Location location) {
        setLocation(new Location(location));
    }

    /**
     * The location must not be null. It is applied to the request headers immediately and recorded
     * for applyLocationHeaders() on the next start.
     */
    public static void setLocation(Location location) {
        AppSession.location = location;
        RequestManager.setHeader("X-ODD-LAT", location.latitude);
        RequestManager.setHeader("X-ODD-LNG", location.longitude);
        RequestManager.setHeader("X-ODD-PRCSN", location.accuracy);
        g_2.b("lastLocation", location);
    }

    public static int toPixels(int dp) {
        // Pixels are truncated toward zero. For example, 10 dp at density 2.75 gives 27.
        return (int) (dp * getScaledDensity());
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // A delay of 0 posts the runnable without any delay.
        if (delay == 0)
            handler.post(runnable);
        else
            handler.postDelayed(runnable, delay);
    }

    @SuppressLint("PackageManagerGetSignatures")
    public static boolean verifySignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Every signature of the package must match one of the known hashes. A single mismatch
            // reports the hash and returns false.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String key = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.d("SIGNATURE", key);
                boolean valid = false;
                final String[] apiKeys = ApiKeys.SIGNATURE_HASHES;
                for (String currentKey : apiKeys) {
                    if (key.equals(currentKey))
                        valid = true;
                }
                if (!valid) {
                    ErrorReporter.report(new RuntimeException("Invalid sig: " + key));
                    return false;
                }
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return true;
    }

    // Returns true when the configuration does not apply to this market, country, version or user
    public static boolean isConfigExcluded(AppConfigurationBase configuration) {
        // Each filter below applies only when its list is non-null and non-empty. An absent list
        // never excludes anything.
        if (configuration.markets != null && configuration.markets.length > 0) {
            boolean disable = true;
            for (String market : configuration.markets) {
                if ("googlePlay".equals(market)) {
                    disable = false;
                    break;
                }
            }
            if (disable)
                return true;
        }

        // Filter by location
        if (configuration.countryCodes != null && configuration.countryCodes.length > 0) {
            Country country = getSimCountry();
            // When a country list is given, a missing SIM country or one with an empty name
            // excludes the configuration rather than letting it through.
            if (country == null || TextUtils.isEmpty(country.name))
                return true;

            boolean disable = true;
            for (String countryCode : configuration.countryCodes) {
                if (country.code.equals(countryCode)) {
                    disable = false;
                    break;
                }
            }
            if (disable)
                return true;
        }

        // The version compared here is fixed at 13 rather than taken from getVersionCode(), so
        // minV, maxV and excludeV are checked against 13 whatever build is running.
        final int VERSION_CODE = 13;
        if (VERSION_CODE < configuration.minV
                || VERSION_CODE > configuration.maxV)
            return true;

        // Exclude versions
        if (configuration.excludeV != null && configuration.excludeV.length > 0) {
            for (int version : configuration.excludeV) {
                if (VERSION_CODE == version)
                    return true;
            }
        }

        // Select a specific 20 percent of users
        if (configuration.bucket20 != null && configuration.bucket20.length > 0) {
            boolean disable = true;
            // Bucketing uses the user id modulo 20, so a user stays in the same bucket on every
            // run. For example, id 1047 gives 7 and is included only if bucket20 lists 7. A
            // logged-out user has id 0 and always falls in bucket 0.
            final long MOD = getUserId() % 20;
            for (int mod : configuration.bucket20) {
                if (MOD == mod) {
                    disable = false;
                    break;
                }
            }
            if (disable)
                return true;
        }

        return false;
    }

    public static void applyRadarLocationConfig(RadarLocationConfig radarLocationConfig) {
        if (radarLocationConfig == null)
            return;
        if (isConfigExcluded(radarLocationConfig))
            return;

        // An empty value removes the setting, so the getter returns its default of "sadr".
        if (TextUtils.isEmpty(radarLocationConfig.inRadar))
            g_2.b("RADAR_LOCATION_DISPLAY_IN_RADAR");
        else
            g_2.b("RADAR_LOCATION_DISPLAY_IN_RADAR", radarLocationConfig.inRadar);

        if (TextUtils.isEmpty(radarLocationConfig.inProfile))
            g_2.b("RADAR_LOCATION_DISPLAY_IN_PROFILE");
        else
            g_2.b("RADAR_LOCATION_DISPLAY_IN_PROFILE", radarLocationConfig.inProfile);
    }

    public static void applyRadarPricingConfig(RadarPricingConfig radarPricingConfig) {
        if (radarPricingConfig == null)
            return;
        if (isConfigExcluded(radarPricingConfig))
            return;

        // A null saleData removes the stored pricing, so getRadarSaleData() falls back to its
        // built-in JSON.
        if (radarPricingConfig.saleData == null)
            g_2.b("RADAR_PRICING");
        else {
            f_2 gson = new f_2();
            g_2.b("RADAR_PRICING", gson.a(radarPricingConfig.saleData));
        }
        // The parsed pricing is cached in memory, so the cache is dropped to force a reparse on
        // the next read.
        radarSaleData = null;
    }

    public static void applyFreeTrialConfig(FreeTrialConfig freeTrialConfig) {
        if (freeTrialConfig == null)
            return;
        if (isConfigExcluded(freeTrialConfig))
            return;

        g_2.b("FREE_TRIAL_ENABLE", freeTrialConfig.enable);
        final DirectSaleItem item = freeTrialConfig.freeTrailItem;
        // A configuration that enables the free trial without an item still ends with the trial
        // disabled.
        if (item != null)
            g_2.b("FREE_TRIAL_ITEM", item);
        else
            g_2.b("FREE_TRIAL_ENABLE", false);
    }

    public static void applySignInMethodConfig(SignInMethodConfig signInMethodConfig) {
        if (signInMethodConfig == null)
            return;
        if (isConfigExcluded(signInMethodConfig))
            return;
        // Disabling both sign-in methods is not applied. Both flags are removed instead, so their
        // getters return the default of true and at least one method stays available.
        if (!signInMethodConfig.googleSingInEnable && !signInMethodConfig.phoneSignInEnable) {
            g_2.b("GOOGLE_SIGN_IN_METHOD_ENABLE");
            g_2.b("PHONE_SIGN_IN_METHOD_ENABLE");
        } else {
            g_2.b("GOOGLE_SIGN_IN_METHOD_ENABLE", signInMethodConfig.googleSingInEnable);
            g_2.b("PHONE_SIGN_IN_METHOD_ENABLE", signInMethodConfig.phoneSignInEnable);
        }
    }

    public static void applyPromotePostConfig(PromotePostConfiguration promotePostConfiguration) {
        if (promotePostConfiguration == null)
            return;
        if (isConfigExcluded(promotePostConfiguration))
            return;

        // The key ends with a space, so anything reading this value must use the same key
        // including the space.
        g_2.b("PROFILE_PROMOTE_POST_TUTORIAL_CHANCES ", promotePostConfiguration.profileTutorialChances);
    }

    public static void applyRateUsConfig(RateUsConfiguration rateUsConfiguration) {
        if (rateUsConfiguration == null)
            return;
        if (isConfigExcluded(rateUsConfiguration))
            return;

        RateHelper.setEnabled(rateUsConfiguration.enable);
        RateHelper.setMarket(rateUsConfiguration.market);
        RateHelper.setIgnoreLegacyRateChance(rateUsConfiguration.ignoreLegacyRateChance);
    }

    public static void applyAdConfig(AdConfiguration adConfiguration) {
        if (adConfiguration == null)
            return;
        if (isConfigExcluded(adConfiguration))
            return;

        g_2.b("RESANA_ENABLE", adConfiguration.resana);
        g_2.b("RESANA_RADAR_CHANCE", adConfiguration.resanaRadarChance);
        g_2.b("RESANA_PV_CHANCE", adConfiguration.resanaPvChance);
        g_2.b("RESANA_GROUP_CHANCE", adConfiguration.resanaGroupChance);
        g_2.b("RESANA_CONVERSATION_CHANCE", adConfiguration.resanaConversationChance);
        g_2.b("RESANA_EXPLORE_CHANCE", adConfiguration.resanaExploreChance);

        g_2.b("TAPSELL_ENABLE", adConfiguration.tapsell);
        g_2.b("TAPSELL_RADAR_CHANCE", adConfiguration.tapsellRadarChance);
        g_2.b("TAPSELL_PV_CHANCE", adConfiguration.tapsellPvChance);
        g_2.b("TAPSELL_GROUP_CHANCE", adConfiguration.tapsellGroupChance);
        g_2.b("TAPSELL_CONVERSATION_CHANCE", adConfiguration.tapsellConversationChance);
        g_2.b("TAPSELL_EXPLORE_CHANCE", adConfiguration.tapsellExploreChance);

        g_2.b("CONVERSATION_NATIVE_AD_PERIOD_TIME", adConfiguration.conversationPeriodTime);
    }

    public static void applyPaymentConfig(PaymentConfiguration paymentConfiguration) {
        if (paymentConfiguration == null)
            return;
        if (isConfigExcluded(paymentConfiguration))
            return;

        g_2.b("paymentConfigPayFirst", paymentConfiguration.payFirst);

        g_2.b("paymentConfigSwitchToPayAfterSetupTries", paymentConfiguration.switchToPayAfterSetupTries);

        g_2.b("paymentConfigSwitchToPayIfBindProblem", paymentConfiguration.switchToPayIfBindProblem);
        g_2.b("paymentConfigSwitchToPayIfBadResponse", paymentConfiguration.switchToPayIfBadResponse);
    }
}
