package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.net.request.RequestManager;

import com.renlevik.app.activity.AuthenticationActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.dialog.BannedUserDialog;
import com.renlevik.app.fragment.ReasonsFragment;
import com.renlevik.app.fragment.RenlevikProfileFragment;
import com.renlevik.app.fragment.auth.AuthDeleteAccountFragment;
import com.renlevik.app.fragment.auth.AuthDeprecatedFragment;
import com.renlevik.app.fragment.auth.AuthPhoneFragment;
import com.renlevik.app.fragment.auth.AuthPhoneVerifyFragment;
import com.renlevik.app.fragment.auth.AuthProfileSetFragment;
import com.renlevik.app.fragment.auth.AuthSelectCountryFragment;
import com.renlevik.app.fragment.auth.AuthSmsVerifyFragment;
import com.renlevik.app.fragment.auth.AuthUsernameSetFragment;
import com.renlevik.app.fragment.settings.SettingsChangePasswordFragment;
import com.renlevik.app.intentservice.RegisterService;
import com.renlevik.app.model.Login;
import com.renlevik.app.view.EditTextWrapperView;

import okhttp3.MediaType;
import okhttp3.RequestBody;


import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign-in, registration, login, password, logout and account deletion, through the real screens. */
@Config(shadows = AccountTest.WorkKeepingJobScheduler.class)
public class AccountTest extends AppTest {

    /** Robolectric's JobScheduler drops a JobIntentService's work; this one keeps it for runRegisterJobs(). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static, so it is shared by every test; noWork clears it after each one.
         */
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is recorded and the job is still handed to the normal shadow.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    @After
    public void noWork() {
        WorkKeepingJobScheduler.work.clear();
    }

