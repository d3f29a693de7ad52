package com.renlevik.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.orhanobut.hawk.Hawk;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.renlevik.app.chat.RealmUtils;
import com.renlevik.app.config.AppInitializer;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.misc.NotificationBadgeUpdater;
import com.renlevik.app.misc.PushInitializer;
import com.renlevik.app.util.AbTestHelper;
import com.renlevik.app.util.AnalyticsUtils;
import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.RxUtils;
import com.renlevik.app.util.UnreadCounts;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import io.realm.Realm;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

import org.telegram.AndroidUtilities;

/**
 * onCreate sets things up in a fixed order; several steps depend on earlier ones.
 */
public class MyApplication extends MultiDexApplication {

    public static GoogleAnalytics tracker;
    public static MyApplication instance;
    public static Tracker defaultTracker;

    public static Tracker getTracker() {
        return defaultTracker;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void setupRxErrorHandler() {
        // Errors of type UndeliverableException are replaced by their cause before sorting. IOException and
        // InterruptedException are dropped silently. NullPointerException,
        // IllegalArgumentException and IllegalStateException go to the current thread's
        // uncaught-exception handler. Anything else is only logged.
        RxJavaPlugins.setErrorHandler(error -> {
            if( error instanceof UndeliverableException ) error = error.getCause();
            if( error instanceof IOException ) return;
            if( error instanceof InterruptedException ) return;
            if( error instanceof NullPointerException || error instanceof IllegalArgumentException )
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            else if( error instanceof IllegalStateException )
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), error);
            else
                Log.w("RxJavaErrorHandler", "Undeliverable exception received, not sure what to do", error);
        });
    }

    protected void initAnrWatchdog() {
        // Built with 10000; every error it reports goes to ErrorReporter.
        ANRWatchDog anrWatchdog = new ANRWatchDog(10000);
        anrWatchdog.setReportMainThreadOnly();
        anrWatchdog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                ErrorReporter.reportError(error);
            }
        });
        anrWatchdog.start();
    }

    protected void initAppState() {
        long lastInitTime = Hawk.get("lastInitTime",0L);
        long now = AppSession.getServerTimeMillis();
        // 72 * 60 * 60 * 1000 = 259,200,000 ms, which is 72 hours and fits in an int. A clock
        // reading earlier than lastInitTime also sets shouldInit.
        if( now < lastInitTime || (now - lastInitTime) > 72 * 60 * 60 * 1000 ) Hawk.put("shouldInit", true);

        AppSession.registerGcm();
        AppSession.startPushMush();
        // Realm is set up here before UnreadCounts schedules its Realm initialisation.
        initRealm();
        UnreadCounts.scheduleRealmInit();
        initUtils();
    }

    protected void initUtils() {
        AnalyticsUtils.setMarketProperty();
    }

    protected void initLogging() {
        // Any exception from logging setup is swallowed so startup continues.
        try {
            EventBus.builder()
                .logNoSubscriberMessages(false)
                .sendNoSubscriberEvent(false)
                .installDefaultEventBus();
        } catch( Exception ignored ) {}
    }

    protected void initFabric() {
        final CrashlyticsCore crashCore = new CrashlyticsCore.Builder()
            .disabled(false)
            .build();

        final Crashlytics.Builder crashlyticsBuilder = new Crashlytics.Builder();
        crashlyticsBuilder.core(crashCore);
        Fabric.with(this, new Kit[]{ crashlyticsBuilder.build() });
        Crashlytics.setUserIdentifier(String.valueOf(AppSession.getUserId()));
    }

    protected void initRealm() {
        Realm.init(this);
        Realm.setDefaultConfiguration(RealmUtils.createRealmConfig());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Errors here are printed and swallowed rather than ending the configuration change.
        try {
            AndroidUtilities.checkDisplaySize(getApplicationContext(), newConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: later steps, including initAnalytics, reach the application through
        // getInstance().
        instance = this;

        initLogging();
        setupRxErrorHandler();
        // AppSession must be initialised before the AppSession calls below, such as getUserId() in
        // initFabric and getServerTimeMillis() in initAppState.
        AppSession.init(this);
        AppSession.getServerTimeMillis();
        AppInitializer.init(this);
        uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(
            new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Arial_Rounded_MT.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());
        initFabric();
        initAnrWatchdog();
        initAnalytics();
        PushInitializer.init(this);

        Picasso.Builder builder = new Picasso.Builder(this);
        builder.downloader(new UrlConnectionDownloader(this));
        builder.memoryCache(new LruCache(this));
        Picasso.setSingletonInstance(builder.build());

        org.telegram.messenger.c_2.b(this);
        initAppState();
        NotificationBadgeUpdater.getInstance().register();
        AbTestHelper.init();
        SessionManager.initAdProviders();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated environments, so this Realm close is not
        // reached on real devices.
        UnreadCounts.closeRealm();
    }

    protected void initAnalytics() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            // Runs on AppSession's task executor, so tracker and defaultTracker stay null until
            // this has run.
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                tracker = GoogleAnalytics.getInstance((Context) MyApplication.getInstance());
                tracker.setLocalDispatchPeriod(60 * 30);
                defaultTracker = tracker.newTracker(R.xml.app_tracker);
                subscriber.onCompleted();
            }
        })
        .subscribeOn(AppSession.getTaskExecutor())
        .timeout(5, TimeUnit.SECONDS)
        .subscribe(RxUtils.emptySubscriber());
    }
}
