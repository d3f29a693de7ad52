/*
 * Saves the coin total with Hawk and logs it, issues rising local message ids seeded from the
 * largest stored PvMessage id, and reads the NTP host setting with a built-in default.
 */
package com.renlevik.app.util;

import com.renlevik.app.model.PvMessage;

import com.orhanobut.hawk.Hawk;
import io.realm.Realm;

public class CoinUpdater {

    public static void updateCoins(int finalTotalCoins) {
        Hawk.put("totalCoins", finalTotalCoins);
        AnalyticsUtils.logCoins(finalTotalCoins);
    }

    static long lastMessageId = -1;

    /**
     * The first call seeds from the max stored id, or 1 if there is none. After that a larger
     * received id is taken as is, otherwise the last id grows by one: seed 7, receive 5, returns
     * 8.
     */
    public synchronized static long updateCoins(long receivedLocalMessageId) {
        if (lastMessageId == -1) {
            Realm realm = Realm.getDefaultInstance();
            try {
                Number last = realm.where(PvMessage.class).max("id");
                if (last == null)
                    lastMessageId = 1;
                else
                    lastMessageId = last.longValue();
            } finally {
                realm.close();
            }
        }
        if (receivedLocalMessageId > lastMessageId)
            lastMessageId = receivedLocalMessageId;
        else
            lastMessageId++;
        return lastMessageId;
    }

    public static String getNtpHost() {
        return Hawk.get("NTP_ADDRESS", "ntp.iranet.ir");
    }

}
