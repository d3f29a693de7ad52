// Stand-in for the resource class of the bundled Telegram code (org.telegram.messenger.R): its
// resources were merged into the app's, so its ids are the app's.
package org.telegram.messenger;

public final class R {

    public static final class drawable {
        public static final int st_bg = com.renlevik.app.R.drawable.st_bg;
    }
}
