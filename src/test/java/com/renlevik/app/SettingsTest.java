/*
 * Drives the settings screens of the home activity under Robolectric: switches saved on the device
 * or the server, title rows that open pages, help-centre topics that lead to email pages, password
 * change, feedback and removing the profile picture. Helpers search the view tree depth first for
 * a view with an exact text, climb from it to something clickable, and send touches to expandable
 * help rows. addVerifiedEmail and send put an email through the app's own request manager without
 * the screens, for tests that need a verified email beforehand.
 */
package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.actions.EmailChangeListener;
import com.renlevik.app.activity.MediaPickerActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.ImageUploadResult;
import com.renlevik.app.model.Success;
import com.renlevik.app.model.User;
import com.renlevik.app.util.CacheManager;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.settings.SettingsProfileFragment;
import com.renlevik.app.fragment.settings.SettingsVerifyEmailFragment;
import com.renlevik.app.view.EditTextWrapperView;

import app.net.request.RequestBuilder;
import app.net.request.RequestManager;
import app.net.request.ResponseHandler;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A 2000dp-tall screen lets the settings lists lay out more rows, since RecyclerView creates views
 * only for rows that fit and find can see only those views.
 */
@Config(qualifiers = "h2000dp")
public class SettingsTest extends AppTest {
    /** The home screen with its options menu item "Settings" chosen. */
    static RenlevikActivity openSettings() {
        // Menu item 0 of the home screen's options menu is the one the tests treat as Settings.
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class).setup().get();
        shadowOf(home).clickMenuItem(0);
        ShadowLooper.idleMainLooper();
        return home;
    }

    static Fragment shown(RenlevikActivity home) {
        // The settings page currently in the container, used to check which page a step led to.
        return home.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** The view showing exactly this text, or null. */
    static TextView find(View v, String text) {
        // Preorder search returning the first match; the text must equal the view's text in full,
        // and text must not be null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** The text on the screen: in the activity (snackbars too) or in a dialog over it. */
    static TextView onScreen(RenlevikActivity home, String text) {
        // Dialogs live in their own window outside the activity's decor view, so each
        // DialogFragment's view is searched when the decor view has no match.
        TextView t = find(home.getWindow().getDecorView(), text);
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (t == null && f instanceof DialogFragment && f.getView() != null)
                t = find(f.getView(), text);
        return t;
    }

    /** Types into a bound input field of the shown page. */
    static void type(RenlevikActivity home, int id, String text) {
        ((EditTextWrapperView) home.findViewById(id)).setText(text);
    }

    /** Touches a help topic so that it opens, as a finger does in the expandable list. */
    static void expand(RenlevikActivity home, String topic) {
        // The assert fails with the topic as message when the row is not on screen.
        View v = find(home.findViewById(R.id.settings), topic);
        assertNotNull(topic, v);
        // Climbs to the row that is a direct child of the list, so its left and top are in the
        // list's own coordinates.
        while (!(v.getParent() instanceof RecyclerView))
            v = (View) v.getParent();
        RecyclerView list = (RecyclerView) v.getParent();
        float x = v.getLeft() + 5, y = v.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at a point 5 px inside the row reach the list's touch
        // handling, which a plain performClick would not.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row or button that shows this text, as a finger on it would. */
    static void tap(RenlevikActivity home, String text) {
        // Searches the settings page first and falls back to the whole screen and dialogs.
        View v = find(home.findViewById(R.id.settings), text);
        if (v == null)
            v = onScreen(home, text);
        assertNotNull(text, v);
        // Climbs from the text to the nearest view with a click listener, which may be the text
        // view itself.
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Preorder search for the first view of the given class, or null.
     */
    static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v))
            return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null)
                    return t;
            }
        return null;
    }

    @Test
    public void switchesAreSavedOnTheDeviceOrOnTheServer() {
        long me = loginNewUser().id;
        RenlevikActivity home = openSettings();
        assertEquals("Settings", home.getTitle().toString());

        tap(home, "Auto play videos");
        // The autoplay switch is stored only on the device and synchronously, so it is checked
        // right after the tap without waiting.
        assertEquals("false", Hawk.get("AUTO_PLAY_VIDEOS"));
        tap(home, "Radar enabled");
        // The radar switch must reach both the server's preference and the device copy.
        waitFor(() -> "false".equals(server.preference(me, "RADAR_ENABLED")) && "false".equals(Hawk.get("RADAR_ENABLED")));
        tap(home, "Private account");
        waitFor(() -> "true".equals(server.preference(me, "PRIVATE_ACCOUNT")) && AppSession.getCurrentUser().privateAccount);

        // Position 2 of the first spinner on the page stores the value NONE in both places.
        first(home.findViewById(R.id.settings), Spinner.class).setSelection(2);
        waitFor(() -> "NONE".equals(server.preference(me, "PV_PUBLIC_ACCESS")) && "NONE".equals(Hawk.get("PV_PUBLIC_ACCESS")));
    }

    @Test
    public void titleRowsOpenTheirPages() {
        loginNewUser();
        RenlevikActivity home = openSettings();
        tap(home, "About app");
        assertEquals("About app", home.getTitle().toString());
        assertNotNull(find(home.findViewById(R.id.settings), "Terms"));

        // Back returns from the About page to the main settings list before the next tap.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(home, "Edit profile");
        assertTrue(shown(home) instanceof SettingsProfileFragment);
        home.findViewById(R.id.btn_change_picture).performClick();  // a new photo comes from the picker
        // The picture button opens a choice of actions before the picker starts.
        ChatTest.choose("Change profile photo");
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
    }

    @Test
    public void theHelpCentreLeadsToAddingAnEmailThatIsThenVerified() {
        loginNewUser();
        RenlevikActivity home = openSettings();
        tap(home, "Help centre");
        assertEquals("Frequently asked questions", home.getTitle().toString());
        // Inside the help centre, Settings is a topic group rather than the settings screen.
        tap(home, "Settings");
        expand(home, "How do I add an email address?");
        tap(home, "Add email");
        assertEquals("Add email", home.getTitle().toString());

        // nanoTime makes the address unique, so a run never collides with an address already on
        // the server.
        String email = "me" + System.nanoTime() + "@mail.example";
        type(home, R.id.inputEmail, email);
        type(home, R.id.inputPassword, "secret1");
        type(home, R.id.inputConfirmPassword, "secret2");
        home.findViewById(R.id.addEmailButton).performClick();
        waitFor(() -> onScreen(home, "The passwords do not match.") != null);

        type(home, R.id.inputConfirmPassword, "secret1");
        home.findViewById(R.id.addEmailButton).performClick();
        waitFor(() -> shown(home) instanceof SettingsVerifyEmailFragment);
        assertNotNull(find(home.findViewById(R.id.settings), email));
        // The code comes from the server's record for that email, as if read from the mail.
        type(home, R.id.input_code, server.emailToken(email));
        home.findViewById(R.id.btn_verify).performClick();
        waitFor(() -> onScreen(home, "Your email address has been verified.") != null);
        assertTrue(AppSession.getCurrentUser().emailVerified);
    }

    /** Adds and verifies an email through the app's own requests and their listener. */
    static String addVerifiedEmail() {
        // Unique address, as in the help-centre test; both requests use the password secret1.
        String email = "me" + System.nanoTime() + "@mail.example";
        send("SETTINGS_ADD_EMAIL", email, ApiClient.getApi().addEmail(email, "secret1", "secret1"));
        send("SETTINGS_VERIFY_EMAIL", email, ApiClient.getApi().verifyEmail(email, server.emailToken(email)));
        assertTrue(AppSession.getCurrentUser().emailVerified);
        return email;
    }

    static void send(String tag, String email, retrofit2.Call<Success> call) {
        // A one-element array so that the anonymous handler can set the flag the waiting lambda
        // reads.
        boolean[] done = {false};
        // The handler is registered under the tag before the request is enqueued, so its
        // completion cannot be missed; a result and an error both end the wait.
        RequestManager.registerHandler(tag, new ResponseHandler() {
            public void onResult(String id, int type, Object result, Object extra) { done[0] = true; }
            public void onError2(String id, int type, int code, ResponseBody body, Object extra) { done[0] = true; }
        });
        RequestBuilder<Success> request = RequestManager.newRequest(tag);
        // EmailChangeListener handles the response as the screens' requests do, and the email is
        // its tag.
        request.setHandler(EmailChangeListener.getInstance());
        request.setTag(email);
        request.enqueue(call);
        waitFor(() -> done[0]);
    }

    @Test
    public void aVerifiedEmailIsRemovedWithTheAccountPassword() {
        loginNewUser();
        String email = addVerifiedEmail();
        RenlevikActivity home = openSettings();
        tap(home, "Help centre");
        tap(home, "Settings");
        expand(home, "How do I remove my email address?");
        tap(home, "Remove email");
        assertNotNull(find(home.findViewById(R.id.settings), email));

        // A three-character password is rejected with the length message before any removal.
        type(home, R.id.password, "123");
        // On this page the button with id cancel carries out the removal.
        home.findViewById(R.id.cancel).performClick();
        waitFor(() -> onScreen(home, "Your password must be 6 to 20 characters long.") != null);
        type(home, R.id.password, "secret1");
        home.findViewById(R.id.cancel).performClick();
        waitFor(() -> onScreen(home, "Your email address has been removed.") != null);
    }

    @Test
    public void thePasswordIsChangedAndAMismatchRefused() {
        loginNewUser();
        RenlevikActivity home = openSettings();
        // No settings row or help topic links page 8; this is the app's own router for it.
        CacheManager.handlePreferenceClick(home, 8, null, null);
        // The page appears only after the router has shown it, so the wait checks that the field
        // is both present and shown.
        waitFor(() -> home.findViewById(R.id.old_password) != null && home.findViewById(R.id.old_password).isShown());
        type(home, R.id.old_password, "secret1");
        type(home, R.id.password, "newpass1");
        type(home, R.id.password_confirm, "newpass2");
        home.findViewById(R.id.sendCode).performClick();
        waitFor(() -> onScreen(home, "The passwords do not match.") != null);

        type(home, R.id.password_confirm, "newpass1");
        home.findViewById(R.id.sendCode).performClick();
        waitFor(() -> onScreen(home, "Your password has been changed.") != null);
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() {
        long me = loginNewUser().id;
        RenlevikActivity home = openSettings();
        tap(home, "Send feedback");
        // Sending with the field empty must be refused on the device.
        home.findViewById(R.id.btnSend).performClick();
        waitFor(() -> onScreen(home, "Please write your message.") != null);

        type(home, R.id.inputFeedback, "The radar found my friends");
        home.findViewById(R.id.btnSend).performClick();
        waitFor(() -> onScreen(home, "Thank you for your feedback.") != null);
        // The server's newest feedback entry starts with the sender's id and the message.
        assertTrue(server.feedback().get(server.feedback().size() - 1).startsWith(me + ": The radar found my friends"));
    }

    @Test
    public void theProfilePictureIsRemovedFromTheProfilePage() throws Exception {
        loginNewUser();
        ImageUploadResult upload = ApiClient.getApi().addProfilePicture(RequestBody.create(
                MediaType.parse("image/jpeg"), new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3})).execute().body();
        User user = AppSession.getCurrentUser();
        // The session user gets the uploaded path so the profile page has a photo to remove.
        user.profilePicture = upload.path;
        AppSession.setCurrentUser(user);

        RenlevikActivity home = openSettings();
        tap(home, "Edit profile");
        home.findViewById(R.id.profile_picture).performClick();
        ShadowLooper.idleMainLooper();
        tap(home, "Remove photo");
        // Remove photo opens a confirmation, and Remove confirms it.
        tap(home, "Remove");
        waitFor(() -> onScreen(home, "Your photo has been removed.") != null);
        // Removal must also clear the picture from the session user.
        assertNull(AppSession.getCurrentUser().profilePicture);
    }
}
