package com.renlevik.app.chat;

import android.util.Log;

import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.DataString;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.PendingGroupMessage;
import com.renlevik.app.model.PvMedia;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.model.PvSendResult;
import com.renlevik.app.model.Success;

import java.io.File;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import io.realm.Realm;
import io.realm.RealmResults;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Sends the messages that wait in Realm as PendingGroupMessage rows in state STATE_NEVER (text,
 * sticker and picture messages; videos go through MediaUploader), oldest first, one at a time on
 * its own thread. A sent message gets state 1 and the server's message id, a failed one state 2
 * (the failure is posted on EventBus); the pending row is removed either way.
 */
public class StickerStore {
    private static final String TAG = "StickerStore";
    /**
     * A lazy singleton. The getter is synchronized, so only one instance is ever created.
     */
    private static StickerStore instance;

    private final Object lock = new Object();
    private Thread sender;
    /**
     * Set by sync() and cleared at the start of each pass. This flag and sender change only while
     * holding lock.
     */
    private boolean again;

    public static synchronized StickerStore getInstance() {
        if (instance == null) {
            instance = new StickerStore();
        }
        return instance;
    }

    /**
     * Starts the sender unless it runs; a running one looks at the queue once more before it ends.
     */
    public void sync() {
        synchronized (lock) {
            again = true;
            // sender is reset to null under the same lock just before the thread ends. A request
            // therefore either sets the flag for the running pass or starts a new thread.
            if (sender != null && sender.isAlive()) {
                return;
            }
            sender = new Thread(new Runnable() {
                @Override
                public void run() {
                    sendAll();
                }
            }, TAG);
            sender.start();
        }
    }

    private void sendAll() {
        while (true) {
            synchronized (lock) {
                if (!again) {
                    sender = null;
                    return;
                }
                again = false;
            }
            // Each pass opens its own Realm on the sender thread and closes it in finally. Realm
            // instances cannot be shared across threads.
            Realm realm = Realm.getDefaultInstance();
            try {
                while (true) {
                    // The query runs again after every send, because send deletes the row it
                    // handled. Sorting by timestamp sends the oldest first.
                    RealmResults<PendingGroupMessage> queue = realm.where(PendingGroupMessage.class)
                            .equalTo("uploadState", PendingGroupMessage.STATE_NEVER)
                            .findAllSorted("timestamp");
                    if (queue.isEmpty()) {
                        break;
                    }
                    send(realm, queue.first());
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "sending pending messages failed", e);
            } finally {
                realm.close();
            }
        }
    }

    private void send(Realm realm, final PendingGroupMessage pending) {
        final PvMessage pm = pending.realmGet$pm();
        final GroupMessage gm = pending.realmGet$gm();
        PvSendResult result;
        try {
            if (pm != null) {
                result = sendPvMessage(pm);
            } else if (gm != null) {
                result = sendGroupMessage(gm);
            } else {
                // A row with neither message gets a null result. Nothing is marked, the row is
                // deleted and no event is posted.
                result = null;
            }
        } catch (IOException | RuntimeException e) {
            Success failure = new Success();
            failure.success = false;
            failure.localizedMessage = e.getMessage();
            result = new PvSendResult(failure);
        }
        final PvSendResult sent = result;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                boolean ok = sent != null && sent.success;
                // The message may have been deleted while the request ran, so it is updated only
                // if still valid.
                if (pm != null && pm.isValid()) {
                    // The server id replaces the local one only on success with an id. Example:
                    // success with a null id keeps the local id but still sets state 1.
                    if (ok && sent.messageId != null) {
                        pm.realmSet$messageId(sent.messageId);
                    }
                    pm.setState(ok ? 1 : 2);
                } else if (gm != null && gm.isValid()) {
                    if (ok && sent.messageId != null) {
                        gm.realmSet$id(sent.messageId);
                    }
                    gm.setState(ok ? 1 : 2);
                }
                if (pending.isValid()) {
                    pending.deleteFromRealm();
                }
            }
        });
        // Only failures are posted. A null result posts nothing.
        if (sent != null && !sent.success) {
            EventBus.getDefault().post(sent);
        }
    }

    private PvSendResult sendPvMessage(PvMessage msg) throws IOException {
        String replyId = msg.realmGet$repliedTo() != null ? msg.realmGet$repliedTo().getLocalId() : null;
        PvMedia media = msg.extractMedia();
        // Disk images go up as a multipart upload with the file. The answer's data is handed to
        // PvSendResult with the answer.
        if (media != null && media.mode == PvMedia.MODE_DISK_IMAGE) {
            DataString uploaded = ApiClient.getApi().sendPicture(part(msg.realmGet$data()),
                    part(String.valueOf(msg.realmGet$userId())), part(msg.getLocalId()),
                    picture(media.url), part(replyId)).execute().body();
            if (uploaded == null) {
                throw new IOException("empty answer");
            }
            return new PvSendResult(uploaded, uploaded.data);
        }
        // A sticker id is sent only in sticker mode. Any other media goes through sendMessage with
        // a null sticker id.
        Long stickerId = media != null && media.mode == PvMedia.MODE_STICKER ? media.sticker.id : null;
        return body(ApiClient.getApi().sendMessage(msg.realmGet$data(), msg.realmGet$userId(), msg.getLocalId(),
                msg.realmGet$localIndex(), stickerId, replyId, false).execute().body());
    }

    private PvSendResult sendGroupMessage(GroupMessage msg) throws IOException {
        String replyId = msg.realmGet$repliedTo() != null ? msg.realmGet$repliedTo().realmGet$id() : null;
        PvMedia media = msg.extractMedia();
        if (media != null && media.mode == PvMedia.MODE_DISK_IMAGE) {
            return body(ApiClient.getApi().sendGroupPicture(part(msg.realmGet$message()),
                    part(String.valueOf(msg.realmGet$groupId())), part(msg.realmGet$id()),
                    picture(media.url), part(replyId)).execute().body());
        }
        Long stickerId = media != null && media.mode == PvMedia.MODE_STICKER ? media.sticker.id : null;
        return body(ApiClient.getApi().sendGroupMessage(msg.realmGet$message(), msg.realmGet$groupId(),
                msg.realmGet$id(), stickerId, replyId).execute().body());
    }

    private static PvSendResult body(PvSendResult result) throws IOException {
        if (result == null) {
            throw new IOException("empty answer");
        }
        return result;
    }

    /**
     * A null value stays null, so optional fields such as the reply id can be passed as absent.
     */
    private static RequestBody part(String value) {
        return value == null ? null : RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static RequestBody picture(String path) {
        // The file is always labelled image/jpeg, whatever its content.
        return RequestBody.create(MediaType.parse("image/jpeg"), new File(path));
    }
}
