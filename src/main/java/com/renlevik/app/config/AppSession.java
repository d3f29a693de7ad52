/*
 * Holds the app's process-wide session state in static fields and persists most of it with Hawk:
 * the logged-in user and credentials, session id, last location, notification count, premium flag
 * and server-configured feature values. init() must run first because it builds Hawk storage,
 * creates the main Handler and writes the default request headers that other calls rely on. Login
 * and logout move the user between Hawk, the in-memory cache and the RequestManager headers, and
 * they start or stop push and GCM registration. The apply*Config methods filter each remote
 * configuration through isConfigExcluded() and then write its values to Hawk keys, which the
 * matching getters read back with local defaults.
 */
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

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.HawkBuilder;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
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
import com.instacart.library.truetime.TrueTime;
import com.instacart.library.truetime.TrueTimeRx;

import de.greenrobot.event.EventBus;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ExecutorScheduler;

import okhttp3.ResponseBody;

import io.realm.Realm;

import java.security.MessageDigest;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.Subscriber;

import mush.push.PushClient;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import org.telegram.AndroidUtilities;

public class AppSession {

    /**
     * Computed once when the class is loaded, so MyApplication.getInstance() must already return
     * the application before AppSession is first touched.
     */
    public static final String hashedDeviceId = AndroidUtilities.c(MyApplication.getInstance());

    public static boolean signatureVerified = false;
    public static boolean started = false;
    private static Context appContext;
    private static User user;
    private static Location location;
    /**
     * Zero means the session id has not been loaded yet; getSessionId() fills it lazily.
     */
    private static int session;
    private static rx.internal.schedulers.ExecutorScheduler timeScheduler;
    private static Scheduler configScheduler;
    private static Handler handler;
    /**
     * Null until isTablet() first reads the resource, then cached for the life of the process.
     */
    private static Boolean tablet;
    /**
     * Keeps syncContacts() from registering the same observer more than once per process.
     */
    private static boolean contactsObserverRegistered;
    private static RadarSaleData radarSaleData;

    /**
     * The value -1 marks the count as not yet read from Hawk; getNotifCount() loads it on first
     * use.
     */
    private static int notificationCount = -1;
    private static float textScaledDensity = 0.0f;
    private static float scaledDensity = 0.0f;
    /**
     * Three states: null means no NTP result yet (or it failed while offline), true means TrueTime
     * holds a synced clock, and false means the sync failed while online so local time is used
     * from then on.
     */
    public static Boolean ntpSynced = null;
    /**
     * Null means unknown or refresh in progress; isPremium() treats null as false.
     */
    private static Boolean premium = null;

    public static String baseUrl;
    public static String helpUrl;
    public static boolean debugMode = false;
    public static String phoneNumber;
    public static String phoneCountryCode;

    private static ContactsObserver contactsObserver = new ContactsObserver();

    /**
     * Estimates server time from the stored offset, which is local minus NTP time: if the device
     * clock is 5000 ms fast, timeDiff is 5000 and this returns currentTimeMillis() - 5000. Before
     * any sync the default offset of 0 returns the raw device time.
     */
    private static long localTime() {
        long timeDiff = Hawk.get("timeDiff", 0L);
        return System.currentTimeMillis() - timeDiff;
    }

    /**
     * Expects to be called on a thread with a Looper, normally the main thread, because the
     * Handler created here binds to the calling thread and postDelayed() uses it.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        handler = new Handler();

        // Hawk is built before anything else because every later step reads or writes through it.
        HawkBuilder configuration = Hawk.init(appContext);
        configuration.setStorage(new SharedPrefsStore(appContext, "Hawk2"));
        configuration.build();

        // Restores the identity and location headers before any request goes out, then starts
        // contact upload and records the SIM country for the country filter in isConfigExcluded().
        ensureSession();
        applyDefaultHeaders();
        applyLocationHeaders();
        syncContacts();
        saveSimCountry();
    }

    /**
     * A session id is created only for a logged-in user who has none stored, so calling this again
     * keeps the existing id.
     */
    public static void ensureSession() {
        if (!Hawk.contains("session") && isLoggedIn()) {
            session = new PositiveRandom().nextInt();
            Hawk.put("session", session);
        }
    }

