/*
 * Builds one Retrofit Api over a tuned OkHttp client and opens the app's store page. getApi()
 * calls buildHttpClient() only on its first call and returns the cached instance after that, while
 * openAppStore() only launches view intents.
 */
package com.renlevik.app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renlevik.app.model.Api;

import app.net.request.RequestManager;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

public class ApiClient {
    private static Api apiInstance;

    /**
     * Interceptors run in the order they are added, so the RequestManager interceptor sees each
     * request before the logging one, which at level NONE writes nothing.
     */
    private static OkHttpClient buildHttpClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Keeps up to 5 idle connections, and each is dropped after 14 idle seconds.
        httpClient.connectionPool(new ConnectionPool(5, 14, TimeUnit.SECONDS));
        httpClient.connectTimeout(10, TimeUnit.SECONDS);
        httpClient.readTimeout(15, TimeUnit.SECONDS);
        httpClient.writeTimeout(15, TimeUnit.SECONDS);
        httpClient.retryOnConnectionFailure(true);
        httpClient.addInterceptor(RequestManager.getClient());
        httpClient.addInterceptor(logging);
        return httpClient.build();
    }

    public static Api getApi() {
        if(apiInstance == null) {
            OkHttpClient httpClient = buildHttpClient();
            Retrofit.Builder builder = new Retrofit.Builder();
            // The property is read only once, on the first call. Retrofit requires the base URL to
            // end in a slash.
            builder.baseUrl(System.getProperty("renlevik.api.url", "https://api.messenger.example/"));
            builder.client(httpClient);
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            Retrofit retrofit = builder.build();

            apiInstance = retrofit.create(Api.class);
        }
        return apiInstance;
    }

    /**
     * Tries the market URI for this package first. If that throws, it falls back to a web download
     * page, and it returns false only when both attempts throw.
     */
    public static boolean openAppStore(Context context) {
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            try {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("https://messenger.example/download"));
                context.startActivity(intent);
                return true;
            } catch (Exception e1) {
                return false;
            }
        }
    }
}
