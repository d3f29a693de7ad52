package com.renlevik.app;

import androidx.core.app.JobIntentService;

import com.renlevik.app.config.ApiClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import sun.misc.Unsafe;

/**
 * Retrofit picks its Android platform only on a Dalvik VM; on the host it answers on OkHttp's
 * threads, so an answer can reach RequestManager before the screen that asked has registered in
 * onStart. As on a device, answers here come on the main looper.
 */
public abstract class ProfileTestBase extends AppTest {
    private Object hostPlatform;

    @Before
    public void answersOnTheMainLooper() throws Exception {
        Class<?> android = Class.forName("retrofit2.Platform$Android");
        Constructor<?> make = android.getDeclaredConstructor();
        make.setAccessible(true);
        hostPlatform = platform(make.newInstance());
        ReflectionHelpers.setStaticField(ApiClient.class, "apiInstance", null);
        // ButterKnife ignores taps until its posted re-enable runs; an earlier test's main looper
        // was cleared before it could.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // JobIntentService keeps each service's enqueuer, and with it an earlier test's JobScheduler.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }

    /** Calls still open end here, so that their answers don't reach the next test's main looper. */
    @After
    public void hostAnswersAgain() throws Exception {
        Object api = ReflectionHelpers.getStaticField(ApiClient.class, "apiInstance");
        if (api != null) {
            InvocationHandler h = Proxy.getInvocationHandler(api);
            Retrofit retrofit = ReflectionHelpers.getField(h, "this$0");
            OkHttpClient client = (OkHttpClient) retrofit.callFactory();
            client.dispatcher().cancelAll();
            for (int i = 0; i < 100 && client.dispatcher().runningCallsCount() > 0; i++)
                Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        platform(hostPlatform);
        ReflectionHelpers.setStaticField(ApiClient.class, "apiInstance", null);
    }

    /** Swaps retrofit2.Platform.PLATFORM (static final) and returns the one it held. */
    private static Object platform(Object value) throws Exception {
        Field f = Class.forName("retrofit2.Platform").getDeclaredField("PLATFORM");
        Field u = Unsafe.class.getDeclaredField("theUnsafe");
        u.setAccessible(true);
        Unsafe unsafe = (Unsafe) u.get(null);
        Object base = unsafe.staticFieldBase(f);
        long offset = unsafe.staticFieldOffset(f);
        Object old = unsafe.getObject(base, offset);
        unsafe.putObject(base, offset, value);
        return old;
    }
}
