package com.renlevik.app.config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.renlevik.app.model.Api;

import app.net.request.RequestManager;

import g.j_2;
import g.x;

import j.s;
import j.v.a.h_2;

import java.util.concurrent.TimeUnit;

/**
 * Builds the API client once, when first used.
 */
public class ApiClient {
    private static Api apiInstance;

    private static x buildHttpClient() {
        g.i0.a_2 logging = new g.i0.a_2();
        logging.a(g.i0.a_2.a_3.NONE);

        x.b_2 httpClient = new x.b_2();
        // The pool keeps up to 5 idle connections for 14 seconds each.
        httpClient.a(new j_2(5, 14, TimeUnit.SECONDS));
        httpClient.a(10, TimeUnit.SECONDS);
        httpClient.b(15, TimeUnit.SECONDS);
        httpClient.c(15, TimeUnit.SECONDS);
        httpClient.a(true);
        httpClient.a(RequestManager.getClient());
        httpClient.a(logging);
        return httpClient.a();
    }

    public static Api getApi() {
        // Not synchronized, so two threads calling this at once may each build a client.
        if(apiInstance == null) {
            x httpClient = buildHttpClient();
            s.b_2 builder = new s.b_2();
            builder.a("https://api.messenger.example/");
            builder.a(httpClient);
            builder.a(j.w.a.a_2.a());
            builder.a(h_2.a());
            s retrofit = builder.a();

            apiInstance = retrofit.a(Api.class);
        }
        return apiInstance;
    }

    /**
     * Tries the store's market URI first and falls back to the web download page. Returns false
     * only if neither can be opened.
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
