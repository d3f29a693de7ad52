/*
 * Uploads media messages queued as PendingGroupMessage rows in Realm, one at a time on a single
 * background thread. Each row moves through upload states: at 1 the message is sent to the API, at
 * 2 the video is compressed and its file is uploaded with the tus resumable protocol, and at 3 the
 * API is polled until processed media paths come back. On success the message gets its final media
 * and state 1 and the row is deleted; on failure markFailed sets the message to state 2, deletes
 * the row and posts any error result on EventBus. Progress and completion go out as ProgressEvent
 * posts, and setCanceled lets another thread stop an upload between chunks.
 */
package com.renlevik.app.intentservice;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.chat.ChatStore;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.ProgressEvent;
import com.renlevik.app.model.BaseMessage;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.PendingGroupMessage;
import com.renlevik.app.model.PvMedia;
import com.renlevik.app.model.PvMessage;
import com.renlevik.app.model.PvSendResult;
import com.renlevik.app.model.Success;
import com.renlevik.app.presenter.StoragePresenter;
import com.renlevik.app.util.ConnectivityUtils;
import com.renlevik.app.util.ErrorReporter;
import com.renlevik.app.util.ToastHelper;
import com.renlevik.app.util.VideoEncodingService;

import app.net.request.RequestManager;

import de.greenrobot.event.EventBus;

import io.tus.java.client.ProtocolException;
import io.tus.java.client.TusUpload;
import io.tus.java.client.TusUploader;

import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.telegram.messenger.VideoEditedInfo;
import org.telegram.messenger.e_2;

/**
 * Used as a lazily created singleton, so the worker thread, the cancel flag and the uploading and
 * currentMessageId fields are shared by all callers of getInstance.
 */
public class MediaUploader {

    static MediaUploader instance;
    /**
     * Set to true when the worker starts and back to false in its finally block, so it reads true
     * for as long as the queue is being drained.
     */
    public boolean uploading;
    /**
     * Holds the group message id or the private message local id of the row being handled, and is
     * cleared after polling for that row ends.
     */
    public String currentMessageId;

    public static MediaUploader getInstance() {
    if (instance == null) instance = new MediaUploader();
    return instance;
}

    /**
     * Kept so startUploadThread can tell whether a worker is still alive before starting another.
     */
    Thread uploadThread;
    /**
     * Shared between the chunk loop and the rest of the class; it is reset to null before each
     * message so the next upload builds a fresh event with its own message and parent ids.
     */
    ProgressEvent progressEvent;
    /**
     * Guards canceled, which is written by setCanceled on any thread and read by the worker
     * through isCanceled.
     */
    final Object lock = new Object();
    boolean canceled = false;

