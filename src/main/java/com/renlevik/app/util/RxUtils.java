/*
 * Small RxJava 1 helpers: a subscriber that ignores values and prints errors, and null-tolerant
 * checks for a Subscription field that may be unset.
 */
package com.renlevik.app.util;

public class RxUtils {

    public static <T> rx.Subscriber<T> emptySubscriber(){
        return new rx.Subscriber<T>() {
            @Override
            public void onNext(T o) {

            }

            @Override
            public void onCompleted() {

            }

            // Errors are printed rather than rethrown, so a failing stream only leaves a stack
            // trace.
            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    public static void unsubscribeQuietly(rx.Subscription sub){
        if(sub!=null && !sub.isUnsubscribed()){
            sub.unsubscribe();
        }
    }

    public static boolean isSubscriptionActive(rx.Subscription sub){
        return sub!=null && !sub.isUnsubscribed();
    }
}
