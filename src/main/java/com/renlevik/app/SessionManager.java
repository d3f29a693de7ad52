package com.renlevik.app;

import android.os.Build;

import app.net.request.RequestManager;

import com.orhanobut.hawk.Hawk;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.util.CheckUtils;

import java.util.Random;

public class SessionManager {
    /**
     * Both stay false unless the matching init call enables them.
     */
    private static boolean tapsellEnabled;
    private static boolean resanaEnabled;
    /**
     * The type of the chat screen open now (MessageBaseActivity.getChatType()).
     */
    private static int chatType;

    public static void setChatType(int type) {
        chatType = type;
    }

    public static boolean isNewUser() {
        // premium users and newly registered users
        return Boolean.TRUE.equals(AppSession.isPremium()) || AppSession.getCurrentUser() != null && AppSession.getCurrentUser().isNewUser;
    }

    public static void initAdProviders() {
        initTapsell();
        initResana();
    }

    private static void initResana() {
        boolean enabled = Hawk.get("RESANA_ENABLE",false);
        if( !enabled ) return;
        resanaEnabled = true;
    }

    private static void initTapsell() {
        boolean enabled = Hawk.get("TAPSELL_ENABLE",false);
        if( !enabled ) return;
        // Tapsell stays off below KitKat.
        if( Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ) return;
        // Tapsell stays off when the device id or the user agent contains control characters.
        if( CheckUtils.containsControlChars(AppSession.hashedDeviceId) || CheckUtils.containsControlChars(RequestManager.getUserAgent())) return;
        tapsellEnabled = true;
    }

    // picks an ad provider for a placement: 0 none, 1 Resana, 2 Tapsell
    public static int getAdProvider(int placement) {
        // Users matched by isNewUser() never get an ad provider.
        if( isNewUser() ) return 0;
        int resanaChance = resanaEnabled ? getChance(placement, 1) : 0;
        int tapsellChance = tapsellEnabled ? getChance(placement, 2) : 0;
        // roll is 1 to 100. Example: resana 30 and tapsell 20 give 1 for rolls 1-30, 2 for 31-50
        // and 0 for 51-100. If the chances add up to more than 100, tapsell gets only the part
        // left over above resana's share.
        int roll = new Random().nextInt(100) + 1;
        if( roll <= resanaChance ) return 1;
        if( roll <= resanaChance + tapsellChance ) return 2;
        return 0;
    }

    /**
     * An unknown placement or provider gives chance 0; each Hawk lookup also defaults to 0.
     */
    private static int getChance(int placement, int provider) {
        switch( placement ) {
            case 11:
                if( provider == 1 ) return Hawk.get("RESANA_PV_CHANCE",0);
                if( provider == 2 ) return Hawk.get("TAPSELL_PV_CHANCE",0);
                return 0;
            case 33:
                if( provider == 1 ) return Hawk.get("RESANA_RADAR_CHANCE",0);
                if( provider == 2 ) return Hawk.get("TAPSELL_RADAR_CHANCE",0);
                return 0;
            case 22:
                if( provider == 1 ) return Hawk.get("RESANA_CONVERSATION_CHANCE",0);
                if( provider == 2 ) return Hawk.get("TAPSELL_CONVERSATION_CHANCE",0);
                return 0;
            case 44:
                if( provider == 1 ) return Hawk.get("RESANA_EXPLORE_CHANCE",0);
                if( provider == 2 ) return Hawk.get("TAPSELL_EXPLORE_CHANCE",0);
                return 0;
            case 55:
                if( provider == 1 ) return Hawk.get("RESANA_GROUP_CHANCE",0);
                if( provider == 2 ) return Hawk.get("TAPSELL_GROUP_CHANCE",0);
                return 0;
            default:
                return 0;
        }
    }
}
