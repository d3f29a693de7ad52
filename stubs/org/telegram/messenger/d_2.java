// Stand-in for the launcher badge helper (org.telegram.messenger.d_2, NotificationBadge's
// applyCount): launcher icon badges are a device launcher feature, so nothing is shown here.
package org.telegram.messenger;

public class d_2 {

    public static void a(int badgeCount) {
    }
}
