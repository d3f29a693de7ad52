// Stand-in for TrueTime's RxJava 1 flavour (com.instacart.library.truetime.TrueTimeRx). The NTP
// host it is given (the app's setting) is kept but never called: the "synced" time is the system
// clock.
package com.instacart.library.truetime;

import java.util.Date;

import rx.Observable;

public class TrueTimeRx extends TrueTime {
    private int retryCount = 50;
    private int connectionTimeoutMillis = 30000;
    private String ntpHost;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    /**
     * Kept but unused, like the timeout: no request is made.
     */
    public TrueTimeRx withRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public TrueTimeRx withConnectionTimeout(int millis) {
        connectionTimeoutMillis = millis;
        return this;
    }

    public Observable<Date> initializeRx(String ntpHost) {
        this.ntpHost = ntpHost;
        return Observable.fromCallable(() -> {
            initialized = true;
            return now();
        });
    }
}
