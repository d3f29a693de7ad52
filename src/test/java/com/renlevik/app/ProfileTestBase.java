package com.renlevik.app;

import com.renlevik.app.config.ApiClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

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
    }

    @After
    public void hostAnswersAgain() throws Exception {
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