    /**
     * Clears the identity headers first so no request sent during teardown still carries the old
     * credentials.
     */
    public static void logout() {
        RequestManager.setHeader("X-ODD-IDENTIFIER", "");
        RequestManager.setHeader("X-ODD-TOKEN", "");

        User user = getCurrentUser();
        // The id is remembered before the user is cleared so that onLogin() can tell whether the
        // next login is the same account.
        if (user != null) {
            Hawk.put("lastId", user.id);
        }
        // Removing "user" together with clearing the in-memory field makes isLoggedIn() and
        // getUserId() report logged out, since both reload from Hawk when the field is null.
        Hawk.delete("id");
        Hawk.delete("token");
        Hawk.delete("user");
        AppSession.user = null;
        premium = null;
        CacheManager.clear();
        DialogFlagReset.reset();
        clearGcmToken();

        BroadcastManager.getInstance().reset();

        appContext = MyApplication.getInstance();

        PushClient pushManager = PushClient.getInstance();
        // The push client is stopped only if it was initialised and running; startPushMush()
        // starts it again on the next login.
        if (pushManager != null && pushManager.isStarted()) {
            pushManager.setUserId(pushManager.getUserId());
            pushManager.stop();
        }

        signOutGoogle();
    }

    /**
     * Only Hawk is read here, but getUserId() also loads the user field from Hawk, so user is
     * non-null whenever the identity headers are set below.
     */
    private static void applyDefaultHeaders() {
        RequestManager.setHeader("Accept", "Application/JSON");

        String token = Hawk.get("token", null);
        if (token != null && getUserId() != 0) {
            RequestManager.setHeader("X-ODD-IDENTIFIER", user.id);
            RequestManager.setHeader("X-ODD-TOKEN", token);
        }

        // The source header carries the installed version code, or 0 if it cannot be read.
        RequestManager.setHeader("X-ODD-SOURCE", "Renlevik-v-" + getVersionCode());
        RequestManager.setHeader("X-ODD-MARKET", "googlePlay");
    }

    /**
     * Restores the location headers from the last stored location at startup; if none was ever
     * stored, no location headers are sent.
     */
    public static void applyLocationHeaders() {
        Location location = getLastLocation();
        if (location == null)
            return;
        RequestManager.setHeader("X-ODD-LAT", location.latitude);
        RequestManager.setHeader("X-ODD-LNG", location.longitude);
        RequestManager.setHeader("X-ODD-PRCSN", location.accuracy);
    }

    public static void clearGcmToken() {
        Hawk.delete("GCM_TOKEN");
    }

    /**
     * Registration is queued only for a logged-in user; onLogin() calls this after storing the
     * user, so the check passes there.
     */
    public static void registerGcm() {
        if (!isLoggedIn()) return;

        appContext = MyApplication.getInstance();
        Intent intent = new Intent(appContext, GcmRegisterationService.class);
        GcmRegisterationService.enqueueWork(appContext, intent);
    }

    /**
     * Configures the push client with a fixed app id of 4 and the current user id as a string, and
     * must set these before start().
     */
    public static void startPushMush() {
        if (!isLoggedIn()) return;

        appContext = MyApplication.getInstance();

        PushClient.init(appContext);
        PushClient.getInstance().setAppId(4L);
        PushClient.getInstance().setUserId("" + getUserId());
        PushClient.getInstance().setServiceClass(PushMushService.class);

        // The background service class is set only on API level 21 and above.
        if (Build.VERSION.SDK_INT >= 21)
            PushClient.getInstance().setBackgroundServiceClass(PushMushBackgroundService.class);

        PushClient.getInstance().start();

        AnalyticsUtils.logEvent("PushMush", "Started", null);
    }

