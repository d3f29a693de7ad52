// Stand-in for ExoPlayer's Util (com.google.android.exoplayer2.i0.a0): a(context, appName) is
// getUserAgent, "<app>/<version> (Linux;Android <release>) ExoPlayerLib/<version>".
package com.google.android.exoplayer2.i0;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class a0 {

    public static String a(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ") ExoPlayerLib/2.8.4";
    }
}
