package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.activity.AuthenticationActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.auth.AuthPhoneVerifyFragment;
import com.renlevik.app.fragment.auth.AuthProfileSetFragment;
import com.renlevik.app.fragment.auth.AuthUsernameSetFragment;
import com.renlevik.app.intentservice.RegisterService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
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

    /** Robolectric's JobScheduler drops a JobIntentService's work; this one keeps it for runJobs(). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }

    private String vmName;

    /**
     * On a device Retrofit answers on the main thread; it picks that platform by this property, once
     * per sandbox (this class's own, through its shadow), so it is set while the test runs.
     */
    @Before
    public void deviceVm() {
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
    }

    @After
    public void hostVm() {
        System.setProperty("java.vm.name", vmName);
    }

    /** Does the RegisterService work the app enqueued, as the system would. */
    private static void runRegisterJobs() {
        RegisterService service = Robolectric.setupService(RegisterService.class);
        for (Intent i : new ArrayList<>(WorkKeepingJobScheduler.work))
            ReflectionHelpers.callInstanceMethod(service, "onHandleWork", ReflectionHelpers.ClassParameter.from(Intent.class, i));
        WorkKeepingJobScheduler.work.clear();
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts and checks its class. */
    private static Intent waitForStart(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Fragment page(FragmentActivity a) {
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
        waitFor(() -> page(auth) != null && page(auth).getClass().getSimpleName().equals("AuthSelectCountryFragment"));
        ((SearchView) auth.findViewById(R.id.search)).setQuery("Iran", false);
        RecyclerView countries = page(auth).getView().findViewById(R.id.list);
        waitFor(() -> countries.getAdapter().getItemCount() >= 1 && countries.getChildCount() >= 1);
        countries.getChildAt(0).performClick();
        waitFor(() -> "Iran".equals(((TextView) auth.findViewById(R.id.countryName)).getText().toString()));
        assertEquals("+98", ((TextView) auth.findViewById(R.id.countryCode)).getText().toString());

        // an empty number is refused
        click(auth, R.id.submit);
        waitForToast("Enter a valid phone number");

        type(auth, R.id.phone_field, "9121234567");
        click(auth, R.id.submit);
        AuthPhoneVerifyFragment verify = waitForPage(auth, AuthPhoneVerifyFragment.class);
        String code = server.activationCode("+989121234567");
        assertEquals(4, code.length());

        // a wrong code shows the server's refusal; after two minutes the code can be sent again
        type(auth, R.id.code_field, code.equals("1111") ? "2222" : "1111");
        waitForToast("Wrong code");
        // two minutes pass (the screen counts them by the wall clock, which the looper doesn't move)
        ReflectionHelpers.setField(verify, "resendStartTime", System.currentTimeMillis() - 121_000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView timer = auth.findViewById(R.id.timer);
        assertEquals(auth.getString(R.string.resend_activation_code), timer.getText().toString());
        timer.performClick();
        waitFor(() -> timer.getText().toString().matches("[12]:[0-9]{2}"));

        type(auth, R.id.code_field, code);
        click(auth, R.id.submit);
        waitForPage(auth, AuthProfileSetFragment.class);
        assertTrue(AppSession.isLoggedIn());
        assertNotNull(app.net.request.RequestManager.getHeader("X-ODD-TOKEN"));

        type(auth, R.id.name_input, "Sara Ahmadi");
        click(auth, R.id.submit);
        runRegisterJobs();
        waitForPage(auth, AuthUsernameSetFragment.class);
        assertEquals("Sara Ahmadi", AppSession.getCurrentUser().name);

        // the first suggestion is filled in; saving it leads home
        String username = ((EditText) auth.findViewById(R.id.field)).getText().toString();
        assertFalse(username.isEmpty());
        click(auth, R.id.save);
        waitForStart(RenlevikActivity.class);
        assertEquals(username, AppSession.getCurrentUser().username);
    }
}