    private static void saveSimCountry() {
        Country country = CountryUtils.getSimCountry();
        Hawk.put("SIM_ISO_COUNTRY", country);
    }

    /**
     * Runs only when the user preference (default true) allows it and the app holds both the read
     * and write contacts permissions.
     */
    public static void syncContacts() {
        if (!CacheManager.getBooleanPreference("SYNC_CONTACTS", true))
            return;

        if (!CheckUtils.canReadContacts() || !CheckUtils.canWriteContacts())
            return;

        // The observer is registered on the contacts URI with descendants included, so changes to
        // any contact notify it.
        if (!contactsObserverRegistered) {
            MyApplication.getInstance().getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
            contactsObserverRegistered = true;
        }

        // An upload is queued on every call that passes the checks, not only the first time.
        MyApplication application = MyApplication.instance;
        Intent intent = new Intent(application, UploadContactsService.class);
        UploadContactsService.enqueueWork(application, intent);
    }

    public static boolean isTestMode() {
        return debugMode;
    }

    public static boolean isReleaseMode() {
        return !debugMode;
    }

    public static boolean showImagesAsGif() {
        return false;
    }

    public static boolean showVideosAsGif() {
        return true;
    }

    /**
     * Stays false unless applyFreeTrialConfig() stored both an enabled flag and a trial item.
     */
    public static boolean isFreeTrialEnabled() {
        return Hawk.get("FREE_TRIAL_ENABLE", false);
    }

    public static DirectSaleItem getFreeTrialItem() {
        return Hawk.get("FREE_TRIAL_ITEM", null);
    }

    /**
     * Both radar-location getters return the local default when the remote config never set a
     * value or cleared it with an empty string.
     */
    public static String getRadarLocationInProfile() {
        return Hawk.get("RADAR_LOCATION_DISPLAY_IN_PROFILE", "sadr");
    }

    public static String getRadarLocationInRadar() {
        return Hawk.get("RADAR_LOCATION_DISPLAY_IN_RADAR", "sadr");
    }

    public static boolean isInspirationEnabled() {
        return Hawk.get("INSPIRATION", true);
    }

    /**
     * Both sign-in getters default to true, and applySignInConfig() never stores both as false.
     */
    public static boolean isGoogleSignInEnabled() {
        boolean googleSignInFlag = Hawk.get("GOOGLE_SIGN_IN_METHOD_ENABLE", true);
        return googleSignInFlag;
    }

    public static boolean isPhoneSignInEnabled() {
        boolean phoneSignInFlag = Hawk.get("PHONE_SIGN_IN_METHOD_ENABLE", true);
        return phoneSignInFlag;
    }

    /**
     * Needs appContext from init(); it is not reloaded here.
     */
    public static boolean isTablet() {
        if (tablet == null)
            tablet = appContext.getResources().getBoolean(R.bool.isTablet);
        return tablet;
    }

    private static void signOutGoogle() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .build();

