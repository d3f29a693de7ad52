package com.renlevik.app;

import android.os.Handler;
import android.os.Looper;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.Api;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * On a device Retrofit answers on the main thread (it tells a device by the VM's name, which the
 * host doesn't have), so these tests use the app's client with a main-thread executor.
 */
public abstract class MainLooperAppTest extends AppTest {
    private Api hostApi;

    @Before
    public void answersOnTheMainLooper() {
        hostApi = ReflectionHelpers.getStaticField(ApiClient.class, "apiInstance");
        Handler main = new Handler(Looper.getMainLooper());
        Api api = new Retrofit.Builder().baseUrl(System.getProperty("renlevik.api.url"))
                .client(ReflectionHelpers.<OkHttpClient>callStaticMethod(ApiClient.class, "buildHttpClient"))
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(Api.class);
        ReflectionHelpers.setStaticField(ApiClient.class, "apiInstance", api);
    }

    @After
    public void hostAnswersAgain() {
        ReflectionHelpers.setStaticField(ApiClient.class, "apiInstance", hostApi);
    }
}
