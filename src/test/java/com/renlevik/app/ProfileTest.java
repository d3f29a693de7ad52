/*
 * Exercises the profile screens under Robolectric against the test server that AppTest provides:
 * the own profile tab and its editor, other users' profiles, the options menu, admin actions,
 * radar-limited profiles, follow requests, viewers and following back from notifications. Each
 * test creates its users with loginNewUser, which leaves the device logged in as the newest one,
 * so the order of those calls decides who acts. Helpers open a ProfileActivity and wait for its
 * data to load, drive its popup menu and the dialog fragment tagged "DIALOG", and lay out a
 * RecyclerView so that its rows exist.
 */
package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Spanned;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.activity.EditProfileActivity;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.RenlevikProfileFragment;
import com.renlevik.app.misc.UrlLinkSpan;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.User;
import com.renlevik.app.util.BitmapUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {
    /**
     * Wraps a string as a text/plain request body, the form editProfile takes for its text fields.
     */
    static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A second user on the server who wrote a bio; the device is then logged in as someone else. */
    static Login otherUser(String bio) throws Exception {
        // Logs the device in as a fresh user, so the editProfile call below changes that user's
        // bio.
        Login other = loginNewUser();
        // A null bio skips the edit, so the user keeps whatever bio the server gives new accounts.
        if (bio != null)
            ApiClient.getApi().editProfile(null, null, text(bio), null, null).execute();
        return other;
    }

    /**
     * Runs the activity through setup, then waits until the name field no longer shows "-", so the
     * loaded user data is on screen before callers read it.
     */
    static ProfileActivity open(Intent intent) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        waitFor(() -> !"-".equals(((TextView) profile.findViewById(R.id.name)).getText().toString()));
        return profile;
    }

    /** Logs this device in again as a user made earlier. */
    static Login relogin(Login who) throws Exception {
        // Logs in with the password secret1; onLogin then makes the returned login the device's
        // session, so later API calls and screens act as that user.
        Login got = ApiClient.getApi().login(who.username, "secret1").execute().body();
        AppSession.onLogin(got);
        return got;
    }

    /** Opens the profile's options menu. */
    static Menu menu(ProfileActivity profile) {
        profile.findViewById(R.id.options).performClick();
        // The click only posts the popup, so the main looper must run before ShadowPopupMenu can
        // return it.
        ShadowLooper.idleMainLooper();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** Picks an item of the options menu, as a tap on it does. */
    static void pick(ProfileActivity profile, int item) {
        // Opens a fresh menu each time, so the item reflects the current state. Flags 0 run the
        // item's handler just as a tap does; idling afterwards lets posted work run.
        menu(profile).performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Taps a button (ok, R.id.cancel, R.id.neutral) of the dialog on screen. */
    static void dialogButton(ProfileActivity profile, int button) {
        // Idling first lets the fragment transaction that shows the dialog commit; without it
        // findFragmentByTag would return null.
        ShadowLooper.idleMainLooper();
        DialogFragment d = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("DIALOG");
        d.getDialog().findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Raw view id that the tests pass to dialogButton; each use is followed by a wait for the
     * action the dialog started.
     */
    static final int OK = 2131296429;

    /** The follow button of the first notification, once the list has laid it out. */
    static TextView followButton(RecyclerView rows) {
        // A RecyclerView creates child views only during layout, so without this measure and
        // layout pass getChildCount stays 0 even with loaded data. It returns null while there are
        // no rows yet, which lets waitFor poll for it.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        return rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(R.id.follow);
    }

    static Intent byId(long id) {
        // An empty user carrying only the id, so the profile must load everything else from the
        // server.
        return new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user", User.newEmptyUser(id));
    }

    static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileTabShowsTheOwnNameAndOpensTheEditor() {
        Login me = loginNewUser();
        // The page extra 3 makes the home screen start on the tab holding RenlevikProfileFragment;
        // the loop below finds it among the added fragments, and if none is found the test fails
        // on the null tab.
        ActivityController<RenlevikActivity> started = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 3)).setup();
        RenlevikActivity home = started.get();
        RenlevikProfileFragment tab = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof RenlevikProfileFragment) tab = (RenlevikProfileFragment) f;
        assertEquals(me.name, ((TextView) tab.getView().findViewById(R.id.user_name)).getText().toString());
        tab.getView().findViewById(R.id.edit_profile).performClick();
        // The edit button starts an activity rather than swapping fragments, so the next started
        // intent must target the editor.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());

        // a picture added in the editor shows on the tab when it is back (the server's crop address)
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
        // This click starts an activity for result; its intent is reused below to deliver a result
        // to it.
        edit.findViewById(2131296677).findViewById(2131296676).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Set before the result arrives, so a 60 by 60 bitmap is in place when the editor handles
        // the picked image.
        BitmapUtils.BitmapHolder.bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, null);
        // One picture on the session user means the upload has finished.
        waitFor(() -> AppSession.getCurrentUser().pictures.length == 1);
        // Pausing and resuming the home activity stands for returning to the tab, which then
        // refreshes its header.
        started.pause().resume();
        ImageView photo = tab.getView().findViewById(R.id.user_photo);
        waitFor(() -> {
            // Each poll runs 100 ms of main-looper work so that image loading can post its
            // drawable; the photo counts as loaded once its drawable is not the default user
            // image.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return photo.getDrawable() != null && shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.img_user_default;
        });
    }

    @Test
    public void anotherUsersProfileShowsNameBioAndCountsByIdByUsernameAndLoggedOut() throws Exception {
        // The bio holds a mention and a link so that both link spans and plain text can be
        // checked.
        Login other = otherUser("Hi @friend, see https://example.org/me");
        // Switches the device to a third user, so the profile is seen as a stranger's.
        loginNewUser();

        ProfileActivity profile = open(byId(other.id));
        assertEquals(other.name, text(profile, R.id.name));
        assertEquals("@" + other.username, text(profile, R.id.username));
        CharSequence bio = ((TextView) profile.findViewById(R.id.bio)).getText();
        UrlLinkSpan[] links = ((Spanned) bio).getSpans(0, bio.length(), UrlLinkSpan.class);
        // The link ends the bio, so the text from the first UrlLinkSpan's start to the end must be
        // exactly that link.
        assertEquals("https://example.org/me", bio.subSequence(((Spanned) bio).getSpanStart(links[0]), bio.length()).toString());
        assertTrue(bio.toString().startsWith("Hi @friend"));
        assertEquals("0", text(profile, R.id.follower_count));

        // Opening by username alone must resolve the same user.
        profile = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("username", other.username));
        assertEquals(other.name, text(profile, R.id.name));

        // A logged-out device must still load the profile by id.
        AppSession.logout();
        profile = open(byId(other.id));
        assertEquals(other.name, text(profile, R.id.name));
    }

    @Test
    public void blockThenUnblockFromTheMenuAndShareTheLink() throws Exception {
        Login other = otherUser(null);
        loginNewUser();
        ProfileActivity profile = open(byId(other.id));

        pick(profile, R.id.action_block);
        dialogButton(profile, OK);
        // The block item's title changes to the string with this raw resource id once the block
        // has succeeded.
        String unblock = profile.getString(2131625031);
        waitFor(() -> menu(profile).findItem(R.id.action_block).getTitle().toString().equals(unblock));
        // Unblocking needs no dialog, so the title reverts without a dialogButton call.
        pick(profile, R.id.action_block);  // unblock runs at once
        waitFor(() -> !menu(profile).findItem(R.id.action_block).getTitle().toString().equals(unblock));

        // Clears earlier starts so the next started activity is the share chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pick(profile, R.id.action_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT, and its text is the profile
        // link ending in the user's id.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://social.example/user/" + other.id, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anAdminBansOneUserAndSuspendsAnother() throws Exception {
        // Both targets are created first because loginNewUser leaves the device on the admin, who
        // acts on both.
        Login banned = otherUser(null), suspended = otherUser(null);
        Login admin = loginNewUser();
        server.setAdmin(admin.id, true);
        // debugMode is static session state, so the finally block resets it and later tests do not
        // see the admin items.
        AppSession.debugMode = true;  // the test build shows the admin items
        try {
            ProfileActivity profile = open(byId(banned.id));
            pick(profile, R.id.action_ban);
            dialogButton(profile, OK);
            waitFor(() -> "banned".equals(server.status(banned.id)));
            // The toast must carry the server's reply text rather than an error message.
            waitFor(() -> "User banned".equals(ShadowToast.getTextOfLatestToast()));  // the server's message, no error

            profile = open(byId(suspended.id));
            pick(profile, R.id.action_suspend);
            dialogButton(profile, R.id.neutral);  // 72 hours
            waitFor(() -> "suspended".equals(server.status(suspended.id)));
        } finally {
            AppSession.debugMode = false;
        }
    }

    @Test
    public void aRadarProfilePictureIsReported() throws Exception {
        Login other = otherUser(null);
        loginNewUser();
        // The radarLimited extra gives the profile the report_user button used below.
        ProfileActivity profile = open(byId(other.id).putExtra("radarLimited", true));
        profile.findViewById(R.id.report_user).performClick();
        dialogButton(profile, OK);
        // The server logs each report as a line ending in the reported id and the reason.
        waitFor(() -> server.reports().stream().anyMatch(r -> r.endsWith(other.id + ": INAPPROPRIATE_PICTURE")));
        waitFor(() -> SettingsTest.find(profile.getWindow().getDecorView(), "Report sent") != null);  // the server's message
    }

    @Test
    public void aRadarProfileIsFollowedAndItsButtonWorksAgain() throws Exception {
        Login other = otherUser(null);
        Login me = loginNewUser();
        // The user is built by hand rather than with byId so that its empty picture array can be
        // set.
        User seen = User.newEmptyUser(other.id);
        seen.pictures = new String[0];  // the radar's card carries the pictures: no reload
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProfileActivity.class).putExtra("user", seen).putExtra("radarLimited", true)).setup().get();
        View follow = profile.findViewById(R.id.follow);
        follow.performClick();
        // The follow button is disabled while the request runs and enabled again when it returns,
        // so clicks cannot overlap.
        assertTrue(!follow.isEnabled());
        waitFor(follow::isEnabled);
        // The server's view of the other user as seen by me must record the follow state FOLLOW in
        // the fs field.
        assertEquals("FOLLOW", server.userAs(other.id, me.id).get("fs").getAsString());
    }

    @Test
    public void aFollowRequestIsAcceptedAndAnotherRejectedOnTheProfile() throws Exception {
        Login me = loginNewUser();
        // togglePublicity runs as me before the two follows, so their follows show on the profile
        // as pending requests.
        ApiClient.getApi().togglePublicity(null).execute();
        Login asker = loginNewUser();
        // Each follow is sent by the user logged in just before it: first asker, then other.
        ApiClient.getApi().follow(me.id).execute();
        Login other = loginNewUser();
        ApiClient.getApi().follow(me.id).execute();
        relogin(me);

        ProfileActivity profile = open(byId(asker.id));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.pending_follow_root).getVisibility());
        profile.findViewById(R.id.pending_follow_accept).performClick();
        // After accepting, the reject button goes and the accept button stays visible.
        waitFor(() -> profile.findViewById(R.id.pending_follow_reject).getVisibility() == View.GONE
                && profile.findViewById(R.id.pending_follow_accept).getVisibility() == View.VISIBLE);

        ProfileActivity second = open(byId(other.id));
        second.findViewById(R.id.pending_follow_reject).performClick();
        waitFor(() -> second.findViewById(R.id.pending_follow_accept).getVisibility() == View.GONE);

        // Reopening the asker's profile shows no pending request left.
        assertEquals(View.GONE, open(byId(asker.id)).findViewById(R.id.pending_follow_root).getVisibility());
        ProfileActivity own = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // A profile opened without an extra is the own one; only the accepted request counts as a
        // follower.
        waitFor(() -> text(own, R.id.follower_count).equals("1"));
    }

    @Test
    public void theOwnProfileSaysWhoViewedIt() throws Exception {
        Login me = loginNewUser();
        String viewer = null;
        // Each new user fetches me's profile once, so the server records three views.
        for (int i = 0; i < 3; i++) {
            viewer = loginNewUser().name;
            ApiClient.getApi().userInfo(me.id, null).execute();
        }
        String last = viewer;
        relogin(me);
        ProfileActivity own = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        waitFor(() -> own.findViewById(R.id.viewers_root).getVisibility() == View.VISIBLE);
        // Only the last viewer's name is asserted to appear in the viewers text.
        assertTrue(text(own, R.id.viewers_text).contains(last));
    }

    @Test
    public void aFollowerIsFollowedBackAndUnfollowedFromTheNotifications() throws Exception {
        Login me = loginNewUser();
        Login fan = loginNewUser();
        ApiClient.getApi().follow(me.id).execute();
        relogin(me);
        // Page 1 opens the home screen on the notifications, where the follow of fan appears as a
        // row.
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 1)).setup().get();
        RecyclerView list = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof com.renlevik.app.fragment.NotificationsFragment) list = f.getView().findViewById(R.id.list);
        RecyclerView rows = list;
        waitFor(() -> followButton(rows) != null);
        // The button's text before any click; unfollowing must bring it back.
        String none = followButton(rows).getText().toString();

        followButton(rows).performClick();
        waitFor(() -> followButton(rows).getText().toString().equals(home.getString(R.string.follow_followed)));
        ProfileActivity profile = open(byId(fan.id));
        // Following back makes the message button on the fan's profile visible.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.send_message).getVisibility());

        followButton(rows).performClick();
        waitFor(() -> followButton(rows).getText().toString().equals(none));
        // After unfollowing, a freshly opened profile hides the message button again.
        assertEquals(View.GONE, open(byId(fan.id)).findViewById(R.id.send_message).getVisibility());
    }
}
