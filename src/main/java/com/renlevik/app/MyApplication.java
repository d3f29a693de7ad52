package com.renlevik.app;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import b.g.b_2;

import c.e.a.d.f_2;
import c.l.a.g_2;

import com.google.android.gms.analytics.k_2;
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
import com.squareup.picasso.j0;
import com.squareup.picasso.q;
import com.squareup.picasso.u;

import e.a.a.a.i_2;
import e.b.y.a_2;

import io.realm.z;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import k.j_2;

import org.telegram.AndroidUtilities;

/**
 * onCreate sets things up in a fixed order; several steps depend on earlier ones.
 */
public class MyApplication extends b_2 {

    public static com.google.android.gms.analytics.d_2 tracker;
    public static MyApplication instance;
    public static k_2 defaultTracker;

    public static k_2 getDefaultTracker() {
        return defaultTracker;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    private void setupRxErrorHandler() {
        // Errors of type e.b.u.e_2 are replaced by their cause before sorting. IOException and
        // InterruptedException are dropped silently. NullPointerException,
        // IllegalArgumentException and IllegalStateException go to the current thread's
        // uncaught-exception handler. Anything else is only logged.
        a_2.a(error -> {
            if( error instanceof e.b.u.e_2 ) error = error.getCause();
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
        c.h.a.b_2 anrWatchdog = new c.h.a.b_2(10000);
        anrWatchdog.a();
        anrWatchdog.a(new c.h.a.b_2.d_2() {
            @Override
            public void a(c.h.a.a_2 error) {
                ErrorReporter.reportError(error);
            }
        });
        anrWatchdog.start();
    }

    protected void initAppState() {
        long lastInitTime = g_2.a("lastInitTime",0L);
        long now = AppSession.getServerTimeMillis();
        // 72 * 60 * 60 * 1000 = 259,200,000 ms, which is 72 hours and fits in an int. A clock
        // reading earlier than lastInitTime also sets shouldInit.
        if( now < lastInitTime || (now - lastInitTime) > 72 * 60 * 60 * 1000 ) g_2.b("shouldInit", true);

        AppSession.startGcmRegistration();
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
            d.a.a.c_2.b()
                .a(false)
                .b(false)
                .b();
        } catch( Exception ignored ) {}
    }

    protected void initFabric() {
        final f_2 crashCore = new f_2.i_2()
            .a(false)
            .a();

        final c.e.a.a_2.a_3 crashlyticsBuilder = new c.e.a.a_2.a_3();
        crashlyticsBuilder.a(crashCore);
        e.a.a.a.c_2.a(this, new i_2[]{ crashlyticsBuilder.a() });
        c.e.a.a_2.b(String.valueOf(AppSession.getUserId()));
    }

    protected void initRealm() {
        z.b(this);
        z.c(RealmUtils.createRealmConfig());
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Errors here are printed and swallowed rather than ending the configuration change.
        try {
            AndroidUtilities.a(getApplicationContext(), newConfig);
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
        uk.co.chrisjenx.calligraphy.b_2.a(
            new uk.co.chrisjenx.calligraphy.b_2.a_2()
                .a("fonts/Arial_Rounded_MT.ttf")
                .a(R.attr.fontPath)
                .a());
        initFabric();
        initAnrWatchdog();
        initAnalytics();
        PushInitializer.init(this);

        u.b_2 builder = new u.b_2(this);
        builder.a(new q(this));
        builder.a(new j0());
        u.a(builder.a());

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
        k.e_2.a(new k.e_2.a_2<Object>() {
            // Runs on AppSession's task executor, so tracker and defaultTracker stay null until
            // this has run.
            @Override
            public void call(j_2<? super Object> subscriber) {
                tracker = com.google.android.gms.analytics.d_2.a((Context) MyApplication.getInstance());
                tracker.b(60 * 30);
                defaultTracker = tracker.a(R.xml.app_tracker);
                subscriber.a();
            }
        })
        .b(AppSession.getTaskExecutor())
        .c(5, TimeUnit.SECONDS)
        .a(RxUtils.emptySubscriber());
    }
}
