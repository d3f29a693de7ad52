// Stand-in for Telegram's ApplicationLoader start-up (org.telegram.messenger.c_2, called once from
// MyApplication.onCreate): reads the display, the status bar height and the network operator name
// into AndroidUtilities.
package org.telegram.messenger;

import android.content.Context;
import android.content.res.Resources;
import android.telephony.TelephonyManager;

import org.telegram.AndroidUtilities;

public class c_2 {

    public static void b(Context context) {
        AndroidUtilities.checkDisplaySize(context, null);
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            AndroidUtilities.statusBarHeight = res.getDimensionPixelSize(id);
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkOperatorName() != null) {
            AndroidUtilities.a = tm.getNetworkOperatorName();
        }
    }
}
