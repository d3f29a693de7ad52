package com.renlevik.app.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.renlevik.app.event.OptionsDialogEvent;

import de.greenrobot.event.EventBus;

/**
 * A plain list of options: the bundle's "list" holds the labels and "keys" the matching keys. The
 * picked key is put under "key" in the same bundle, which goes back on the EventBus as an
 * OptionsDialogEvent, so the caller's own values (id, paths, the message) travel with it.
 */
public class OptionsDialog {

    public static void showOptionsDialog(Activity activity, final Bundle bundle) {
        if (activity == null || activity.isFinishing())
            return;
        final String[] labels = bundle.getStringArray("list");
        final String[] keys = bundle.getStringArray("keys");
        // Without both arrays no dialog is shown and no event is posted.
        if (labels == null || keys == null)
            return;

        new AlertDialog.Builder(activity)
                .setItems(labels, (dialog, which) -> {
                    // The picked position indexes keys, so keys must be in the same order as
                    // labels. The caller's bundle itself is changed and posted, so a later pick
                    // overwrites "key".
                    bundle.putString("key", keys[which]);
                    EventBus.getDefault().post(new OptionsDialogEvent(bundle));
                })
                .show();
    }
}
