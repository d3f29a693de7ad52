package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.fragment.ReportAbuseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * A tall screen lets every reason row exist, so it can be found by its text.
 */
@Config(qualifiers = "h2000dp")
public class ReportTest extends AppTest {
    @Test
    public void aUserIsReportedForAReasonAndThenBlocked() throws Exception {
        long me = loginNewUser().id;
        // The time suffix keeps the username unique on the shared test server.
        long other = server.createUser(null, "spammer" + System.nanoTime(), "Spammer", "secret1");
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class).setup().get();
        // Nothing in the app opens this page yet; it is shown where the settings pages show.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, ReportAbuseFragment.newInstance(other)).addToBackStack(null).commit();
        ShadowLooper.idleMainLooper();

        ListView list = home.findViewById(R.id.settings).findViewById(R.id.list);
        waitFor(() -> SettingsTest.find(list, "Sends spam") != null);
        View reason = SettingsTest.find(list, "Sends spam");
        // The reason is chosen through the list's item click with its position, as a tap on that
        // row reports it.
        list.performItemClick(reason, list.getPositionForView(reason), 0);
        waitFor(() -> home.findViewById(R.id.success_page).isShown());
        assertNotNull(SettingsTest.find(home.findViewById(R.id.success_page), "Thank you. Your report has been sent."));
        // The server's newest report names the reporter, the reported user and the reason.
        assertEquals(me + " reported " + other + ": SPAM", server.reports().get(server.reports().size() - 1));

        home.findViewById(R.id.btnBlockUser).performClick();
        // The settings page is removed once the block has gone through.
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.settings) == null);
        // Blocked already: the server refuses a second block.
        assertFalse(ApiClient.getApi().blockUser(other).execute().body().success);
    }
}
