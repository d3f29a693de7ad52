// Stand-in for the Custom Tabs helper bundled in the app (obfuscated i.b.a.a.a_2, the
// "CustomTabsHelper" of the Custom Tabs samples): finds the package of an installed browser that
// offers the Custom Tabs service, or null when there is none.
package i.b.a.a;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class a_2 {

    private static final String ACTION_CUSTOM_TABS_CONNECTION = "android.support.customtabs.action.CustomTabsService";

    /** The package to pin a Custom Tabs intent to: the default browser when it supports Custom Tabs, else the first one that does. */
    public static String a(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
        ResolveInfo defaultInfo = pm.resolveActivity(viewIntent, 0);
        String defaultPackage = defaultInfo != null && defaultInfo.activityInfo != null ? defaultInfo.activityInfo.packageName : null;

        String first = null;
        List<ResolveInfo> browsers = pm.queryIntentActivities(viewIntent, 0);
        for (ResolveInfo info : browsers) {
            String pkg = info.activityInfo.packageName;
            Intent serviceIntent = new Intent(ACTION_CUSTOM_TABS_CONNECTION);
            serviceIntent.setPackage(pkg);
            if (pm.resolveService(serviceIntent, 0) == null) {
                continue;
            }
            if (pkg.equals(defaultPackage)) {
                return pkg;
            }
            if (first == null) {
                first = pkg;
            }
        }
        // The sample picks from a fixed package list or gives null; this stub takes the first.
        return first;
    }
}
