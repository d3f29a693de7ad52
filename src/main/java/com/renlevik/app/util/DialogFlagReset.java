package com.renlevik.app.util;

import storage.local.prefs.SettingsStore;

public class DialogFlagReset {
    /**
     * Deletes stored one-time dialog and hint flags so they are treated as unseen again.
     */
    public static void clearDialogFlags() {
        SettingsStore.delete("USE_PHOTO_LOCATION_DIALOG");
        SettingsStore.delete("SHOW_PICKED_DIALOG");
        SettingsStore.delete("INSTA_LOGGED_IN");
        SettingsStore.delete("FIRST_LOCATION_OFF");
        SettingsStore.delete("PEOPLE_NEARBY_HEADER");
    }
}
