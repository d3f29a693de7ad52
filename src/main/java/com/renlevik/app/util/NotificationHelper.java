/*
 * Builds and posts the app's system notifications, and handles push-token registration and topic
 * subscription through PushClient. `showPushNotification` picks an intent and a notification code
 * from the item's type, then posts to the main thread, where `postNotification` builds the
 * notification with `createNotifBuilder`. Conversation and group notifications are keyed by hashed
 * ids and checked against a persisted cache of shown-text hashes. Their large icon is loaded with
 * Picasso before posting. `updatePvsSummary` then rebuilds the single inbox summary under code 10,
 * steered by the `summaryPending` and `hasPendingUpdates` flags. Notification preferences are read
 * lazily and cached until `resetSettingsCache`.
 */
package com.renlevik.app.util;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.renlevik.app.MyApplication;
import com.renlevik.app.R;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.RadarLikersActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.Conversation;
import com.renlevik.app.model.DataString;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.GroupMessage;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.User;
import com.renlevik.app.receiver.NotificationDeleteReceiver;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.ResponseBody;

import io.realm.RealmResults;

import com.orhanobut.hawk.Hawk;

import mush.push.PushClient;

import org.telegram.AndroidUtilities;

import java.util.HashSet;
import java.util.Set;

public class NotificationHelper {

    /**
     * Persisted map from notification code to the hash of the title plus text last posted under
     * it. It suppresses identical reposts and tells dismissals which entries were shown.
     */
    private ShownNotifCache shownCache = new ShownNotifCache();

    /**
     * Set when a dismissal removes a shown entry, so the summary is rebuilt without alerting. It
     * is cleared when the summary is posted or cancelled.
     */
    private boolean summaryPending;
    /**
     * Set after a conversation or group notification is posted, marking the summary as stale.
     */
    private boolean hasPendingUpdates;
    /**
     * The push-token request in flight. It is cancelled before a new one is made, so only the
     * latest result reaches PushListener.
     */
    private RequestBuilder<DataString> pushClient;
    private Handler mainHandler;    // Main thread handler
    /**
     * Keeps the Target of the latest sender-picture load referenced. Picasso holds targets only
     * weakly, so its callback needs this reference.
     */
    private Target picassoTarget;
    /**
     * Strong references to picture loads started by `loadPictureAndNotify`. Each target removes
     * itself when either callback fires.
     */
    private final Set<Target> pendingTargets = new HashSet<>();

    private static NotificationHelper instance;

