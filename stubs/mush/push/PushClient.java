// Stand-in for the PushMush push client (mush.push.PushClient). Started for a logged-in user, it
// polls the app's server: POST <base url>push/poll with the app's X-ODD-IDENTIFIER and X-ODD-TOKEN
// headers answers {"messages":[{"id":"...","data":"<payload>"}, ...]}, and the messages go to the
// registered service class (onMessagesReceived) on the main thread. The base URL is the app's
// setting (system property renlevik.api.url, default the URL in ApiClient). sync() polls once, at
// once; start() also polls every renlevik.push.interval ms (default 30000; 0 = only sync()) on a
// background thread.
package mush.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import app.net.request.RequestManager;
import mush.push.pushmush.PushMushMessage;

public class PushClient {
    private static final String TAG = "PushMush";
    private static final int CLIENT_VERSION = 1;
    private static PushClient instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> topics = new LinkedHashSet<>();
    private long appId;
    private String userId;
    private String token;
    private Class<?> serviceClass;
    private Class<?> backgroundServiceClass;
    private PushMushServiceBase service;
    private volatile boolean started;
    private boolean connected;
    private Thread poller;

    private static class PollAnswer {
        ArrayList<PushMushMessage> messages;
    }

    private PushClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) instance = new PushClient(context);
    }

    public static PushClient getInstance() {
        return instance;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setServiceClass(Class<?> serviceClass) {
        this.serviceClass = serviceClass;
    }

    public void setBackgroundServiceClass(Class<?> backgroundServiceClass) {
        this.backgroundServiceClass = backgroundServiceClass;
    }

    // The version of this push client, which the app sends when it asks for a push token.
    public int getClientId() {
        return CLIENT_VERSION;
    }

    public synchronized void subscribe(String[] names) {
        for (String t : names) topics.add(t);
    }

    public synchronized void unsubscribe(String[] names) {
        for (String t : names) topics.remove(t);
    }

    public boolean isStarted() {
        return started;
    }

    public synchronized void start() {
        if (started) return;
        started = true;
        connected = false;
        long interval = Long.getLong("renlevik.push.interval", 30000L);
        if (interval <= 0) return;
        poller = new Thread(() -> {
            while (started && poller == Thread.currentThread()) {
                poll();
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "PushMush-poll");
        poller.setDaemon(true);
        poller.start();
    }

    public synchronized void stop() {
        started = false;
        connected = false;
        if (poller != null) poller.interrupt();
        poller = null;
    }

    public void reconnect() {
        stop();
        start();
    }

    // Polls once now; the messages reach the service before this returns when called on the main
    // thread.
    public void sync() {
        if (started) poll();
    }

    private static String baseUrl() {
        String base = System.getProperty("renlevik.api.url", "https://api.messenger.example/");
        return base.endsWith("/") ? base : base + "/";
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private void poll() {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            body.append("appId=").append(appId).append("&userId=").append(enc(userId))
                    .append("&clientId=").append(getClientId()).append("&token=").append(enc(token));
            synchronized (this) {
                for (String t : topics) body.append("&topics=").append(enc(t));
            }
            conn = (HttpURLConnection) new URL(baseUrl() + "push/poll").openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Accept", "application/json");
            String id = RequestManager.getHeader("X-ODD-IDENTIFIER");
            String odd = RequestManager.getHeader("X-ODD-TOKEN");
            if (id != null) conn.setRequestProperty("X-ODD-IDENTIFIER", id);
            if (odd != null) conn.setRequestProperty("X-ODD-TOKEN", odd);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            int code = conn.getResponseCode();
            if (code == 401 || code == 403) {
                deliver(s -> s.deliverUnauthorized());
                return;
            }
            if (code / 100 != 2) {
                Log.w(TAG, "poll answered " + code);
                return;
            }
            String json;
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
                json = buf.toString("UTF-8");
            }
            final PollAnswer answer = new Gson().fromJson(json, PollAnswer.class);
            if (!connected) {
                connected = true;
                deliver(s -> s.deliverConnected());
            }
            if (answer != null && answer.messages != null && !answer.messages.isEmpty())
                deliver(s -> s.deliverMessages(answer.messages));
        } catch (Exception e) {
            Log.w(TAG, "poll failed: " + e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    private interface Delivery {
        void to(PushMushServiceBase service);
    }

    private void deliver(final Delivery delivery) {
        Runnable r = () -> {
            PushMushServiceBase s = service();
            if (s != null) delivery.to(s);
        };
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }

    private synchronized PushMushServiceBase service() {
        Class<?> cls = serviceClass != null ? serviceClass : backgroundServiceClass;
        if (cls == null) return null;
        if (service == null || service.getClass() != cls) {
            try {
                service = (PushMushServiceBase) cls.getDeclaredConstructor().newInstance();
                service.attach(context);
            } catch (Exception e) {
                Log.w(TAG, "cannot make " + cls + ": " + e);
                return null;
            }
        }
        return service;
    }
}
