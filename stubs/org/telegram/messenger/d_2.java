// Stand-in for the launcher badge helper (org.telegram.messenger.d_2, NotificationBadge's
// applyCount): launcher icon badges are a device launcher feature; the count last applied is kept
// here, as the launcher would show it.
package org.telegram.messenger;

public class d_2 {

    public static int count;

    public static void a(int badgeCount) {
        count = badgeCount;
    }
}