    /** Does the RegisterService work the app enqueued, as the system would. */
    private static void runRegisterJobs() {
        RegisterService service = Robolectric.setupService(RegisterService.class);
        // Iterates a copy, so work enqueued while handling cannot break the loop; all of it, new
        // items included, is cleared afterwards.
        for (Intent i : new ArrayList<>(WorkKeepingJobScheduler.work))
            ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, i));
        WorkKeepingJobScheduler.work.clear();
    }

    private static Intent nextStarted() {
        // Each call takes the next intent off the queue; once read it is gone.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts an activity of the type (others it starts meanwhile are skipped). */
    private static Intent waitForStart(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Started intents of other types are read and lost, so a later waitForStart cannot
            // find them.
            for (Intent i = nextStarted(); i != null; i = nextStarted())
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName()))
                    return (next[0] = i) != null;
            return false;
        });
        return next[0];
    }

    /** Whether a view under the root (the activity's window, a dialog's view) shows the text. */
    private static boolean shows(View root, String text) {
        // Hidden views count as not showing, even with the same text.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
            return true;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                if (shows(((ViewGroup) root).getChildAt(i), text))
                    return true;
        return false;
    }

    private static void waitForText(Activity a, String text) {
        waitFor(() -> shows(a.getWindow().getDecorView(), text));
    }

    /**
     * The dialog with an OK button that the app shows (DialogUtils' tag) in a fragment manager,
     * once it is up; the progress dialog that may come first has the same tag.
     */
    private static DialogFragment waitForDialog(FragmentManager fm) {
        // The fragment is looked up again on every check, because the progress dialog with the
        // same tag is replaced; only the final dialog has an OK button.
        waitFor(() -> fm.findFragmentByTag("DIALOG") instanceof DialogFragment
                && ((DialogFragment) fm.findFragmentByTag("DIALOG")).getView() != null
                && ((DialogFragment) fm.findFragmentByTag("DIALOG")).getView().findViewById(R.id.ok) != null);
        return (DialogFragment) fm.findFragmentByTag("DIALOG");
    }

    private static void setText(Activity a, int wrapperId, String text) {
        ((EditTextWrapperView) a.findViewById(wrapperId)).setText(text);
        // Idling runs text watchers and posted work before the next step.
        ShadowLooper.idleMainLooper();
    }

    private static Intent authPage(int page) {
        return new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class).putExtra("initialPage", page);
    }

    /** Logs in through the app's API (as loginNewUser does) and tells whether the server took it. */
    private static boolean serverAccepts(String identifier, String password) throws Exception {
        // Goes through the app's own API, so the server sees an ordinary login request.
        return ApiClient.getApi().login(identifier, password).execute().body().success;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment page(FragmentActivity a) {
        // Runs pending transactions, so a page that was just committed is found.
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static <T extends Fragment> T waitForPage(FragmentActivity a, Class<T> type) {
        waitFor(() -> type.isInstance(page(a)));
        return type.cast(page(a));
    }

    private static void click(Activity a, int id) {
        assertTrue(a.findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewPhoneUserRegistersThroughTheWizardAndReachesHome() {
        SignInActivity signIn = open(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        click(signIn, R.id.phone_sign_in);
        AuthenticationActivity auth = open(AuthenticationActivity.class, waitForStart(AuthenticationActivity.class));

        // the country comes from the list page, found through the search field
        click(auth, R.id.countryName);
        waitForPage(auth, AuthSelectCountryFragment.class);
        ((SearchView) auth.findViewById(R.id.search)).setQuery("Iran", false);
        RecyclerView countries = page(auth).getView().findViewById(R.id.list);
        // Waits for the filtered data and for a laid-out row, since the click needs a child view.
        waitFor(() -> countries.getAdapter().getItemCount() >= 1 && countries.getChildCount() >= 1);
        countries.getChildAt(0).performClick();
        waitFor(() -> "Iran".equals(((TextView) auth.findViewById(R.id.countryName)).getText().toString()));
        assertEquals("+98", ((TextView) auth.findViewById(R.id.countryCode)).getText().toString());

        // an empty number is refused
        click(auth, R.id.submit);
        waitForToast("Enter a valid phone number");

        type(auth, R.id.phone_field, "9127364019");
        click(auth, R.id.submit);
        AuthPhoneVerifyFragment verify = waitForPage(auth, AuthPhoneVerifyFragment.class);
        String code = server.activationCode("+989127364019");
        // The code must be four digits long.
        assertEquals(4, code.length());

        // a wrong code shows the server's refusal; after two minutes the code can be sent again
        type(auth, R.id.code_field, code.equals("1111") ? "2222" : "1111");
        waitForToast("Wrong code");
        // two minutes pass (the screen counts them by the wall clock, which the looper doesn't move)
        ReflectionHelpers.setField(verify, "resendStartTime", System.currentTimeMillis() - 121_000);
        // A second on the looper lets the screen's timer tick and see the elapsed time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView timer = auth.findViewById(R.id.timer);
        assertEquals(auth.getString(R.string.resend_activation_code), timer.getText().toString());
        timer.performClick();
        // After a resend the timer counts down again, so it reads 2:00 or 1:xx.
        waitFor(() -> timer.getText().toString().matches("[12]:[0-9]{2}"));

        type(auth, R.id.code_field, code);
        click(auth, R.id.submit);
        waitForPage(auth, AuthProfileSetFragment.class);
        assertTrue(AppSession.isLoggedIn());
        // The session's token is sent as a header on every request.
        assertEquals(((Login) AppSession.getCurrentUser()).token, RequestManager.getHeader("X-ODD-TOKEN"));

        type(auth, R.id.name_input, "Sara Ahmadi");
        click(auth, R.id.submit);
        // Saving the name goes through RegisterService's job, which the test runs by hand.
        runRegisterJobs();
        waitForPage(auth, AuthUsernameSetFragment.class);
        assertEquals("Sara Ahmadi", AppSession.getCurrentUser().name);

        // the first suggestion is filled in; the longest one, tapped, is saved whole
        EditText field = auth.findViewById(R.id.field);
        waitFor(() -> field.getText().length() > 0);
        ViewGroup chips = auth.findViewById(R.id.suggestions);
        View longest = chips.getChildAt(0);
        for (int i = 1; i < chips.getChildCount(); i++)
            if (chips.getChildAt(i).getTag().toString().length() > longest.getTag().toString().length()) longest = chips.getChildAt(i);
        longest.performClick();
        String username = longest.getTag().toString();
        click(auth, R.id.save);
        waitForStart(RenlevikActivity.class);
        assertEquals(username, AppSession.getCurrentUser().username);
    }

    @Test
    public void aUserLogsInWithUsernameAndPassword() {
        server.createUser("+989120000001", "mina_k", "Mina", "secret1");
        AuthenticationActivity auth = open(AuthenticationActivity.class, authPage(5));

        setText(auth, R.id.inputEmail, "mina_k");
        // A three-letter password is refused on the screen with the validation message, before any
        // request.
        setText(auth, R.id.inputPassword, "abc");
        click(auth, R.id.btnLogin);
        waitForText(auth, auth.getString(R.string.validation_user_password));

        // A well-formed but wrong password reaches the server, and the server's message is shown.
        setText(auth, R.id.inputPassword, "secret2");
        click(auth, R.id.btnLogin);
        waitForText(auth, "Wrong username or password");
        assertFalse(AppSession.isLoggedIn());

        setText(auth, R.id.inputPassword, "secret1");
        click(auth, R.id.btnLogin);
        waitForStart(RenlevikActivity.class);
        assertEquals("mina_k", AppSession.getCurrentUser().username);
    }

    @Test
    public void aForgottenPasswordIsResetByAnSmsCode() throws Exception {
        server.createUser("+989125318842", "reza_p", "Reza", "secret1");
        AuthenticationActivity auth = open(AuthenticationActivity.class, authPage(5));
        click(auth, R.id.btnForgot);
        waitForPage(auth, AuthPhoneFragment.class);

        // Entered in the local form with a leading 0; the code is read for the international form.
        setText(auth, R.id.input_phone, "09125318842");
        click(auth, R.id.btn_register);
        waitForPage(auth, AuthSmsVerifyFragment.class);
        setText(auth, R.id.input_code, server.activationCode("+989125318842"));  // four digits send it
        waitForPage(auth, SettingsChangePasswordFragment.class);

        // the two new passwords must match
        setText(auth, R.id.password, "newpass1");
        setText(auth, R.id.password_confirm, "newpass2");
        click(auth, R.id.sendCode);
        waitForText(auth, auth.getString(R.string.password_mismatch));

        setText(auth, R.id.password_confirm, "newpass1");
        click(auth, R.id.sendCode);
        DialogFragment done = waitForDialog(auth.getSupportFragmentManager());
        done.getView().findViewById(R.id.ok).performClick();
        waitForStart(RenlevikActivity.class);

        // After the reset the old password no longer works.
        assertFalse(serverAccepts("reza_p", "secret1"));
        assertTrue(serverAccepts("reza_p", "newpass1"));
    }

    @Test
    public void googleSignInOpensTheProfilePageForANewUserAndHomeForAKnownOne() throws Exception {
        SignInActivity signIn = open(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        // The account is added before the click so the picker has one to offer.
        shadowOf(AccountManager.get(signIn)).addAccount(new Account("leila.g@gmail.com", "com.google"));
        click(signIn, R.id.google_sign_in);
        Intent picker = shadowOf(signIn).getNextStartedActivityForResult().intent;
        // The picker's own intent comes back as the result data.
        shadowOf(signIn).receiveResult(picker, Activity.RESULT_OK, picker);

        assertEquals(24, waitForStart(AuthenticationActivity.class).getIntExtra("initialPage", 0));
        assertEquals(Login.LoginStatus.VERIFIED, ((Login) AppSession.getCurrentUser()).status);

        // once the profile is complete, the next start signs in with the same account and goes home
        ApiClient.getApi().editProfile(RequestBody.create(MediaType.parse("text/plain"), "Leila"), null, null, null, null).execute();
        ApiClient.getApi().addUsername("leila_g", null).execute();
        open(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
        waitForStart(RenlevikActivity.class);
        assertEquals(Login.LoginStatus.ACTIVE, ((Login) AppSession.getCurrentUser()).status);
    }

    @Test
    public void logoutFromTheProfileTabReturnsToSignIn() throws Exception {
        Login login = loginNewUser();
        RenlevikActivity home = open(RenlevikActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class));
        // The last matching fragment is the one used.
        RenlevikProfileFragment profile = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof RenlevikProfileFragment)
                profile = (RenlevikProfileFragment) f;
        assertTrue(profile.getView().findViewById(R.id.logout).performClick());
        waitForDialog(home.getSupportFragmentManager()).getView().findViewById(R.id.ok).performClick();

        waitForStart(SignInActivity.class);
        assertFalse(AppSession.isLoggedIn());
        // Logout leaves the token header empty, not missing.
        assertEquals("", RequestManager.getHeader("X-ODD-TOKEN"));
        assertFalse(serverAccepts(login.username, "wrong1"));
    }

    @Test
    public void anEndedOrBannedSessionSignsOutAndAnOldAppIsAskedToUpdate() {
        Login login = loginNewUser();
        server.endSessions(login.id);
        open(RenlevikActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class));
        // An ended session reaches sign-in with "theEnd" set.
        assertTrue(waitForStart(SignInActivity.class).getBooleanExtra("theEnd", false));
        assertFalse(AppSession.isLoggedIn());

        login = loginNewUser();
        server.setBanned(login.id, true);
        open(RenlevikActivity.class, new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class));
        waitForStart(SignInActivity.class);
        assertFalse(AppSession.isLoggedIn());

        // One version above the app's forces the update page; finally puts it back even if an
        // assertion fails.
        server.minVersionCode = AppSession.getVersionCode() + 1;
        try {
            open(SignInActivity.class, new Intent(RuntimeEnvironment.getApplication(), SignInActivity.class));
            Intent deprecated = waitForStart(AuthenticationActivity.class);
            assertEquals(11, deprecated.getIntExtra("initialPage", 0));
            assertTrue(page(open(AuthenticationActivity.class, deprecated)) instanceof AuthDeprecatedFragment);
        } finally {
            server.minVersionCode = 0;
        }
    }

    @Test
    public void deletingTheAccountAsksAReasonAndSignsOut() throws Exception {
        Login login = loginNewUser();
        AuthenticationActivity auth = open(AuthenticationActivity.class, authPage(14));
        RecyclerView reasons = waitForPage(auth, ReasonsFragment.class).getView().findViewById(R.id.list);
        // Waits for all four reasons to be laid out before clicking the last.
        waitFor(() -> reasons.getChildCount() == 4);
        reasons.getChildAt(3).performClick();  // "delete my account"
        waitForPage(auth, AuthDeleteAccountFragment.class);

        // A two-letter reason is refused with the error message.
        setText(auth, R.id.inputReason, "no");
        click(auth, R.id.btnDelete);
        waitForText(auth, auth.getString(R.string.delete_reason_error));

        setText(auth, R.id.inputReason, "I have no time for it");
        click(auth, R.id.btnDelete);
        waitForStart(SignInActivity.class);
        assertFalse(AppSession.isLoggedIn());
        // After deletion the old password no longer logs in.
        assertFalse(serverAccepts(login.username, "secret1"));
    }

    @Test
    public void aBannedNumberIsToldSo() {
        server.setBanned(server.createUser("+12025550143", "banned_b", "B", "secret1"), true);
        // The controller is kept so the screen can be recreated below.
        ActivityController<AuthenticationActivity> screen = Robolectric.buildActivity(AuthenticationActivity.class, authPage(22)).setup();
        AuthenticationActivity auth = screen.get();
        type(auth, R.id.countryCode, "+1");
        type(auth, R.id.phone_field, "2025550143");
        click(auth, R.id.submit);
        DialogFragment dialog = waitForDialog(auth.getSupportFragmentManager());
        assertTrue(dialog instanceof BannedUserDialog);
        assertTrue(shows(dialog.getView(), "This number is banned"));

        // the dialog keeps its message when the screen is made again, as on a rotation
        auth = screen.recreate().get();
        assertTrue(shows(waitForDialog(auth.getSupportFragmentManager()).getView(), "This number is banned"));
    }
}
