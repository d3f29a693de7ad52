// Stand-in for TrueTime (com.instacart.library.truetime.TrueTime): the time is the system clock.
// No NTP server is asked.
package com.instacart.library.truetime;

import java.util.Date;

public class TrueTime {
    static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static Date now() {
        // Unlike TrueTime, works uninitialized.
        return new Date(System.currentTimeMillis());
    }
}
