package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.event.FollowEvent;
import com.renlevik.app.fragment.NotificationsFragment;
import com.renlevik.app.util.RateHelper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tall screen lets the list lay out all five fan rows at once, so each one can be found and
 * clicked.
 */
@Config(qualifiers = "h2000dp")
public class RateTest extends AppTest {
    @Test
    public void afterFiveFollowsAProfileAsksForAStoreRating() throws Exception {
        long me = loginNewUser().id;
        for (int i = 1; i <= 5; i++)
            NotificationsTest.another("Fan " + i, "v1/user/follow", me);
        // The app's start asks the server for its configuration, which turns the question on.
        Robolectric.buildActivity(SignInActivity.class).setup();
        ShadowLooper.idleMainLooper();

        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 1)).setup().get();
        RecyclerView list = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationsFragment).findFirst().get().getView().findViewById(R.id.list);
        // The notifications load in the background, so the test waits until the first fan's row is
        // bound.
        waitFor(() -> NotificationsTest.row(list, "Fan 1 ") != null);
        for (int i = 1; i <= 5; i++)
            NotificationsTest.row(list, "Fan " + i + " ").findViewById(R.id.follow).performClick();
        // The rating question depends on the server's configuration, so the profile is opened only
        // after it is switched on.
        waitFor(RateHelper::isRateSupported);

        FollowEvent fan = (FollowEvent) NotificationsTest.row(list, "Fan 1 ").findViewById(R.id.follow).getTag();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                new Intent(home, ProfileActivity.class).putExtra("user", fan.user)).setup().get();
        // The dialog appears some time after the profile opens; three seconds of main-looper time
        // lets it show.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView rate = null;
        for (Fragment f : profile.getSupportFragmentManager().getFragments())
            if (f instanceof DialogFragment && f.getView() != null && SettingsTest.find(f.getView(), "Enjoying the app?") != null)
                rate = SettingsTest.find(f.getView(), "Rate now");
        // If no dialog asked the question, this is still null and the click fails the test.
        rate.performClick();
        ShadowLooper.idleMainLooper();

        Intent store = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("market://details?id=" + profile.getPackageName(), store.getDataString());
        // The answer is kept on the device so the question is not asked again.
        assertTrue(Hawk.get("RATE_DONE", false));
    }
}