        GoogleSignIn.getClient(MyApplication.getInstance(), gso).signOut();
    }

    /**
     * Returns 0 if the package info cannot be read.
     */
    public static int getVersionCode() {
        Context context = MyApplication.getInstance();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static Country getSimCountry() {
        return Hawk.get("SIM_ISO_COUNTRY", null);
    }

    /**
     * Never returns null: an unknown or refreshing premium state reads as false.
     */
    public static Boolean isPremium() {
        return premium != null && premium;
    }

    /**
     * The first call starts an asynchronous NTP sync and returns the local estimate right away;
     * later calls use the synced clock or local time once the outcome is known.
     */
    public static long getServerTimeMillis() {
        // Once ntpSynced is set, no further sync is attempted in this process.
        if (ntpSynced != null) {
            if (ntpSynced == false)
                return localTime();
            else
                return TrueTime.now().getTime();
        }

        // While ntpSynced is still null, every call starts another sync with up to 5 retries and a
        // 10 second timeout.
        TrueTimeRx trueTime = TrueTimeRx.build();
        trueTime.withRetryCount(5);
        trueTime.withConnectionTimeout(10000);
        trueTime.initializeRx(CoinUpdater.getNtpHost()).subscribeOn(getTaskExecutor()).subscribe(new Subscriber<Date>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Date date) {
                ntpSynced = true;
                // The offset is saved to Hawk so that localTime() can correct the device clock in
                // later sessions and after fallback.
                long timeDiff = System.currentTimeMillis() - date.getTime();
                Log.d("NTPTIME", "Success. Diff: " + timeDiff);
                Hawk.put("timeDiff", timeDiff);
            }

            @Override
            public void onError(Throwable throwable) {
                boolean connected = ConnectivityUtils.isConnected();
                Log.d("NTPTIME", "Failed. Conn: " + connected);
                // An offline failure leaves ntpSynced null, so a later call tries again; an online
                // failure stops further attempts.
                if (connected)
                    ntpSynced = false;
            }
        });

        // The sync result arrives later on the executor, so this call always returns the local
        // estimate.
        return localTime();
    }

    /**
     * Lazily creates an RxJava 1 scheduler backed by three pooled threads named with a "Conf-"
     * prefix; getServerTimeMillis() uses it for the NTP request.
     */
    public static rx.internal.schedulers.ExecutorScheduler getTaskExecutor() {
        if (timeScheduler == null)
            timeScheduler = new rx.internal.schedulers.ExecutorScheduler(Executors.newFixedThreadPool(3,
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

    /**
     * Lazily creates the RxJava 2 counterpart, also three "Conf-" threads, as a separate pool from
     * getTaskExecutor().
     */
    public static Scheduler getRxScheduler() {
        if (configScheduler == null)
            configScheduler = new ExecutorScheduler(Executors.newFixedThreadPool(3,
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

    /**
     * Loads the stored count once (default 0) and answers from memory after that; setNotifCount()
     * keeps both copies in step.
     */
    public static int getNotifCount() {
        if (notificationCount == -1)
            notificationCount = Hawk.get("notifCount", 0);
        return notificationCount;
    }

    /**
     * Answers from memory once a non-zero id is known, otherwise loads it from Hawk.
     */
    public static int getSessionId() {
        if (session != 0)
            return session;
        ensureSession();
        // If nothing is stored, for example when no user is logged in, unboxing the null from Hawk
        // throws and the catch creates and stores a fresh random id.
        try {
            session = (Integer) Hawk.get("session");
        } catch (Exception ex) {
            session = new PositiveRandom().nextInt();
            Hawk.put("session", session);
        }
        return session;
    }

    /**
     * Reads the display metrics once and caches the result; 0.0f means not read yet, and
     * appContext falls back to the application if init() has not run.
     */
    public static float getScaledDensityCached() {
        if (textScaledDensity == 0.0f) {
            if (appContext == null)
                appContext = MyApplication.getInstance();
            textScaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;
        }
        return textScaledDensity;
    }

    public static float getScaledDensity() {
        if (scaledDensity == 0.0f) {
            if (appContext == null)
                appContext = MyApplication.getInstance();
            scaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;
        }
        return scaledDensity;
    }

    public static void setNotifCount(int number) {
        // Memory and Hawk are updated before the event is posted, so subscribers that call
        // getNotifCount() see the new value.
        notificationCount = number;
        Hawk.put("notifCount", number);

        // The event is posted through AndroidUtilities.runOnUIThread rather than directly from the caller's
        // thread.
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new NotificationCountEvent());
            }
        });
    }

    /**
     * Reads the stored user on first use and keeps it in memory until logout() or setCurrentUser()
     * replaces it.
     */
    public static User getCurrentUser() {
        if (user == null) {
            user = (User) Hawk.get("user");
        }
        return user;
    }

    /**
     * Reads only the in-memory user and does not load from Hawk, so it returns null until another
     * getter or a login has filled the field.
     */
    public static Gender getGender() {
        if (user != null)
            return user.gender;
        return null;
    }

    /**
     * Returns 0 when no user is stored, which isLoggedIn() and applyDefaultHeaders() treat as
     * logged out.
     */
    public static long getUserId() {
        if (user == null)
            user = (User) Hawk.get("user");
        return user != null ? user.id : 0;
    }

    /**
     * Without force, a known premium state is kept and no request is sent.
     */
    public static void refreshRadarUsage(boolean force) {
        if (!force && premium != null)
            return;

        // Resetting to null first makes isPremium() answer false until the response arrives; on
        // error it stays null, so the next unforced call asks the server again.
        premium = null;

        RequestBuilder requestBuilder = RequestManager.newEmptyRequest();
        requestBuilder.setHandler(new ResponseHandler() {
            @Override
            public void onResult(String tag, int statusCode, Object data, Object extraData) {
                final RadarOwnedItems ownedItems = (RadarOwnedItems) data;
                // Premium is set only on a successful response and means the server reported more
                // than zero seconds remaining.
                if (ownedItems.success)
                    premium = ownedItems.secondsRemained > 0;
                // The usage result is posted as a sticky event even when unsuccessful, so
                // subscribers that register later still receive it.
                EventBus.getDefault().postSticky(new RadarEvent.UseFreeTrial(ownedItems));
                if (premium != null && premium)
                    EventBus.getDefault().post(new RadarEvent.PremiumAccountRefresh());
            }

            @Override
            public void onError2(String tag, int statusCode, int source, ResponseBody response, Object data) {
            }
        });
        requestBuilder.enqueue(ApiClient.getApi().radarUsage(false));
    }

    public static void setPremium(boolean premium) {
        AppSession.premium = premium;
    }

    /**
     * A stored user with id 0 counts as logged out.
     */
    public static boolean isLoggedIn() {
        User user = getCurrentUser();
        return user != null && user.id != 0;
    }

    /**
     * Parses the stored pricing JSON once and caches it; when the remote config never supplied
     * pricing, the built-in JSON below is used.
     */
    public static RadarSaleData getRadarSaleData() {
        if (radarSaleData == null) {
            String json = Hawk.get("RADAR_PRICING", "{\"type\":\"radarPricing\",\"minV\":1,\"maxV\":999,\"saleData\":{\"aa\":\"GET PREMIUM\",\"ais\":[{\"mid\":1279,\"d\":\"SAVE 53%\",\"ep\":2.33,\"id\":844844,\"n\":\"MONTHS_12\",\"pl\":\"$2.33/mo\",\"q\":12,\"ql\":\"MONTH\",\"t\":\"Best Price\"},{\"mid\":1278,\"d\":\"save 40%\",\"ep\":2.99,\"id\":844843,\"n\":\"MONTHS_6\",\"pl\":\"$2.99/mo\",\"q\":6,\"ql\":\"MONTH\",\"t\":\"Popular\"},{\"mid\":1277,\"ep\":4.99,\"id\":844842,\"n\":\"MONTHS_1\",\"pl\":\"$4.99/mo\",\"q\":1,\"ql\":\"MONTH\",\"t\":\"\"}],\"ampd\":20,\"mis\":[{\"mid\":1282,\"ep\":0.05,\"id\":844847,\"n\":\"ExtraChat_120\",\"pl\":\"$0.05/ea\",\"q\":120,\"ql\":\"CHAT\",\"t\":\"50%\"},{\"mid\":1281,\"ep\":0.06,\"id\":844846,\"n\":\"ExtraChat_60\",\"pl\":\"$0.06/ea\",\"q\":60,\"ql\":\"CHAT\",\"t\":\"40%\"},{\"mid\":1280,\"ep\":0.1,\"id\":844845,\"n\":\"ExtraChat_25\",\"pl\":\"$0.10/ea\",\"q\":25,\"ql\":\"CHAT\",\"t\":\"\"}],\"soo\":false,\"t_m98_e\":true,\"t_m98_nud\":\"inList\"}}");
            Gson gson = new Gson();
            radarSaleData = gson.fromJson(json, RadarSaleData.class);
        }

        return radarSaleData;
    }

    /**
     * The response is handled by AppConfigsCallback.
     */
    public static void refreshConfig() {
        RequestBuilder requestBuilder = RequestManager.newEmptyRequest();
        requestBuilder.setHandler(new AppConfigsCallback());
        requestBuilder.enqueue(ApiClient.getApi().getConfig(null));
    }

    // Stores the login and applies its credentials to the request headers
    public static void onLogin(Login login) {
        Hawk.put("id", login.id);
        Hawk.put("token", login.token);
        Hawk.put("user", login);
        AppSession.user = login;
        CoinUpdater.updateCoins(login.coin);

        // clear cache if is diffrent user
        long lastId = Hawk.get("lastId", 0L);
        if (login.id != lastId) {
            clearDatabase();
            // A new random session id is stored for a different account, but the in-memory session
            // field keeps its value, so getSessionId() returns the old id while that field is
            // non-zero.
            Hawk.put("session", new PositiveRandom().nextInt());
        }

        // The login assigns directly to the User field, so Login is a User subtype; the headers
        // are set after the stored state is updated.
        RequestManager.setHeader("X-ODD-IDENTIFIER", login.id);
        RequestManager.setHeader("X-ODD-TOKEN", login.token);

        // Both services check isLoggedIn(), which now sees the stored login.
        startPushMush();
        registerGcm();
    }

    /**
     * Deletes every object in the Realm database inside one transaction; an IllegalStateException
     * from it is caught and dropped, so onLogin() continues regardless.
     */
    public static void clearDatabase() {
        try {
            RealmUtils.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.deleteAll();
                }
            }, true);
        } catch (IllegalStateException e) {
        }
    }

    // save user updated info
    public static void setCurrentUser(User user) {
        // Both the in-memory copy and Hawk are replaced, then analytics is told about the new
        // user.
        AppSession.user = user;
        Hawk.put("user", user);
        AnalyticsUtils.updateUser();
    }

    /**
     * Loads the stored location once; null when none was ever saved.
     */
    public static Location getLastLocation() {
        if (location == null)
            location = (Location) Hawk.get("lastLocation");
        return location;
    }

    public static void updateLocation(android.location.Location location) {
        setLocation(new Location(location));
    }

    /**
     * The location cannot be null here because its fields are read for the headers; it becomes the
     * in-memory value, the request headers and the stored copy for the next startup.
     */
    public static void setLocation(Location location) {
        AppSession.location = location;
        RequestManager.setHeader("X-ODD-LAT", location.latitude);
        RequestManager.setHeader("X-ODD-LNG", location.longitude);
        RequestManager.setHeader("X-ODD-PRCSN", location.accuracy);
        Hawk.put("lastLocation", location);
    }

    /**
     * Truncates toward zero: with a scaled density of 2.75, 10 dp gives 27.
     */
    public static int scaleDp(int dp) {
        return (int) (dp * getScaledDensity());
    }

    public static void postToMain(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    /**
     * Requires the Handler created by init(); a delay of 0 posts right away on that Handler's
     * thread.
     */
    public static void postDelayed(Runnable runnable, long delay) {
        if (delay == 0)
            handler.post(runnable);
        else
            handler.postDelayed(runnable, delay);
    }

    /**
     * Computes a Base64 SHA digest of each signing certificate and returns false as soon as one
     * digest is not in Constants.values, reporting it to ErrorReporter.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static boolean verifySignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                final String key = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
                Log.d("SIGNATURE", key);
                boolean valid = false;
                final String[] apiKeys = Constants.values;
                for (String currentKey : apiKeys) {
                    if (key.equals(currentKey))
                        valid = true;
                }
                // Every certificate must match an entry; one unmatched certificate makes the whole
                // check fail.
                if (!valid) {
                    ErrorReporter.reportError(new RuntimeException("Invalid sig: " + key));
                    return false;
                }
            }
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        return true;
    }

    // Returns true when the configuration does not apply to this market, country, version or user
    public static boolean isConfigExcluded(AppConfigurationBase configuration) {
        // Each filter below returns early, so a configuration is excluded as soon as one filter
        // fails, and a null or empty list turns that filter off.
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
            // With a country filter set, a device whose SIM country is unknown or has an empty
            // name is always excluded.
            Country country = getSimCountry();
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

        // The version is compared as the constant 13: minV 1 with maxV 999 keeps the
        // configuration, while minV 14 or an excludeV entry of 13 excludes it.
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
            // Puts each user into one of 20 buckets by id: user id 1234 gives 1234 % 20 = 14, so
            // the configuration applies only if bucket20 contains 14; a logged-out user has id 0
            // and falls in bucket 0.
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

    /**
     * Like every apply method, ignores a null or excluded configuration and leaves the stored
     * values unchanged.
     */
    public static void applyRadarLocationConfig(RadarLocationConfig radarLocationConfig) {
        if (radarLocationConfig == null)
            return;
        if (isConfigExcluded(radarLocationConfig))
            return;

        // An empty value deletes the key so the getter falls back to its default, rather than
        // storing an empty string.
        if (TextUtils.isEmpty(radarLocationConfig.inRadar))
            Hawk.delete("RADAR_LOCATION_DISPLAY_IN_RADAR");
        else
            Hawk.put("RADAR_LOCATION_DISPLAY_IN_RADAR", radarLocationConfig.inRadar);

        if (TextUtils.isEmpty(radarLocationConfig.inProfile))
            Hawk.delete("RADAR_LOCATION_DISPLAY_IN_PROFILE");
        else
            Hawk.put("RADAR_LOCATION_DISPLAY_IN_PROFILE", radarLocationConfig.inProfile);
    }

    /**
     * Stores the sale data as JSON, or deletes it so the built-in default is used again.
     */
    public static void applyRadarPricingConfig(RadarPricingConfig radarPricingConfig) {
        if (radarPricingConfig == null)
            return;
        if (isConfigExcluded(radarPricingConfig))
            return;

        if (radarPricingConfig.saleData == null)
            Hawk.delete("RADAR_PRICING");
        else {
            Gson gson = new Gson();
            Hawk.put("RADAR_PRICING", gson.toJson(radarPricingConfig.saleData));
        }
        // Clearing the cache makes the next getRadarSaleData() call parse the newly stored JSON.
        radarSaleData = null;
    }

    public static void applyFreeTrialConfig(FreeTrialConfig freeTrialConfig) {
        if (freeTrialConfig == null)
            return;
        if (isConfigExcluded(freeTrialConfig))
            return;

        Hawk.put("FREE_TRIAL_ENABLE", freeTrialConfig.enable);
        final DirectSaleItem item = freeTrialConfig.freeTrailItem;
        // Without a trial item the feature is stored as disabled, whatever the enable flag said.
        if (item != null)
            Hawk.put("FREE_TRIAL_ITEM", item);
        else
            Hawk.put("FREE_TRIAL_ENABLE", false);
    }

    public static void applySignInConfig(SignInMethodConfig signInMethodConfig) {
        if (signInMethodConfig == null)
            return;
        if (isConfigExcluded(signInMethodConfig))
            return;
        // If both methods would be turned off, the keys are deleted instead, so both getters fall
        // back to true and at least one sign-in method stays available.
        if (!signInMethodConfig.googleSingInEnable && !signInMethodConfig.phoneSignInEnable) {
            Hawk.delete("GOOGLE_SIGN_IN_METHOD_ENABLE");
            Hawk.delete("PHONE_SIGN_IN_METHOD_ENABLE");
        } else {
            Hawk.put("GOOGLE_SIGN_IN_METHOD_ENABLE", signInMethodConfig.googleSingInEnable);
            Hawk.put("PHONE_SIGN_IN_METHOD_ENABLE", signInMethodConfig.phoneSignInEnable);
        }
    }

    /**
     * Stores only the tutorial chance for promoting posts from the profile.
     */
    public static void applyPromotePostConfig(PromotePostConfiguration promotePostConfiguration) {
        if (promotePostConfiguration == null)
            return;
        if (isConfigExcluded(promotePostConfiguration))
            return;

        Hawk.put("PROFILE_PROMOTE_POST_TUTORIAL_CHANCES ", promotePostConfiguration.profileTutorialChances);
    }

    /**
     * The rate-us values go straight to RateHelper instead of being stored here.
     */
    public static void applyRateUsConfig(RateUsConfiguration rateUsConfiguration) {
        if (rateUsConfiguration == null)
            return;
        if (isConfigExcluded(rateUsConfiguration))
            return;

        RateHelper.setEnabled(rateUsConfiguration.enable);
        RateHelper.setMarket(rateUsConfiguration.market);
        RateHelper.setIgnoreLegacyRateChance(rateUsConfiguration.ignoreLegacyRateChance);
    }

    /**
     * Stores the enable flag and per-screen chance values for two ad providers, plus the period
     * between native ads in conversations.
     */
    public static void applyAdConfig(AdConfiguration adConfiguration) {
        if (adConfiguration == null)
            return;
        if (isConfigExcluded(adConfiguration))
            return;

        Hawk.put("RESANA_ENABLE", adConfiguration.resana);
        Hawk.put("RESANA_RADAR_CHANCE", adConfiguration.resanaRadarChance);
        Hawk.put("RESANA_PV_CHANCE", adConfiguration.resanaPvChance);
        Hawk.put("RESANA_GROUP_CHANCE", adConfiguration.resanaGroupChance);
        Hawk.put("RESANA_CONVERSATION_CHANCE", adConfiguration.resanaConversationChance);
        Hawk.put("RESANA_EXPLORE_CHANCE", adConfiguration.resanaExploreChance);

        Hawk.put("TAPSELL_ENABLE", adConfiguration.tapsell);
        Hawk.put("TAPSELL_RADAR_CHANCE", adConfiguration.tapsellRadarChance);
        Hawk.put("TAPSELL_PV_CHANCE", adConfiguration.tapsellPvChance);
        Hawk.put("TAPSELL_GROUP_CHANCE", adConfiguration.tapsellGroupChance);
        Hawk.put("TAPSELL_CONVERSATION_CHANCE", adConfiguration.tapsellConversationChance);
        Hawk.put("TAPSELL_EXPLORE_CHANCE", adConfiguration.tapsellExploreChance);

        Hawk.put("CONVERSATION_NATIVE_AD_PERIOD_TIME", adConfiguration.conversationPeriodTime);
    }

    /**
     * Stores the pay-first flag and the conditions for switching to paying: after a number of
     * setup tries, on a bind problem, or on a bad response.
     */
    public static void applyPaymentConfig(PaymentConfiguration paymentConfiguration) {
        if (paymentConfiguration == null)
            return;
        if (isConfigExcluded(paymentConfiguration))
            return;

        Hawk.put("paymentConfigPayFirst", paymentConfiguration.payFirst);

        Hawk.put("paymentConfigSwitchToPayAfterSetupTries", paymentConfiguration.switchToPayAfterSetupTries);

        Hawk.put("paymentConfigSwitchToPayIfBindProblem", paymentConfiguration.switchToPayIfBindProblem);
        Hawk.put("paymentConfigSwitchToPayIfBadResponse", paymentConfiguration.switchToPayIfBadResponse);
    }
}
