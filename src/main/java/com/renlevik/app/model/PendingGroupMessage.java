package com.renlevik.app.model;

import io.realm.RealmObject;

@SuppressWarnings("unused")
public class PendingGroupMessage extends RealmObject {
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
}
