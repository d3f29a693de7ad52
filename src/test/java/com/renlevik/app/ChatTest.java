/*
 * Drives the app's private chat through Robolectric screens against a test server inherited from
 * AppTest, with other users acting over plain HTTP. Messages enter through server.sendMessage or
 * callAs, and each is followed by PushClient.getInstance().sync(), so the app learns of it at
 * once. The tests then find rows in the home screen's chat list, check notifications, and open
 * MessageListActivity through next(). That helper builds whichever activity the app started last.
 * Sent messages are checked in three places: Realm through detached copies, the server's own
 * records, and the payloads that reach another user's app.
 */
package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.fragment.ChatFragment;
import com.renlevik.app.model.Login;

import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.model.PvMessage;

import io.realm.Realm;

import mush.push.PushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class ChatTest extends AppTest {
    /** A device with a download provider; the radar asks for the location, saving media for the storage: given. */
    @org.junit.Before
    public void locationGiven() {
        // Runs before each test, so code that checks these permissions at runtime finds them
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        android.content.pm.PackageInfo downloads = new android.content.pm.PackageInfo(); // the system's download provider
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new android.content.pm.ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        // The package gets an ApplicationInfo with the same name, so the package manager can find
        // both the package and its application info by name.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(downloads);
    }

    /**
     * Keeps each user id made by otherUser with its login name, which callAs needs to log in.
     * Being static, it keeps its entries from one test to the next.
     */
    private static final java.util.Map<Long, String> usernames = new java.util.HashMap<>();

    private static long otherUser(String name) {
        // Lower-cases the name and appends up to five digits of the nanosecond clock, so repeated
        // runs on one server rarely collide. For example, "Sara" at 1234567890 ns gives
        // "sara67890". Every such user shares the password "secret1", which callAs reuses.
        String username = name.toLowerCase() + System.nanoTime() % 100000;
        long id = server.createUser(null, username, name, "secret1");
        usernames.put(id, username);
        return id;
    }

    /** A call that another user's app makes: it logs in, then posts the form; the JSON answer. */
    static com.google.gson.JsonObject callAs(long user, String path, String form) throws Exception {
        // Logs in with the name recorded by otherUser, then sends the real call with the returned
        // id and token. For an id that otherUser did not make, the identifier sent is "null".
        com.google.gson.JsonObject login = post("v2/user/login", "identifier=" + usernames.get(user) + "&password=secret1", null);
        return post(path, form, login);
    }

    /**
     * Posts the form as UTF-8 bytes to the server url plus path and parses the whole answer as one
     * JSON object. With a login, its id and token go into the two headers; without one, as for the
     * login call itself, no headers are added.
     */
    private static com.google.gson.JsonObject post(String path, String form, com.google.gson.JsonObject login) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (login != null) {
            c.setRequestProperty("X-ODD-IDENTIFIER", login.get("id").getAsString());
            c.setRequestProperty("X-ODD-TOKEN", login.get("token").getAsString());
        }
        // Writing the body sends the request. getInputStream then waits for the answer and throws
        // on an error status, so a failed call surfaces as an exception in the test.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), "UTF-8")).getAsJsonObject();
    }

    /**
     * Runs the home screen through its full lifecycle, with the extra "page" set to 2. chatList
     * later expects a ChatFragment among its fragments.
     */
    private static RenlevikActivity home() {
        return Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 2)).setup().get();
    }

    private static RecyclerView chatList(RenlevikActivity home) {
        // Only fragments already attached are searched. The test fails if no ChatFragment is among
        // them.
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ChatFragment) return f.getView().findViewById(R.id.list);
        throw new AssertionError("no chat tab");
    }

    /** The row of the chat list whose name is the given one (laid out), or null. */
    private static View row(RecyclerView list, String name) {
        // A RecyclerView creates child views only after it is measured and laid out. Only rows
        // inside this fixed 1080 by 1920 frame are searched, so a row below it comes back as null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aMessageFromAnotherUserShowsInTheListWithItsUnreadCount() {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        RenlevikActivity home = home();
        // The server records the message, and the sync makes the app fetch it without waiting for
        // a push.
        server.sendMessage(sara, me.id, "hello there");
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        // The list fills asynchronously, so the test waits for the row before reading its texts.
        waitFor(() -> row(list, "Sara") != null);
        View row = row(list, "Sara");
        assertEquals("hello there", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());
        assertEquals(1, org.telegram.messenger.d_2.count);

        // its notification opens the conversation through the home screen; the summary counts it
        android.app.NotificationManager nm = nm();
        // The summary text follows the count: one message reads "1 new message in 1 chat", and a
        // second from the same user reads "2 new messages in 1 chat".
        waitFor(() -> "1 new message in 1 chat".equals(summary()));
        server.sendMessage(sara, me.id, "are you there?");
        PushClient.getInstance().sync();
        waitFor(() -> "2 new messages in 1 chat".equals(summary()));
        // Takes the notification whose content intent carries convId equal to Sara's id. get()
        // fails the test if there is none.
        android.app.Notification notification = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntent().getLongExtra("convId", 0) == sara).findFirst().get();
        // Replays the saved intent into a new home screen, which must start the chat screen that
        // next() then checks and builds.
        Robolectric.buildActivity(RenlevikActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup();
        MessageListActivity chat = next(MessageListActivity.class);
        assertEquals("Sara", ((TextView) chat.findViewById(R.id.name)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.list);
        // The chat lists both of Sara's messages once it has loaded.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        waitFor(() -> org.telegram.messenger.d_2.count == 0); // read now
    }

    static android.app.NotificationManager nm() {
        return (android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The text of the unread chats' summary notification (code 10), or null. */
    static String summary() {
        android.app.Notification n = shadowOf(nm()).getNotification(10);
        return n == null ? null : String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
    }

    /** Whether a notification that opens the chat with this user is up. */
    static boolean notified(long user) {
        return shadowOf(nm()).getAllNotifications().stream()
                .anyMatch(n -> n.contentIntent != null && shadowOf(n.contentIntent).getSavedIntent().getLongExtra("convId", 0) == user);
    }

    /** The screen the app started last, built from the app's own intent. */
    private static <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Finds a message by its exact text and returns a detached copy, whose fields stay readable
     * after the Realm is closed in finally. It returns null when no message has that text.
     */
    private static PvMessage stored(String text) {
        Realm realm = Realm.getDefaultInstance();
        try {
            PvMessage m = realm.where(PvMessage.class).equalTo("data", text).findFirst();
            return m == null ? null : realm.copyFromRealm(m);
        } finally {
            realm.close();
        }
    }

    @Test
    public void aTappedChatOpensAndAReplyIsPendingThenSent() {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        RenlevikActivity home = home();
        server.sendMessage(sara, me.id, "hello there");
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        waitFor(() -> row(list, "Sara") != null);
        // Tapping the row starts the chat screen. next() checks the started class and builds it.
        row(list, "Sara").performClick();
        MessageListActivity chat = next(MessageListActivity.class);
        RecyclerView messages = chat.findViewById(R.id.list);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);

        ((TextView) chat.findViewById(R.id.input)).setText("   ");
        // Whitespace alone leaves the send button disabled.
        assertTrue(!chat.findViewById(R.id.btn_send).isEnabled()); // nothing to send
        // While this block holds the lock, the reply is still pending. The message is already
        // listed and stored with state 0. Once the lock is released, it reaches state 1 and gets a
        // server id starting with "m".
        synchronized (server) { // the server answers once the test lets it
            ((TextView) chat.findViewById(R.id.input)).setText("hi Sara");
            chat.findViewById(R.id.btn_send).performClick();
            waitFor(() -> messages.getAdapter().getItemCount() == 2);
            assertEquals(0, stored("hi Sara").realmGet$state());
        }
        waitFor(() -> stored("hi Sara").realmGet$state() == 1);
        assertTrue(stored("hi Sara").realmGet$messageId().startsWith("m"));
        // The server holds exactly one message from me to Sara, with the text sent.
        assertEquals(java.util.Arrays.asList("hi Sara"), server.messages(me.id, sara));

        server.sendMessage(sara, me.id, "how are you?"); // arrives in the open chat, read at once
        PushClient.getInstance().sync();
        // A third item appears without reopening the chat.
        waitFor(() -> messages.getAdapter().getItemCount() == 3);
        assertEquals(0, org.telegram.messenger.d_2.count);
    }

    @Test
    public void theListShowsLikersAndNewestFirstAndSelectedChatsAreMutedOrDeleted() throws Exception {
        Login me = loginNewUser();
        long sara = otherUser("Sara"), omid = otherUser("Omid");
        RenlevikActivity home = home();
        server.sendMessage(sara, me.id, "one");
        // The 5 ms pause gives Omid's message a later timestamp than Sara's, so Omid's row must
        // sit above hers.
        Thread.sleep(5);
        server.sendMessage(omid, me.id, "two");
        // Omid also likes me, calling the API as himself. The list then holds three items, and the
        // first has a likers text containing 1.
        callAs(omid, "v2/user/like", "userId=" + me.id);
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        waitFor(() -> row(list, "Sara") != null && row(list, "Omid") != null && list.getAdapter().getItemCount() == 3);
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.likers_text)).getText().toString().contains("1"));
        // A smaller top means higher on screen, so the newer chat comes first.
        assertTrue(row(list, "Omid").getTop() < row(list, "Sara").getTop());

        // A long click starts selection. Idling the main looper runs the posted UI updates before
        // the selected count is read.
        row(list, "Sara").performLongClick();
        ShadowLooper.idleMainLooper();
        assertEquals("1", ((TextView) home.findViewById(R.id.selectedItemsCount)).getText().toString());
        home.findViewById(R.id.btnMuteChats).performClick();
        waitFor(() -> row(list, "Sara").findViewById(R.id.muted_icon).getVisibility() == View.VISIBLE);
        assertEquals(1, org.telegram.messenger.d_2.count); // the unmuted chat
        waitFor(() -> "1 new message in 1 chat".equals(summary()));
        row(list, "Sara").performLongClick();
        ShadowLooper.idleMainLooper();
        // With only a muted chat selected, the mute button is hidden and unmute is offered
        // instead.
        assertEquals(View.GONE, home.findViewById(R.id.btnMuteChats).getVisibility());
        home.findViewById(R.id.btnUnmuteChats).performClick();
        waitFor(() -> row(list, "Sara").findViewById(R.id.muted_icon).getVisibility() == View.GONE);
        assertEquals(2, org.telegram.messenger.d_2.count);

        // Omid's notification must be present first, so its disappearance later proves that
        // deleting the chat removed it.
        waitFor(() -> notified(omid));
        row(list, "Omid").performLongClick();
        ShadowLooper.idleMainLooper();
        home.findViewById(R.id.btnDeleteChats).performClick();
        ShadowLooper.idleMainLooper();
        // The delete button shows a confirmation dialog fragment. Its ok button carries out the
        // deletion.
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().get();
        confirm.getDialog().findViewById(R.id.ok).performClick();
        // Only Omid's row goes; Sara's chat stays.
        waitFor(() -> row(list, "Omid") == null);
        assertTrue(row(list, "Sara") != null);
        waitFor(() -> !notified(omid)); // a deleted chat's notification is gone
        assertTrue(notified(sara));
    }

    /** Lays the screen out and clicks the first view with this id in the list's rows. */
    private static void clickIn(RecyclerView list, int id) {
        // Lays out like row() does, then clicks the first match in child order. The test fails if
        // no laid-out row holds the id.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no such view in the list");
    }

    @Test
    public void aChatOpenedFromAProfileSendsASticker() throws Exception {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        // Follows Sara through the app's API client as the logged-in user before her profile is
        // built.
        com.renlevik.app.config.ApiClient.getApi().follow(sara).execute(); // her profile offers a chat
        com.renlevik.app.activity.ProfileActivity profile = Robolectric.buildActivity(com.renlevik.app.activity.ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.renlevik.app.activity.ProfileActivity.class)
                        .putExtra("user", com.renlevik.app.model.User.newEmptyUser(sara))).setup().get();
        // The send-message button shows only after the profile has loaded.
        waitFor(() -> profile.findViewById(R.id.send_message).isShown());
        profile.findViewById(R.id.send_message).performClick();
        MessageListActivity chat = next(MessageListActivity.class);

        chat.findViewById(R.id.btn_stickers).performClick();
        RecyclerView sets = chat.findViewById(R.id.footer_horizontal_list);
        // the sets themselves, not the loading row that stands alone until they come
        waitFor(() -> sets.getAdapter() != null && ((com.renlevik.app.adapter.EndlessAdapter<?, ?>) sets.getAdapter()).getDataCount() > 0);
        // Laying the list out in a 200-pixel strip creates its first child, so that set can be
        // tapped.
        sets.measure(1080, 200);
        sets.layout(0, 0, 1080, 200);
        sets.getChildAt(0).performClick();
        RecyclerView stickers = chat.findViewById(R.id.footer_vertical_list);
        // Waits until the tapped set has at least eight stickers. The first one is then tapped,
        // and the server's record of it is compared with a fixed text.
        waitFor(() -> stickers.getAdapter() != null && stickers.getAdapter().getItemCount() >= 8);
        stickers.measure(1080, 800);
        stickers.layout(0, 0, 1080, 800);
        stickers.getChildAt(0).performClick();
        waitFor(() -> server.messages(me.id, sara).size() == 1);
        assertEquals("sticker 100101", server.messages(me.id, sara).get(0));
    }

    /** Opens Sara's chat from the chat list, after she wrote. */
    private static MessageListActivity saraChat(Login me, long sara) {
        RenlevikActivity home = home();
        server.sendMessage(sara, me.id, "hello there");
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        waitFor(() -> row(list, "Sara") != null);
        row(list, "Sara").performClick();
        return next(MessageListActivity.class);
    }

    /** Taps the attachment button and answers the media picker it opens as the picker does. */
    private static void pick(MessageListActivity chat, Intent picked) {
        chat.findViewById(R.id.attachment).performClick();
        // Takes the picker launch from the chat's own queue of starts-for-result and checks that
        // its class is MediaPickerActivity.
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(com.renlevik.app.activity.MediaPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The same start also sits in the application's queue. Draining it here keeps a later
        // next() from returning the picker instead of the screen it expects.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same picker
        // Delivers RESULT_OK with the given data as the picker's answer. Idling the looper lets
        // the chat handle it before the test goes on.
        shadowOf(chat).receiveResult(picker.intent, android.app.Activity.RESULT_OK, picked);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPickedPhotoAndVideoAreUploadedAndSent() throws Exception {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        MessageListActivity chat = saraChat(me, sara);

        // For the photo, the result intent is null and the picture is handed over through this
        // static 40 by 30 bitmap.
        com.renlevik.app.util.BitmapUtils.BitmapHolder.bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        pick(chat, null);
        waitFor(() -> chat.findViewById(R.id.btn_send).isEnabled());
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> server.messages(me.id, sara).size() == 1);
        // The sent text is a url under the server's media path, not the picture itself.
        assertTrue(server.messages(me.id, sara).get(0).startsWith(server.url() + "media/"));
        RecyclerView messages = chat.findViewById(R.id.list);
        messages.measure(1080, 1600);
        messages.layout(0, 0, 1080, 1600);
        // The newest row is last among the children. Tapping its photo must open PhotoActivity
        // with the photo shown.
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.photo).performClick();
        assertTrue(next(com.renlevik.app.activity.PhotoActivity.class).findViewById(R.id.photo).isShown());

        // A 300,000-byte file of zeros serves as the video. Its path is set on the edited-video
        // info that the picker result carries along with isVideo.
        java.io.File video = java.io.File.createTempFile("clip", ".mp4");
        java.nio.file.Files.write(video.toPath(), new byte[300000]);
        org.telegram.messenger.VideoEditedInfo info = new org.telegram.messenger.VideoEditedInfo();
        info.k = video.getPath();
        pick(chat, new Intent().putExtra("isVideo", true).putExtra("videoEditedInfo", info));
        chat.findViewById(R.id.btn_send).performClick();
        // The second message must exist and point at the server before it is compared below.
        waitFor(() -> server.messages(me.id, sara).size() == 2 && server.messages(me.id, sara).get(1) != null
                && server.messages(me.id, sara).get(1).startsWith(server.url()));
        waitFor(() -> { // the app asked the server for the processed video (group-message-info)
            PvMessage sent = lastOwn(sara);
            return sent.realmGet$state() == 1 && server.messages(me.id, sara).get(1).equals(sent.extractMedia().videoUrl);
        });

        // Realm gives the uploader's thread its own copy of the row and the list rebinds a changed
        // row from a fresh one; the stand-in store shares one object, so its parse made on screen
        // while the uploader parsed its own is dropped, as a fresh copy would have none.
        Realm realm = Realm.getDefaultInstance();
        // The query matches lastOwn: Sara's chat, own messages, newest by timestamp.
        realm.where(PvMessage.class).equalTo("userId", sara).equalTo("self", true).findAllSorted("timestamp").last().media = null;
        realm.close();
        // save it: the system's download manager fetches it into the downloads
        messages.measure(1080, 1600);
        messages.layout(0, 0, 1080, 1600);
        // Long-tapping the newest message opens its options dialog, and choose taps the download
        // entry.
        messages.getChildAt(messages.getChildCount() - 1).performLongClick();
        choose(chat.getString(R.string.chat_download));
        android.app.DownloadManager downloads = (android.app.DownloadManager) chat.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download is requested, for the same url the server holds as the second
        // message.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(server.messages(me.id, sara).get(1), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    private static PvMessage lastOwn(long user) {
        Realm realm = Realm.getDefaultInstance();
        try {
            return realm.copyFromRealm(realm.where(PvMessage.class).equalTo("userId", user).equalTo("self", true)
                    .findAllSorted("timestamp").last());
        } finally {
            realm.close();
        }
    }

    /** Lays the chat's messages out and long-taps the one with this text. */
    private static void longTap(MessageListActivity chat, String text) {
        // Only rows that have a text view are compared. The test fails if none has this text.
        RecyclerView messages = chat.findViewById(R.id.list);
        messages.measure(1080, 1600);
        messages.layout(0, 0, 1080, 1600);
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView t = messages.getChildAt(i).findViewById(R.id.text);
            if (t != null && t.getText().toString().equals(text)) {
                messages.getChildAt(i).performLongClick();
                return;
            }
        }
        throw new AssertionError("no message " + text);
    }

    /** Taps the option with this label in the list dialog on screen. */
    static void choose(String label) {
        // Uses the latest dialog shown, which must be an AppCompat AlertDialog. It clicks the
        // first item whose toString equals the label and fails if there is none.
        androidx.appcompat.app.AlertDialog options = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = options.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++)
            if (label.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                return;
            }
        throw new AssertionError("no option " + label);
    }

    /** Taps OK in the app's alert dialog on screen. */
    private static void confirm(androidx.fragment.app.FragmentActivity activity) {
        // Idling first attaches a dialog fragment that was just shown. If several
        // RenlevikAlertDialogs are stacked, reduce keeps the last one.
        ShadowLooper.idleMainLooper();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.renlevik.app.dialog.RenlevikAlertDialog).reduce((a, b) -> b).get();
        dialog.getDialog().findViewById(R.id.ok).performClick();
    }

    @Test
    public void aSentMessageIsEditedAndTheUserReported() {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        MessageListActivity chat = saraChat(me, sara);
        ((TextView) chat.findViewById(R.id.input)).setText("hi Sara");
        chat.findViewById(R.id.btn_send).performClick();
        // Editing starts only after the message is stored and acknowledged with state 1.
        waitFor(() -> stored("hi Sara") != null && stored("hi Sara").realmGet$state() == 1);

        ShadowLooper.idleMainLooper();
        longTap(chat, "hi Sara");
        choose(chat.getString(R.string.chat_edit));
        ShadowLooper.idleMainLooper();
        // Choosing edit puts the old text back into the input. Sending the new text then replaces
        // the old one on the server, which lists only the edited text.
        assertEquals("hi Sara", ((TextView) chat.findViewById(R.id.input)).getText().toString());
        ((TextView) chat.findViewById(R.id.input)).setText("hi Sara, edited");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> stored("hi Sara, edited") != null);
        assertEquals(java.util.Arrays.asList("hi Sara, edited"), server.messages(me.id, sara));

        // The options button opens a popup menu. Its listener is called directly with the report
        // item, and the confirmation that follows is accepted.
        chat.findViewById(R.id.btn_options).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.report));
        confirm(chat);
        // The server records reports as text with the reporter, the reported user and the reason
        // INAPPROPRIATE_PV.
        waitFor(() -> server.reports().contains(me.id + " reported " + sara + ": INAPPROPRIATE_PV"));
    }

    /** The push payloads that reached another user's app so far (it polls the push stand-in). */
    private final java.util.List<com.google.gson.JsonObject> pushed = new java.util.ArrayList<>();

    /**
     * The instance list starts empty in each test and grows with every poll, so earlier payloads
     * stay searchable. Each message's data field is a JSON string and is parsed a second time.
     */
    private java.util.List<com.google.gson.JsonObject> pushesTo(long user) throws Exception {
        for (com.google.gson.JsonElement m : callAs(user, "push/poll", "").getAsJsonArray("messages"))
            pushed.add(com.google.gson.JsonParser.parseString(m.getAsJsonObject().get("data").getAsString()).getAsJsonObject());
        return pushed;
    }

    /**
     * Polls once and reports whether any payload so far is a PV_STATUS with the flag true. Checked
     * exceptions are wrapped so the method can run inside a waitFor lambda.
     */
    private boolean statusPushed(long user, String flag) {
        try {
            return pushesTo(user).stream().anyMatch(n -> "PV_STATUS".equals(n.get("type").getAsString())
                    && n.getAsJsonObject("pvstat").get(flag).getAsBoolean());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void typingAndSeenGoBothWays() throws Exception {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        RenlevikActivity home = home();
        // Sara sends through the API as herself, with a local id, rather than through
        // server.sendMessage.
        callAs(sara, "v1/pv/send", "userId=" + me.id + "&pcmessage=hello&localId=1-1");
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        waitFor(() -> row(list, "Sara") != null);
        row(list, "Sara").performClick();
        MessageListActivity chat = next(MessageListActivity.class);
        // Opening the chat marks her message seen, and Sara's app gets a status push with seen
        // true.
        waitFor(() -> statusPushed(sara, "seen")); // her message was seen

        callAs(sara, "v1/pv/typing", "userId=" + me.id);
        PushClient.getInstance().sync();
        TextView status = chat.findViewById(R.id.status);
        // Sara's typing call shows the typing text in the chat's status line.
        waitFor(() -> status.getVisibility() == View.VISIBLE && status.getText().toString().equals(chat.getString(R.string.typing)));

        ((TextView) chat.findViewById(R.id.input)).setText("h");
        // Entering a single letter makes the app push a typing status to Sara.
        waitFor(() -> statusPushed(sara, "typing"));

        ((TextView) chat.findViewById(R.id.input)).setText("hi");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor(() -> stored("hi") != null && stored("hi").realmGet$state() == 1);
        // Polls Sara's pushes again so that my "hi", the newest PV_MESSAGE, is in the list. Its
        // localId is echoed back in the seen call, as both the id and the localId.
        pushesTo(sara);
        String localId = pushed.stream().filter(n -> "PV_MESSAGE".equals(n.get("type").getAsString()))
                .reduce((a, b) -> b).get().getAsJsonObject("pvdata").get("localId").getAsString();
        callAs(sara, "v1/pv/seen", "userId=" + me.id + "&id=" + localId + "&localId=" + localId);
        PushClient.getInstance().sync();
        RecyclerView messages = chat.findViewById(R.id.list);
        // The test lays the list out again on each check, because the tick changes only when the
        // row is rebound. The last row's state image must come from ic_tick_seen.
        waitFor(() -> {
            messages.measure(1080, 1600);
            messages.layout(0, 0, 1080, 1600);
            android.widget.ImageView tick = messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.state_1);
            return shadowOf(tick.getDrawable()).getCreatedFromResId() == R.drawable.ic_tick_seen;
        });
    }
}
