package com.renlevik.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import butterknife.internal.DebouncingOnClickListener;

import com.android.vending.billing.InAppBillingService;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Api;
import com.renlevik.app.model.Login;

import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import mush.push.PushClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import server.RenlevikServer;

/** Starts the server stand-in once per sandbox and points the app at it before the app calls it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test in this sandbox. The static block sets it once, so a failed start fails
     * the class load rather than one test.
     */
    protected static final RenlevikServer server;
    private static int users;
    /** AsyncTasks (the media picker's album load) held until the test waits, its screen started. */
    private static final List<Runnable> heldTasks = new ArrayList<>();

    static {
        try {
            // Port 0 lets the system choose a free port, so url() is only known after start and is
            // read from the server afterwards.
            server = new RenlevikServer().start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // These properties must be set before any app class reads them, which is why a static
        // block runs them ahead of every @Before. The upload URL is the API URL plus "files/".
        System.setProperty("renlevik.api.url", server.url());
        System.setProperty("renlevik.upload.url", server.url() + "files/");
        System.setProperty("renlevik.push.interval", "0");
    }

    @Before
    public void connected() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // newInstance takes no type name, so the field is set directly for code that reads
        // getTypeName().
        ReflectionHelpers.setField(info, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * On a device Retrofit answers on the main thread (it tells a device by the VM's name, which the
     * host doesn't have), so the tests use the app's client with a main-thread executor.
     */
    @Before
    public void mainThreadAnswers() {
        Handler main = new Handler(Looper.getMainLooper());
        Api api = new Retrofit.Builder().baseUrl(System.getProperty("renlevik.api.url"))
                .client(ReflectionHelpers.<OkHttpClient>callStaticMethod(ApiClient.class, "buildHttpClient"))
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
        // Replaces the cached instance that ApiClient.getApi() returns. It must be in place before
        // any screen or login makes a call.
        ReflectionHelpers.setStaticField(ApiClient.class, "apiInstance", api);
    }

    /**
     * JobIntentService keeps, for the whole process, each service's enqueuer with the first app's
     * scheduler; ButterKnife's click debounce stays shut when a test ends right after a click.
     */
    @Before
    public void freshProcess() {
        // Emptying the map makes the next enqueue create an enqueuer bound to this test's
        // application.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * On a device the gallery query takes far longer than a screen's step from onCreate to onStart,
     * where it subscribes to the query's answer; here an AsyncTask runs only when the test waits.
     */
    @Before
    public void holdAsyncTasks() {
        // Tasks held by the previous test's screens must not run in this one.
        synchronized (heldTasks) {
            heldTasks.clear();
        }
        // From here on, AsyncTasks queue up instead of running. waitFor is what releases them.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            synchronized (heldTasks) {
                heldTasks.add(task);
            }
        });
    }

    /**
     * The process-wide state that a real device makes once, made again for each test's app. Calls
     * still open end here, so that their answers don't reach the next test's main looper.
     */
    @After
    public void resetSingletons() throws Exception {
        Object api = ReflectionHelpers.getStaticField(ApiClient.class, "apiInstance");
        if (api != null) {
            // "this$0" is the Retrofit that created the proxy. This only holds while Retrofit's
            // invocation handler is an inner class of it.
            Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(api), "this$0");
            OkHttpClient client = (OkHttpClient) retrofit.callFactory();
            client.dispatcher().cancelAll();
            // Waits at most 100 × 20 ms = 2 s for cancelled calls to unwind, then idles, so their
            // callbacks land here and not in the next test.
            for (int i = 0; i < 100 && client.dispatcher().runningCallsCount() > 0; i++)
                Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AppSession.debugMode = false;
        ReflectionHelpers.setStaticField(AppSession.class, "premium", null);
        ReflectionHelpers.setStaticField(AppSession.class, "radarSaleData", null);
        ReflectionHelpers.setStaticField(AppSession.class, "location", null);
        // Null when no test in this process started the push client.
        if (PushClient.getInstance() != null)
            PushClient.getInstance().stop();
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(AppSession.class, "user", null);
        // Emptying these keeps handlers registered in this test, such as "test-login", out of the
        // next one.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(app.net.request.RequestManager.class, "headers").clear();
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(app.net.request.RequestManager.class, "handlers").clear();
    }

    /** Runs the main looper until the condition holds, while network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        // Up to 500 rounds of at least 20 ms each, so a condition has roughly 10 s or more before
        // the test fails.
        for (int i = 0; i < 500; i++) {
            synchronized (heldTasks) {
                // Held tasks run on the real pool. Their results post back to the main looper and
                // are seen in a later round.
                heldTasks.forEach(AsyncTask.THREAD_POOL_EXECUTOR::execute);
                heldTasks.clear();
            }
            // The looper is idled before the check, so callbacks already posted count toward the
            // condition.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** The Play Store the app binds to is the billing stand-in, selling nothing. */
    protected static void bindStore() {
        // Clears purchases set by an earlier test.
        InAppBillingService.reset();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"),
                Robolectric.setupService(InAppBillingService.class).onBind(null));
    }

    /** A new user on the server, logged in on this device as the app does after a login. */
    protected static Login loginNewUser() {
        // Unique across tests and runs, for example "user3x48213": the counter plus nanoTime mod
        // 100000.
        String name = "user" + (++users) + "x" + System.nanoTime() % 100000;
        // users * 7919 % 1000000 is evaluated before the addition, so the suffix always has 7
        // digits. For users = 1 it is 1007919, giving "+989121007919".
        server.createUser("+98912" + (1000000 + users * 7919 % 1000000), name, "User " + users, "secret1");
        // An array so the anonymous handler can write the result the wait reads.
        Login[] got = new Login[1];
        app.net.request.RequestManager.registerHandler("test-login", new app.net.request.ResponseHandler() {
            public void onResult(String id, int type, Object result, Object tag) { got[0] = (Login) result; }
            public void onError2(String id, int type, int code, okhttp3.ResponseBody body, Object tag) { fail("login " + code); }
        });
        app.net.request.RequestManager.newRequest("test-login").enqueue(com.renlevik.app.config.ApiClient.getApi().login(name, "secret1"));
        // The handler is called on the main looper, which waitFor runs.
        waitFor(() -> got[0] != null);
        AppSession.onLogin(got[0]);
        return got[0];
    }
}
