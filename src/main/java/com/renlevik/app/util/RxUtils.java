package com.renlevik.app.util;

public class RxUtils {

    /**
     * Ignores values and completion and only prints errors, so a failing stream never goes
     * unhandled.
     */
    public static <T> k.j_2<T> emptySubscriber(){
        return new k.j_2<T>() {
            @Override
            public void a(T o) {

            }

            @Override
            public void a() {

            }

            @Override
            public void a(Throwable throwable) {
                throwable.printStackTrace();
            }
        };
    }

    /**
     * Null-safe and skips already released subscriptions, so it can be called repeatedly.
     */
    public static void unsubscribeQuietly(k.k_2 sub){
        if(sub!=null && !sub.isUnsubscribed()){
            sub.unsubscribe();
        }
    }

    public static boolean isSubscriptionActive(k.k_2 sub){
        return sub!=null && !sub.isUnsubscribed();
    }
}
