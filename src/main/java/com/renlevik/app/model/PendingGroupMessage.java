/*
 * Realm-stored record that pairs a group message and a private message with a timestamp and an
 * upload state, which starts at STATE_NEVER. The realmGet$ and realmSet$ methods read and write
 * the public fields directly.
 */
package com.renlevik.app.model;

import io.realm.RealmObject;

@SuppressWarnings("unused")
public class PendingGroupMessage extends RealmObject {
    /**
     * Values for uploadState, from 0 to 3. The constructor sets STATE_NEVER, and nothing here
     * changes it.
     */
    public static final int STATE_NEVER = 0;
    public static final int STATE_SEND = 1;
    public static final int STATE_UPLOAD = 2;
    public static final int STATE_FINISH = 3;

    public GroupMessage gm;
    public PvMessage pm;
    public long timestamp;
    public int uploadState;

    public PendingGroupMessage() {
        uploadState = STATE_NEVER;
    }

    public GroupMessage realmGet$gm() {
        return gm;
    }

    public PvMessage realmGet$pm() {
        return pm;
    }

    public void realmSet$pm(PvMessage value) {
        this.pm = value;
    }

    public void realmSet$timestamp(long value) {
        this.timestamp = value;
    }

    public int realmGet$uploadState() {
        return uploadState;
    }

    public void realmSet$uploadState(int value) {
        this.uploadState = value;
    }
}