    /**
     * On API 26 and above, the "summary" channel is registered when the singleton is built.
     */
    private NotificationHelper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
    }

    /**
     * Lazily created singleton. The Runnables below fetch it again on the main thread.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    /**
     * Cancels any earlier request, then asks the API for a token for the PushClient client id. The
     * request is tagged type 0 so PushListener handles it. Retry on error is off, because
     * `onError2` reconnects the push client instead.
     */
    public void registerPushToken() {
        RequestManager.cancelRequest(pushClient);
        pushClient = RequestManager.newRequestWithType(null, 0);
        pushClient.setHandler(new PushListener());
        pushClient.setRetryOnError(false);
        pushClient.enqueue(ApiClient.getApi().getPushToken(
                PushClient.getInstance().getClientId()));
    }

    public static class PushListener implements ResponseHandler {

        @Override
        public void onResult(String tag, int type, Object resultModel, Object reqParam) {
            MyApplication application = MyApplication.getInstance();

            if (type == 0) {
                // Only the type-0 response is read, as a DataString whose `data` becomes the push
                // token.
                DataString result = (DataString) resultModel;
                PushClient.getInstance().setToken(result.data);
            }
        }

        @Override
        public void onError2(String tag, int type, int responseCode, ResponseBody errorRequest, Object reqParam) {
            if (type == 0) {
                try {
                    // If reconnecting throws, the push service is restarted through AppSession
                    // instead.
                    PushClient.getInstance().reconnect();
                } catch (Exception e) {
                    AppSession.startPushMush();
                }
            }
        }
    }

    /**
     * Topic changes are ignored while logged out. Each change is followed by `sync`, so the new
     * subscription list is sent at once.
     */
    public void subscribeTopic(String topic) {
        if (!AppSession.isLoggedIn()) {
            return;
        }
        PushClient.getInstance().subscribe(new String[] {topic});
        PushClient.getInstance().sync();
    }

    public void subscribeTopics(String[] topics) {
        if (!AppSession.isLoggedIn()) {
            return;
        }
        PushClient.getInstance().subscribe(topics);
        PushClient.getInstance().sync();
    }

    public void unsubscribeTopic(String topic) {
        if (!AppSession.isLoggedIn()) {
            return;
        }
        PushClient.getInstance().unsubscribe(new String[] {topic});
        PushClient.getInstance().sync();
    }

    public void unsubscribeTopics(String[] topics) {
        if (!AppSession.isLoggedIn()) {
            return;
        }
        PushClient.getInstance().unsubscribe(topics);
        PushClient.getInstance().sync();
    }

    /**
     * Lazily loaded preference caches. Null means not yet read, and `resetSettingsCache` sets them
     * back to null.
     */
    private Boolean notifSoundEnabled;
    private Boolean notifVibrateEnabled;
    private Boolean notifLightEnabled;
    private Boolean activityNotifEnabled;

    /**
     * Turns the three flags into a defaults bitmask. For example, sound on, vibrate off and lights
     * on give DEFAULT_SOUND | DEFAULT_LIGHTS. Each preference that was never stored counts as
     * true.
     */
    private int getNotifDefaults() {
        if (notifSoundEnabled == null) {
            notifSoundEnabled = CacheManager.getBooleanPreference("SETTINGS_NOTIF_SOUND", true);
        }
        if (notifVibrateEnabled == null) {
            notifVibrateEnabled = CacheManager.getBooleanPreference("SETTINGS_NOTIF_VIBRATE", true);
        }
        if (notifLightEnabled == null) {
            notifLightEnabled = CacheManager.getBooleanPreference("SETTINGS_NOTIF_LIGHT", true);
        }

        int code = notifSoundEnabled ? Notification.DEFAULT_SOUND : 0;
        if (notifVibrateEnabled) {
            code |= Notification.DEFAULT_VIBRATE;
        }
        if (notifLightEnabled) {
            code |= Notification.DEFAULT_LIGHTS;
        }
        return code;
    }

    private boolean isActivityNotifEnabled() {
        if (activityNotifEnabled == null) {
            activityNotifEnabled = CacheManager.getBooleanPreference("ACTIVITY_NOTIFICATION", true);
        }

        return !activityNotifEnabled;
    }

    /**
     * Runs on the main thread through `ClearNotifRunnable`, which calls `onNotifCleared`; that
     * method has an empty body in this class.
     */
    public void clearNotification(int notifCode) {
        ensureHandler();
        mainHandler.post(new ClearNotifRunnable(notifCode));
    }

    /**
     * The "Group" and "Conversation" prefixes keep a group and a conversation with the same id
     * from hashing the same string.
     */
    public static int getGroupNotifId(Group m) {
        return ("Group" + m.realmGet$id()).hashCode();
    }

    public static int getConversationNotifId(Conversation m) {
        return ("Conversation" + m.realmGet$id()).hashCode();
    }

    /**
     * Reloads the preferences right away, so the next notification built uses the changed
     * settings.
     */
    public void resetSettingsCache() {
        notifSoundEnabled = notifVibrateEnabled = notifLightEnabled = activityNotifEnabled = null;
        isActivityNotifEnabled();
        getNotifDefaults();
    }

    /**
     * Compares the installed versionCode with `version`. If package info cannot be read it returns
     * true, so UPDATE items are dropped and VINFO items are shown.
     */
    private static boolean isAppVersionAtLeast(Context context, int version) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode >= version;
        }
        catch (Exception e) {
            return true;
        }
    }

    public void showPushNotification(Notif m) {

        MyApplication application = MyApplication.getInstance();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The text is formatted before the type switch, so it is built even for items that later
        // return early.
        TextFormatUtils.formatNotification(m, ssb, application, false);

        Intent notifIntent;
        // The code becomes both the notification id and the content PendingIntent request code, so
        // a later item with the same code replaces the earlier notification. The codes are 1 for
        // the default case, 2 for link-based types, 4 for private messages, and 11 or the user id
        // for coin events.
        int code = 1;
        switch(m.type) {
            case LIKE:
            case COMMENT:
            case POST:
            case FOLLOW:
            case FOLLOW_REQUEST:
            case FOLLOW_REQUEST_ACCEPT:
            case UPDATE:
            case VINFO:
            case INFO:
                code = 2;

                // UPDATE is shown only while the installed version is below `m.version`. VINFO is
                // shown only once the installed version is at or above it.
                if (m.type == Notif.Type.UPDATE) {
                    if (isAppVersionAtLeast(application, m.version)) {
                        return;
                    }
                }

                if (m.type == Notif.Type.VINFO) {
                    if (!isAppVersionAtLeast(application, m.version)) {
                        return;
                    }
                }

                // Link-based items without a URI are dropped. Otherwise the URI opens through an
                // ACTION_VIEW intent.
                if (m.uri == null) {
                    return;
                } else {
                    // One specific store deep link is rewritten to the people-nearby link before
                    // it is opened.
                    if ("renlevik://renlevikApp.com/app/store?targetType=CATEGORY&targetId=844567".equals(m.uri)) {
                        m.uri = "renlevik://renlevikApp.com/app/people-nearby";
                    }
                    notifIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(m.uri));
                }
                break;

            case PV_MESSAGE:
                code = 4;
                notifIntent = new Intent(application, RenlevikActivity.class);
                break;

            case GM_COIN_RECEIVED:
            case GM_COIN_REQUESTED:
                code = 11;
                notifIntent = new Intent(application, RenlevikActivity.class);
                notifIntent.putExtra("page", 2);
                if (m.pvdata != null && m.pvdata.user != null) {
                    notifIntent.putExtra("convId", m.pvdata.user.id);
                }

                if (m.user != null) {
                    // When a user is present, its id replaces code 11, so each user gets one coin
                    // notification that later coin events replace. The cast keeps only the low 32
                    // bits of the id.
                    code = (int) m.user.id;
                }
                break;

            default:
                notifIntent = new Intent(application, RenlevikActivity.class);
        }

        // Default-type items collapse into a single notification. Nothing is shown when the
        // activity check returns true. When the counter is already positive, only the clear path
        // runs. Otherwise the counter is set to 1, and `consumeNotifIntent` lowers it when a
        // notification intent is opened.
        if (code == 1) {
            if (isActivityNotifEnabled()) {
                return;
            }

            if (AppSession.getNotifCount() > 0) {
                clearNotification(1);
                return;
            }

            AppSession.setNotifCount(1);
        }

        // Never silent here, so `postNotification` posts at once without loading a picture.
        showNotification(notifIntent, m, ssb.toString(), code, false);
    }

    /**
     * Creates the main-looper Handler on first use. Both `showNotification` and
     * `clearNotification` post through it.
     */
    protected void ensureHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void showNotification(Intent intent, Notif m, String txt, int notifCode, boolean silent) {
        ensureHandler();
        mainHandler.post(new ShowNotifRunnable(intent, m, txt, notifCode, silent));
    }

    /**
     * Carries the arguments to the main thread, then calls `postNotification` on the singleton.
     */
    public static class ShowNotifRunnable implements Runnable {
        Intent intent;
        Notif m;
        String txt;
        int notifCode;
        boolean silent;

        public ShowNotifRunnable(Intent intent, Notif m, String txt, int notifCode, boolean silent) {
            this.intent = intent;
            this.m = m;
            this.txt = txt;
            this.notifCode = notifCode;
            this.silent = silent;
        }

        @Override
        public void run() {
            MyApplication application = MyApplication.getInstance();
            NotificationHelper.getInstance()
                    .postNotification(application, intent, m, txt, notifCode, silent);
        }
    }

    public static class ClearNotifRunnable implements Runnable {
        int notifCode;
        public ClearNotifRunnable(int notifCode) {
            this.notifCode = notifCode;
        }

        @Override
        public void run() {
            MyApplication application = MyApplication.getInstance();
            NotificationHelper.getInstance()
                    .onNotifCleared(application, notifCode, false);
        }
    }

    /**
     * An intent carrying the "notif" extra, which `createNotifBuilder` adds, lowers the counter
     * once. The extra is reset so the same intent is not counted twice. The counter only decreases
     * while positive, so it never goes below zero.
     */
    public static void consumeNotifIntent(Intent intent) {

        if (intent == null)
            return;
        
        boolean isNotif = intent.getBooleanExtra("notif", false);

        if (isNotif && AppSession.getNotifCount() > 0) {
            intent.putExtra("notif", false);
            AppSession.setNotifCount(AppSession.getNotifCount() - 1);
        }
    }

    protected void onNotifCleared(Context context, int notifCode, boolean silent) {

    }

    private NotificationManagerCompat compatManager;

    /**
     * The manager is created on first use. Any Throwable from posting is swallowed, so a failed
     * notify shows nothing and raises nothing.
     */
    protected void notifyCompat(Context context, int notifCode, Notification notif) {
        try {
            if (compatManager == null) {
                compatManager = NotificationManagerCompat.from(context);
            }
            compatManager.notify(notifCode, notif);
        }
        catch (Throwable throwable) {
        }
    }

    protected void postNotification(Context context, Intent intent,
                                    Notif m, String txt, int notifCode, boolean silent) {

        // Every notification from this path uses the app name as its title and the "other"
        // channel.
        String title = context.getString(R.string.renlevik);

        NotificationCompat.Builder builder =
                createNotifBuilder(context, intent,
                                    title, txt, notifCode, silent, false);

        builder.setChannelId("other");

        // Silent ones post from the Picasso callback once the main user's picture loads or fails.
        // The others post immediately.
        if (silent) {
            loadUserPictureAndNotify(context, builder, notifCode, m.mainUser);
        } else {
            notifyCompat(context, notifCode, builder.build());
        }
    }

    /**
     * Modifies the caller's intent. `notifCode` is the content request code and `notifCode + 100`
     * the delete request code; for example, code 4 uses 4 and 104. With FLAG_UPDATE_CURRENT,
     * reusing a code refreshes the extras of the existing PendingIntents.
     */
    private NotificationCompat.Builder createNotifBuilder(Context context, Intent intent, CharSequence title, CharSequence text,
                                                    int notifCode, boolean silent, boolean bigtext) {

        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("notif", true);
        intent.putExtra("code", notifCode);

        PendingIntent contentIntent =
                PendingIntent.getActivity(context, notifCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The delete broadcast tells NotificationDeleteReceiver which code was swiped away.
        intent = new Intent(context, NotificationDeleteReceiver.class);
        intent.setAction("com.renlevik.app.deleteIntent");
        intent.putExtra("code", notifCode);

        PendingIntent deleteIntent =
                PendingIntent.getBroadcast(context, notifCode + 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // `setOnlyAlertOnce(silent)` lets a silent repost update an existing notification without
        // alerting again. The defaults come from the cached preferences.
        builder.setContentTitle(title).setSmallIcon(R.drawable.ic_launcher_notif).setContentText(text).setTicker(text)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH).setDefaults(getNotifDefaults()).setOnlyAlertOnce(silent)
                .setDeleteIntent(deleteIntent).setContentIntent(contentIntent);

        // Codes 2 and 12, and callers passing `bigtext`, get the expandable big-text style.
        boolean longText = bigtext || notifCode == 2 || notifCode == 12;

        if (longText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.bigText(text);
            builder.setStyle(style);
        }
        return builder;
    }

    public void notifyCrush(final User user) {
        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {

                MyApplication application = MyApplication.getInstance();

                // The leading right-to-left mark sets the text's direction before the user name is
                // inserted.
                String text = "\u200fتو و " + user.name + " همدیگه رو لایک کردین! بهش پیام بده باهم چت کنین.";
                Intent intent = new Intent(application, RadarLikersActivity.class);
                intent.putExtra("crush", user);
                // The fixed code 12 means a newer match replaces the previous one, and it also
                // selects the big-text style.
                int notifCode = 12;
                NotificationCompat.Builder builder =
                        createNotifBuilder(application, intent,
                                "باهاش چت کن!", text, notifCode, false, false);
                builder.setWhen(System.currentTimeMillis());
                builder.setChannelId("summary");

                int ph = R.drawable.ic_user_placeholder;
                loadPictureAndNotify(application, user.profilePicture, ph, notifCode, builder);
            }
        });
    }

    /**
     * Requests a square crop of `path` at the dp40x size and posts the notification from whichever
     * callback fires, using `ph` as the icon on failure. The post is therefore asynchronous,
     * except for an empty path, where it happens before this method returns.
     */
    private void loadPictureAndNotify(final Context context, String path, final int ph, final int notifCode, final NotificationCompat.Builder builder) {
        final Resources resources = context.getResources();
        final int size = resources.getDimensionPixelSize(R.dimen.dp40x);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                builder.setLargeIcon(bitmap);
                notifyCompat(context, notifCode, builder.build());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
                builder.setLargeIcon(BitmapFactory.decodeResource(resources, ph));
                notifyCompat(context, notifCode, builder.build());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };

        // An empty path becomes a null URL, which goes straight to the error callback (Picasso
        // itself would only call onPrepareLoad), which posts with the placeholder picture.
        String url = TextUtils.isEmpty(path) ? null : TextFormatUtils.buildCropUrl(path, size, size);
        RequestCreator creator = Picasso.with(context).load(url);
        creator.transform(ViewUtils.getPicasso());
        // Only real loads are added to `pendingTargets`. The direct failure call removes a target
        // that was never added, which changes nothing.
        if (url == null) target.onBitmapFailed(null); else { pendingTargets.add(target); creator.into(target); }
    }

    /**
     * Unlike `loadPictureAndNotify`, this keeps a single target in `picassoTarget`, so a newer
     * call replaces the reference. Its requests are tagged with this class.
     */
    private void loadUserPictureAndNotify(final Context context, final NotificationCompat.Builder builder, final int notifCode, User user) {

        ViewUtils.loadImage(context, NotificationHelper.class);

        final Resources resources = context.getResources();
        final int size = resources.getDimensionPixelSize(R.dimen.dp40x);
        picassoTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                builder.setLargeIcon(bitmap);
                notifyCompat(context, notifCode, builder.build());
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                builder.setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.ic_user_placeholder));
                notifyCompat(context, notifCode, builder.build());
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // A null user gives a null URL, which goes straight to the placeholder icon.
        String url = user != null ? TextFormatUtils.buildCropUrl(user.profilePicture, size, size) : null;
        RequestCreator creator = Picasso.with(context).load(url);
        creator.transform(ViewUtils.getPicasso());

        creator.tag(NotificationHelper.class);
        if (url == null) picassoTarget.onBitmapFailed(null); else creator.into(picassoTarget);
    }

    public void updateConversationNotif(final Conversation conversation) {

        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The Runnable runs later on the UI thread, so the Realm object is checked again
                // there. An invalid object skips the update with a warning.
                if (!conversation.isValid()) {
                    Log.w("NotificationCenter", "updatePmUnreadsNotification conversation object is not valid");
                    return;
                }

                int notifCode = getConversationNotifId(conversation);

                // A muted or fully read conversation loses its notification. `dismissNotification`
                // also marks the summary for a silent rebuild if a shown entry was removed.
                if (conversation.realmGet$muted() || conversation.realmGet$news() <= 0) {
                    dismissNotification(notifCode);
                    return;
                }

                Context context = MyApplication.getInstance();

                String title;

                // A count of exactly 1 selects the singular title. Any higher count selects the
                // plural one.
                if (conversation.realmGet$news() == 1) {
                    title = TextFormatUtils.getFormattedString(R.string.push_msg_single, true,
                            conversation.realmGet$user().realmGet$name(), conversation.realmGet$news());
                }
                else {
                    title = TextFormatUtils.getFormattedString(R.string.push_msg_multy, true,
                            conversation.realmGet$user().realmGet$name(), conversation.realmGet$news());
                }

                // An empty last message is shown with the photo string instead.
                String txt = TextUtils.isEmpty(conversation.realmGet$data()) ?
                        TextFormatUtils.getFormattedString(R.string.push_msg_photo, false) :
                        conversation.realmGet$data();


                Intent notifIntent = new Intent(context, RenlevikActivity.class);
                notifIntent.putExtra("page", 2);
                notifIntent.putExtra("convId", conversation.realmGet$id());

                NotificationCompat.Builder builder =
                        createNotifBuilder(context, notifIntent,
                                title, txt, notifCode, false, true);
                builder.setGroup("pv");
                builder.setGroupSummary(false);
                builder.setWhen(conversation.realmGet$timestamp());
                builder.setChannelId("summary");

                // Identical title plus text for this code returns without posting. For example, an
                // update with the same unread count and last message is skipped. When it passes,
                // the new hash is stored before the picture has loaded.
                if (!shownCache.shouldShow(notifCode, title + txt)) {
                    return;
                }

                loadPictureAndNotify(context, conversation.realmGet$user().realmGet$picture(), R.drawable.ic_user_placeholder, notifCode, builder);
                // Marks the summary stale so the next `updatePvsSummary` rebuilds it.
                hasPendingUpdates = true;
            }
        });
    }

    /**
     * Same flow as `updateConversationNotif`, except the text is the formatted last group message
     * (empty when there is none) and the group default icon is the fallback picture.
     */
    public void updateGroupNotif(final Group group) {

        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!group.isValid()) {
                    Log.w("NotificationCenter", "updateGroupUnreadsNotification group object is not valid");
                    return;
                }

                int notifCode = getGroupNotifId(group);

                if (group.realmGet$muted() || group.realmGet$news() <= 0) {
                    dismissNotification(notifCode);
                    return;
                }

                Context context = MyApplication.getInstance();

                String title;

                if (group.realmGet$news() == 1) {
                    title = TextFormatUtils.getFormattedString(R.string.push_msg_single, true,
                            group.realmGet$name(), group.realmGet$news());
                }
                else {
                    title = TextFormatUtils.getFormattedString(R.string.push_msg_multy, true,
                            group.realmGet$name(), group.realmGet$news());
                }

                GroupMessage lastMessage = group.getLastMessage();
                String txt = "";

                if (lastMessage != null) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    TextFormatUtils.formatGroupMessage(lastMessage, ssb);
                    txt = ssb.toString();
                }

                Intent notifIntent = new Intent(context, RenlevikActivity.class);
                notifIntent.putExtra("page", 2);
                notifIntent.putExtra("groupId", group.realmGet$id());

                NotificationCompat.Builder builder =
                        createNotifBuilder(context, notifIntent,
                                title, txt, notifCode, false, true);
                builder.setGroup("pv");
                builder.setGroupSummary(false);
                builder.setWhen(group.realmGet$timestamp());
                builder.setChannelId("summary");

                if (!shownCache.shouldShow(notifCode, title + txt)) {
                    return;
                }

                loadPictureAndNotify(context, group.realmGet$imagePath(), R.drawable.ic_group_default, notifCode, builder);
                hasPendingUpdates = true;
            }
        });
    }

    public void updatePvsSummary(final RealmResults<Group> groups, final RealmResults<Conversation> conversations) {

        AndroidUtilities.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The unread total comes from the UnreadCounts fields, not from the passed
                // results.
                int totalNews = UnreadCounts.groupNewsUnmuted  +
                        UnreadCounts.conversationNewsUnmuted;

                // With nothing unread, the summary is cancelled and both flags are cleared.
                if (totalNews == 0) {
                    hasPendingUpdates = summaryPending = false;
                    cancelNotification(10);
                    return;
                }

                // Neither a new post nor a dismissal happened since the last build, so the summary
                // is left as it is.
                if (!hasPendingUpdates && !summaryPending) {
                    return;
                }

                if (!groups.isValid()) {
                    Log.w("NotificationCenter", "updatePvsUnreadSummary groups object is not valid");
                    return;
                }
                if (!conversations.isValid()) {
                    Log.w("NotificationCenter", "updatePvsUnreadSummary conversations object is not valid");
                    return;
                }

                Application application = MyApplication.getInstance();

                String summary = application.getResources()
                        .getString(R.string.renlevik);

                String txt;

                // One conversation with one unread uses the first string. One conversation with
                // more unreads uses the second. Any other conversation count uses the plural
                // lines. The second argument counts all groups and conversations, muted ones
                // included.
                if (conversations.size() == 1 && totalNews == 1) {
                    txt = TextFormatUtils.getFormattedString(R.string.unreads_summary_conv_multy_line, false,
                            totalNews, (groups.size() + conversations.size()));
                }
                else if (conversations.size() == 1) {
                    txt = TextFormatUtils.getFormattedString(R.string.unreads_summary_conv_line, false,
                            totalNews, (groups.size() + conversations.size()));
                }
                else {
                    txt = TextFormatUtils.getFormattedString(R.string.unreads_summary_multy_lines, false,
                            totalNews, (groups.size() + conversations.size()));
                }

                Intent notifIntent = new Intent(application, RenlevikActivity.class);
                notifIntent.putExtra("page", 2);

                NotificationCompat.Builder builder =
                        createNotifBuilder(application, notifIntent,
                                summary, txt, 10, false, true);

                NotificationCompat.InboxStyle inboxStyleText =
                        new NotificationCompat.InboxStyle();

                inboxStyleText.setSummaryText(txt);

                // Adds one line for each unmuted group that has a last message, then one for each
                // unmuted conversation. Each line's format depends on whether the message text is
                // empty.
                for (Group m : groups) {
                    if (m.realmGet$muted()) {
                        continue;
                    }

                    GroupMessage message = m.getLastMessage();
                    if (message == null){
                        continue;
                    }

                    if (TextUtils.isEmpty(message.realmGet$message())) {
                        inboxStyleText.addLine(TextFormatUtils
                                .getFormattedString(R.string.message_new_group, true,
                                (message.realmGet$user() != null ? message.realmGet$user().realmGet$name() : ""), m.realmGet$name()));
                    }
                    else {
                        inboxStyleText.addLine(TextFormatUtils
                                .getFormattedString(R.string.message_new_group_text, true,
                                (message.realmGet$user() != null ? message.realmGet$user().realmGet$name() : ""), m.realmGet$name(), message.realmGet$message()));
                    }
                }

                for (Conversation conv : conversations) {
                    if (conv.realmGet$muted())
                        continue;

                    if (TextUtils.isEmpty(conv.realmGet$data())) {
                        inboxStyleText.addLine(TextFormatUtils
                                .getFormattedString(R.string.message_new, false, conv.realmGet$user().realmGet$name()));
                    }
                    else {
                        inboxStyleText.addLine(TextFormatUtils
                                .getFormattedString(R.string.message_new_text, false, conv.realmGet$user().realmGet$name(), conv.realmGet$data()));
                    }
                }

                builder.setStyle(inboxStyleText);
                builder.setGroup("pv");
                builder.setGroupSummary(true);
                // When a dismissal triggered the rebuild, clearing the defaults and ticker lets
                // the summary update without sound, vibration, lights or ticker text.
                if (summaryPending) {
                    builder.setDefaults(0);
                    builder.setTicker(null);
                }

                builder.setChannelId("summary");

                notifyCompat(application, 10, builder.build());
                // Both flags are reset only after a successful build, so early returns above keep
                // them for the next call.
                hasPendingUpdates = summaryPending = false;
            }
        });
    }

    /**
     * Removing the cache entry lets the same content be shown again later. The summary is flagged
     * only when an entry was actually removed.
     */
    public void dismissNotification(int notifCode) {
        cancelNotification(notifCode);

        if (shownCache.removeShown(notifCode)) {
            summaryPending = true;
        }
    }

    /**
     * Shares the lazily created `compatManager` with `notifyCompat`.
     */
    public void cancelNotification(int notifCode) {
        MyApplication application = MyApplication.getInstance();
        if (compatManager == null) {
            compatManager = NotificationManagerCompat.from(application);
        }
        compatManager.cancel(notifCode);
    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Context context = MyApplication.getInstance();
            String name = context.getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Conversation, group, summary and match notifications use this "summary" channel.
            NotificationChannel channel = new NotificationChannel("summary", name, importance);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableVibration(true);

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Every change writes the whole map back to Hawk under one key.
     */
    private static class ShownNotifCache {

        /**
         * Loaded once when the NotificationHelper singleton is created. It starts empty when
         * nothing is stored.
         */
        private SparseIntArray shownNotifs = Hawk.get("notifs_shownNotifsData", new SparseIntArray());

        private boolean removeShown(int notifCode) {
            if (shownNotifs.indexOfKey(notifCode) >= 0) {
                shownNotifs.delete(notifCode);
                save();
                return true;
            }
            return false;
        }

        private void markShown(int notifCode, int hash) {
            // `hash + 1` as the default can never equal `hash`, even when `hash` is
            // Integer.MAX_VALUE and the sum wraps, so a missing code always counts as different.
            if (shownNotifs.get(notifCode, hash + 1) != hash) {
                shownNotifs.put(notifCode, hash);
                save();
            }
        }

        /**
         * Example: hash 42 with no entry reads the default 43, so the code stores 42 and returns
         * true. The same text next time reads 42 and returns false. Changed text gives a new hash
         * and shows again.
         */
        private boolean shouldShow(int notifCode, String msg) {
            int hash = msg.hashCode();
            if (shownNotifs.get(notifCode, hash + 1) != hash) {
                markShown(notifCode, hash);
                return true;
            }
            return false;
        }

        private void save() {
            Hawk.put("notifs_shownNotifsData", shownNotifs);
        }
    }
}
