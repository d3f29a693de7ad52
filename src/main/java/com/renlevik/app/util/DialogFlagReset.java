/*
 * Deletes five keys from Hawk storage, so later reads of those keys find no stored value.
 */
package com.renlevik.app.util;

import com.orhanobut.hawk.Hawk;

public class DialogFlagReset {
    public static void reset() {
        Hawk.delete("USE_PHOTO_LOCATION_DIALOG");
        Hawk.delete("SHOW_PICKED_DIALOG");
        Hawk.delete("INSTA_LOGGED_IN");
        Hawk.delete("FIRST_LOCATION_OFF");
        Hawk.delete("PEOPLE_NEARBY_HEADER");
    }
}
