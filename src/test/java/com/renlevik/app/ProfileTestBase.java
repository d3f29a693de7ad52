package com.renlevik.app;

import androidx.core.app.JobIntentService;

import com.renlevik.app.config.ApiClient;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

/** Process-wide state that a device starts afresh, made so for each test of the profile jobs. */
public abstract class ProfileTestBase extends AppTest {
    @Before
    public void freshProcessState() {
        // ButterKnife ignores taps until its posted re-enable runs; an earlier test's main looper
        // was cleared before it could.
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // JobIntentService keeps each service's enqueuer, and with it an earlier test's JobScheduler.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(JobIntentService.class, "sClassWorkEnqueuer").clear();
    }

    /**
     * Calls still open end here, so that their answers don't reach the next test's main looper;
     * the state above is left fresh for the tests of other classes too.
     */
    @After
    public void endOpenCalls() throws Exception {
        JobWork.finish();
        Object api = ReflectionHelpers.getStaticField(ApiClient.class, "apiInstance");
        if (api != null)
            endCalls(api);
        freshProcessState();
    }

    private static void endCalls(Object api) throws Exception {
        InvocationHandler h = Proxy.getInvocationHandler(api);
        Retrofit retrofit = ReflectionHelpers.getField(h, "this$0");
        OkHttpClient client = (OkHttpClient) retrofit.callFactory();
        client.dispatcher().cancelAll();
        for (int i = 0; i < 100 && client.dispatcher().runningCallsCount() > 0; i++)
            Thread.sleep(20);
        ShadowLooper.idleMainLooper();
    }
}