    /**
     * Worker body that drains the queue; it returns only when no row with a non-zero uploadState
     * is left, and the Realm it opens is confined to this thread and closed in finally.
     */
    Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploading = true;
            Realm realm = null;
            try {
                realm = Realm.getDefaultInstance();
                while (true) {
                    // The query is run again on every pass because earlier steps delete rows or
                    // change their state, so the oldest unfinished row is always picked fresh.
                    RealmQuery query = realm.where(PendingGroupMessage.class);
                    query.notEqualTo("uploadState", 0);
                    RealmResults<PendingGroupMessage> all = query.findAllSorted("timestamp");
                    if (all.size() == 0)
                        return;
                    final PendingGroupMessage pending = all.first();
                    // A row linked to neither a group nor a private message cannot be uploaded, so
                    // it is dropped through markFailed and the loop moves on.
                    if (pending.realmGet$gm() == null && pending.realmGet$pm() == null) {
                        markFailed(realm, pending, null);
                        continue;
                    }
                    final PvMedia media;
                    if (pending.realmGet$gm() != null) {
                        GroupMessage m = pending.realmGet$gm();
                        media = m.extractMedia();
                        currentMessageId = m.realmGet$id();
                    } else {
                        PvMessage m = pending.realmGet$pm();
                        media = m.extractMedia();
                        currentMessageId = m.getLocalId();
                    }
                    progressEvent = null;
                    // Clears any cancel left over from the previous message so a cancel applies
                    // only to the upload that was running.
                    setCanceled(false);
                    // sendPending returns true only when it already failed and removed the row;
                    // otherwise the row goes on to compression, upload and polling, and each of
                    // these steps returns at once if the row is no longer in the state it handles.
                    if (sendPending(realm, pending, media))
                        continue;
                    processPending(realm, pending, media);
                    // When processPending failed, the row is already deleted, so this call takes
                    // its invalid-row path, which deletes nothing more but posts another done
                    // event.
                    pollUploadResult(realm, pending, media);
                    currentMessageId = null;
                }
            } finally {
                if (realm!=null){
                    realm.close();
                }
                uploading = false;
                progressEvent = null;
            }
        }
    };

    /**
     * Runs only for rows in state 2: compresses the video, stores the media on the message,
     * uploads the file and then moves the row to state 3 for polling.
     */
    void processPending(Realm realm, final PendingGroupMessage pending, final PvMedia media) {
        if (!pending.isValid() || pending.realmGet$uploadState() != 2)
            return;
        try {
            BaseMessage message;
            if (pending.realmGet$gm() != null) {
                final GroupMessage gm = pending.realmGet$gm();
                message = gm;
                // Compression runs before setMedia so the stored media carries the path of the
                // compressed file that uploadFile reads.
                compressVideo(gm.realmGet$id(), media.videoInfo, gm.realmGet$groupId());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        gm.setMedia(media);
                    }
                });
            } else if (pending.realmGet$pm() != null) {
                final PvMessage pm = pending.realmGet$pm();
                message = pm;
                compressVideo(pm.getLocalId(), media.videoInfo, pm.realmGet$userId());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        pm.setMedia(media);
                    }
                });
            } else {
                markFailed(realm, pending, null);
                return;
            }
            // Blocks until the whole file has been sent; a cancel shows up here as the
            // RuntimeException thrown by throwIfCanceled and lands in the generic branch below.
            uploadFile(realm, message, media);
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    pending.realmSet$uploadState(3);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            progressEvent = null;
            // A ProtocolException is reported with the network error result and any other
            // IOException with the connection error text; other exceptions, including cancels,
            // mark the row failed with no event.
            if (e instanceof ProtocolException) {
                markFailed(realm, pending, buildErrorResult(true));
            } else if (e instanceof IOException) {
                markFailed(realm, pending, buildErrorResult(false));
            } else {
                markFailed(realm, pending, null);
            }
        }
    }

    // Polls the server until the uploaded media has been processed, giving up after five attempts.
    void pollUploadResult(Realm realm, PendingGroupMessage pending, PvMedia media) {
        // A row that is no longer valid, or not yet uploaded, is handed to markFailed, which
        // deletes it only if it still exists.
        if (!pending.isValid() || pending.realmGet$uploadState() != 3) {
            markFailed(realm, pending, null);
            return;
        }
        boolean success = false;
        for (int i = 1; i < 6; i++) {
            try {
                // The wait grows on each attempt, 1, 2, 3, 4 and then 5 seconds, so the server
                // gets up to 15 seconds in all to process the media.
                Thread.sleep(i * 1000);
                BaseMessage msg;
                PvSendResult sendResult;
                if (pending.realmGet$gm() != null) {
                    final GroupMessage gm = pending.realmGet$gm();
                    msg = gm;
                    sendResult = ApiClient.getApi()
                            .getMessageInfo(media.result.messageId, gm.realmGet$groupId(), null)
                            .execute()
                            .body();
                    // Error code 2100 from a group query deletes the local group and the row; the
                    // failure check below then reaches markFailed with the row already gone, so
                    // only the error result and a done event are posted.
                    if(!sendResult.success && sendResult.errorCode==2100){
                        realm.executeTransaction(new Realm.Transaction() {
                            @Override
                            public void execute(Realm realm) {
                                ChatStore.deleteGroup(realm, gm.realmGet$groupId());
                                pending.deleteFromRealm();
                            }
                        });
                    }
                } else if (pending.realmGet$pm() != null) {
                    PvMessage pm = pending.realmGet$pm();
                    msg = pm;
                    sendResult = ApiClient.getApi()
                            .getMessageInfo(media.result.messageId, null, pm.realmGet$userId())
                            .execute()
                            .body();
                } else {
                    markFailed(realm, pending, null);
                    return;
                }
                if (!sendResult.success) {
                    markFailed(realm, pending, sendResult);
                    return;
                }
                // A successful reply without both paths means processing has not finished, so the
                // loop sleeps and asks again.
                if (!TextUtils.isEmpty(sendResult.imagePath) && !TextUtils.isEmpty(sendResult.videoPath)) {
                    media.videoUrl = sendResult.videoPath;
                    media.url = sendResult.imagePath;
                    media.width = sendResult.width;
                    media.height = sendResult.height;
                    // The local video info is cleared once the server copies are known, since the
                    // message now points at the uploaded URLs.
                    media.videoInfo = null;
                    final BaseMessage finalMsg = msg;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            finalMsg.setMedia(media);
                            finalMsg.setState(1);
                            pending.deleteFromRealm();
                        }
                    });
                    postDone();
                    success = true;
                    break;
                }
            } catch (Exception ignore) {
            }
        }
        if (!success) {
            markFailed(realm, pending, buildErrorResult(false));
        }
    }

    /**
     * The flag picks the error shown: true gives the network error from ConnectivityUtils, false
     * gives a failed Success carrying the connection error string.
     */
    PvSendResult buildErrorResult(boolean connected) {
        if (connected)
            return new PvSendResult(ConnectivityUtils.networkError());
        Success result = new Success();
        result.success = false;
        result.localizedMessage = MyApplication.getInstance().getString(R.string.error_connection);
        return new PvSendResult(result);
    }

    /**
     * Handles rows in state 1 by sending the message itself; returns true when the row failed and
     * was removed, false otherwise, including when the row is not in state 1.
     */
    boolean sendPending(final Realm realm, final PendingGroupMessage pending, final PvMedia media) {
        if (!pending.isValid() || pending.realmGet$uploadState() != 1)
            return false;
        PvSendResult result = null;
        // Up to three tries; an exception is retried only while the network is up, and with no
        // network the loop stops at once with a network error result. If all three tries throw
        // with the network up, result stays null and the row fails with no event.
        for (int j = 0; j < 3; j++) {
            try {
                if (pending.realmGet$pm() != null) {
                    result = sendPvMessage(pending.realmGet$pm());
                } else if (pending.realmGet$gm() != null) {
                    result = sendGroupMessage(pending.realmGet$gm());
                } else {
                    markFailed(realm, pending, null);
                    return true;
                }
                break;
            } catch (Throwable t) {
                if (ConnectivityUtils.isNetworkAvailable()) {
                    continue;
                }
                result = new PvSendResult(ConnectivityUtils.networkError());
                break;
            }
        }
        if (result == null || !result.success) {
            markFailed(realm, pending, result);
            return true;
        } else {
            final PvSendResult finalResult = result;
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The send result is stored on the media because its messageId is needed later
                    // for the upload headers and for polling.
                    media.result = finalResult;
                    if (pending.realmGet$gm() != null) {
                        pending.realmGet$gm().setMedia(media);
                        // The group message takes the server's message id; private messages keep
                        // their local id.
                        pending.realmGet$gm().realmSet$id(finalResult.messageId);
                    } else if (pending.realmGet$pm() != null) {
                        pending.realmGet$pm().setMedia(media);
                    }
                    // Moves the row on so processPending picks it up in the same pass of the
                    // worker loop.
                    pending.realmSet$uploadState(2);
                }
            });
        }
        return false;
    }

    /**
     * Starts a worker only if none is running; a running worker picks up newly queued rows on its
     * next query, so no second thread is needed.
     */
    public void startUploadThread() {
        if (uploadThread == null || !uploadThread.isAlive()) {
            uploadThread = new Thread(uploadTask, "GroupUploadThread");
            uploadThread.start();
        }
    }

    protected boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    /**
     * Every failure path ends here: the message is set to state 2 and the row deleted inside one
     * transaction, skipping whatever is already gone, then listeners get the error if there is one
     * and always a done event.
     */
    void markFailed(Realm realm, final PendingGroupMessage pending, PvSendResult result) {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                if (pending.isValid()) {

                    BaseMessage message = null;
                    if (pending.realmGet$gm() != null && pending.realmGet$gm().isValid())
                        message = pending.realmGet$gm();
                    else if (pending.realmGet$pm() != null && pending.realmGet$pm().isValid())
                        message = pending.realmGet$pm();
                    if (message != null)
                        message.setState(2);
                    pending.deleteFromRealm();
                }
            }
        });
        if (result != null)
            EventBus.getDefault().post(result);
        postDone();
    }

    private PvSendResult sendPvMessage(PvMessage msg) throws IOException {
        String replyId = msg.realmGet$repliedTo() != null ? msg.realmGet$repliedTo().getLocalId() : null;
        return ApiClient.getApi().sendMessage(msg.realmGet$data(), msg.realmGet$userId(), msg.getLocalId(),
                msg.realmGet$localIndex(), null, replyId, true).execute().body();
    }

    private PvSendResult sendGroupMessage(GroupMessage msg) throws IOException {
        String replyId = msg.realmGet$repliedTo() != null ? msg.realmGet$repliedTo().realmGet$id() : null;
        return ApiClient.getApi().sendGroupMedia(msg.realmGet$message(), msg.realmGet$groupId(), msg.realmGet$id(), replyId).execute().body();
    }


    /**
     * A new event is built instead of reusing progressEvent, so a done signal is posted even when
     * no progress was ever reported.
     */
    void postDone() {
        ProgressEvent progressEvent = new ProgressEvent();
        progressEvent.done = true;
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * Sends the media file with the tus protocol, tagging the request with the message id and
     * either the group id or the target user id so the server can link the file to the message.
     */
    private void uploadFile(Realm realm, final BaseMessage message, final PvMedia media) throws ProtocolException, IOException {
        throwIfCanceled();
        final io.tus.java.client.TusClient uploader = new io.tus.java.client.TusClient();
        // The upload endpoint comes from the renlevik.upload.url system property, with a built-in
        // default when it is not set.
        uploader.setUploadCreationURL(new URL(System.getProperty("renlevik.upload.url", "http://upload.renlevik-app.example:1080/files/")));
        // Resuming stores the upload location on the message's media through UploadCallback, so a
        // later try can continue a partly sent file instead of starting over.
        uploader.enableResuming(new UploadCallback(message, media, realm));
        HashMap<String, String> headers = new HashMap<>();
        headers.put("MessageId", media.result.messageId);
        final long targetId;
        if (message instanceof GroupMessage) {
            targetId = ((GroupMessage) message).realmGet$groupId();
            headers.put("GroupId", String.valueOf(targetId));
        } else if (message instanceof PvMessage) {
            targetId = ((PvMessage) message).realmGet$userId();
            headers.put("TargetId", String.valueOf(targetId));
        } else return;
        headers.put("X-ODD-IDENTIFIER", ((RequestManager) null).getHeader("X-ODD-IDENTIFIER"));
        headers.put("X-ODD-TOKEN", ((RequestManager) null).getHeader("X-ODD-TOKEN"));
        uploader.setHeaders(headers);

        File file = new File(media.videoInfo.l);
        final TusUpload fileBody = new TusUpload(file);
        // The message id is the fingerprint, so the stored upload location is looked up per
        // message and the same id is sent as the progress event's messageId.
        fileBody.setFingerprint(message.id());
        new e.c.a.a.d_2() {
            TusUploader session;
            int lastResult = -1;

            @Override
            protected void a() throws ProtocolException, IOException {
                // Continues from the stored location when UploadCallback returns one, otherwise
                // creates a new upload; uploadChunk returns -1 once the whole file is on the
                // server, which ends the loop.
                session = uploader.resumeOrCreateUpload(fileBody);
                lastResult = session.uploadChunk();
                do {
                    // Checked between chunks, so a cancel stops the upload after the current chunk
                    // is sent.
                    throwIfCanceled();
                    if (progressEvent == null) {
                        progressEvent = new ProgressEvent();
                        progressEvent.messageId = fileBody.getFingerprint();
                        progressEvent.parentId = targetId;
                        progressEvent.text = MyApplication.getInstance().getString(R.string.uploading);
                    }
                    final long fileSize = fileBody.getSize();
                    // The multiply is done in long so large offsets cannot overflow; for example
                    // 3,000,000 bytes of 8,000,000 gives 300,000,000 / 8,000,000 = 37 percent.
                    int p = (int) ((session.getOffset() * 100L) / fileSize);
                    // Progress is posted only when it rises by more than four points, or at 100;
                    // after 20 is posted, 24 is skipped and 25 is posted.
                    if (p > progressEvent.progress + 4 || p == 100) {
                        progressEvent.progress = p;
                        EventBus.getDefault().post(progressEvent);
                        c = true;
                    }
                } while (session.uploadChunk() > -1);
                session.finish();
                Log.d("Progress", "Upload finished.");
            }

            @Override
            protected boolean c() throws ProtocolException, IOException {
                if (session == null) return false;
                ++lastResult;
                lastResult = session.uploadChunk();
                boolean shouldSuspend = lastResult != -1;
                if (shouldSuspend) {
                    b = 0;
                    c = true;
                }
                return shouldSuspend;
            }
        }.b();
    }

    /**
     * Keeps the tus upload location in the message's media and saves it in Realm, so the location
     * outlives this upload attempt.
     */
    static class UploadCallback implements io.tus.java.client.TusURLStore {
        BaseMessage message;
        PvMedia media;
        Realm realm;

        public UploadCallback(BaseMessage message, PvMedia media, Realm realm) {
            this.message = message;
            this.media = media;
            this.realm = realm;
        }

        @Override
        public void set(String id, URL location) {
            media.uploadUrl = location.toString();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    message.setMedia(media);
                }
            });
        }

        @Override
        public void remove(String id) {
            // Clearing the location means the next get returns null and a new upload is created.
            media.uploadUrl = null;
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    message.setMedia(media);
                }
            });
        }

        @Override
        public URL get(String id) {
            try {
                // A null or unreadable stored location makes the URL constructor throw, which
                // yields null and so a fresh upload.
                return new URL(media.uploadUrl);
            } catch (MalformedURLException e) {
                return null;
            }
        }
    }

    /**
     * When set to true the flag is seen by the next throwIfCanceled in the chunk loop; e_2.c().a()
     * is called too, still under the lock.
     */
    public void setCanceled(boolean cancelled) {
        synchronized (lock) {
            this.canceled = cancelled;
            if (cancelled)
                e_2.c().a();
        }
    }


    /**
     * Starts the encoding service, then fills in the compressed file path only when video info is
     * present and has no path yet, so an already compressed video is not processed again.
     */
    private void compressVideo(String id, VideoEditedInfo videoEditedInfo, long cId) {
        startEncodingService(videoEditedInfo);
        if (videoEditedInfo != null && videoEditedInfo.l == null) {
            StoragePresenter presenter = new StoragePresenter(4, id);
            if (!e_2.c().a(videoEditedInfo, presenter, cId)) {
                Throwable e = e_2.c().b;
                // A failure whose stored throwable mentions "canceled" returns quietly; any other
                // failure shows the compression-cancelled toast and leaves the path unset.
                if (e != null && e.getMessage() != null && e.getMessage().contains("canceled"))
                    return;
                ToastHelper.showToastRes(R.string.vcompress_cancelled);
            } else {
                videoEditedInfo.l = presenter.lastPath;
            }
        }
    }

    /**
     * Turns the cancel flag into an unchecked exception so it can leave the upload from inside the
     * chunk loop.
     */
    protected void throwIfCanceled() {
        if (isCanceled())
            throw new RuntimeException("Upload canceled!");
    }

    private void startEncodingService(final VideoEditedInfo videoEditedInfo) {
        // The service is started from the main thread; from API 26 startForegroundService is used
        // because Android limits background service starts from that version on.
        AppSession.postToMain(new Runnable() {
            public void run() {
                try {
                    Context context = MyApplication.getInstance();
                    Intent intent = new Intent(context, VideoEncodingService.class);
                    intent.putExtra("videoEditedInfo", videoEditedInfo);
                    intent.putExtra("clickable", false);
                    if (Build.VERSION.SDK_INT >= 26) {
                        context.startForegroundService(intent);
                    } else {
                        context.startService(intent);
                    }
                } catch (Throwable e) {
                    ErrorReporter.logError("broadcast", e);
                }
            }
        });
    }
}
