package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.NotificationsFragment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The tall screen lets the list lay out all twelve rows of the first two pages at once, since
 * row() only searches rows the RecyclerView has attached.
 */
@Config(qualifiers = "h2000dp")
public class NotificationsTest extends AppTest {
    /** Another user, signed in on another phone, calls the server with this user id. */
    static void another(String name, String path, long userId) throws Exception {
        // The nanoTime suffix gives every call a fresh username, so repeated calls never collide
        // on the same server.
        String username = "u" + System.nanoTime();
        server.createUser(null, username, name, "secret1");
        // The login answer's id and token become the custom headers of the second request, so it
        // runs as the new user.
        JsonObject login = post("v2/user/login", "identifier=" + username + "&password=secret1", null, null);
        post(path, "userId=" + userId, login.get("id").getAsString(), login.get("token").getAsString());
    }

    static JsonObject post(String path, String form, String id, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // Without an id the request goes out unauthenticated, and the token is then not read.
        if (id != null) {
            c.setRequestProperty("X-ODD-IDENTIFIER", id);
            c.setRequestProperty("X-ODD-TOKEN", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws on an error status here, so a refused call fails the test; a
        // body that is not a JSON object fails too.
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The notification row that names this user. */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView message = list.getChildAt(i).findViewById(R.id.message);
            if (message != null && message.getText().toString().contains(name))
                return list.getChildAt(i);
        }
        // Null when no attached row names the user, including rows not yet laid out.
        return null;
    }

    @Test
    public void theTabListsFollowsAndRequestsPageByPageAndClearsThem() throws Exception {
        long me = loginNewUser().id;
        for (int i = 1; i <= 10; i++)
            another("Follower " + i, "v1/user/follow", me);
        // The account turns private between the follows: the ten before stay plain follows, the
        // two after arrive as requests with accept and reject buttons.
        ApiClient.getApi().togglePublicity(null).execute();
        another("Asker One", "v1/user/follow", me);
        another("Asker Two", "v1/user/follow", me);
        // A nonzero count, so the later check shows that opening the tab resets it to 0.
        AppSession.setNotifCount(5);

        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 1)).setup().get();
        View tab = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NotificationsFragment).findFirst().get().getView();
        RecyclerView list = tab.findViewById(R.id.list);
        // Newest first: the two requests and eight follows on the first page, two follows on the next.
        waitFor(() -> row(list, "Follower 1 ") != null && row(list, "Asker One") != null);
        assertEquals(0, AppSession.getNotifCount());
        assertTrue(((TextView) row(list, "Follower 1 ").findViewById(R.id.message)).getText().toString().contains("started following you"));
        assertEquals(View.VISIBLE, row(list, "Follower 1 ").findViewById(R.id.follow).getVisibility());

        row(list, "Asker One").findViewById(R.id.accept_button).performClick();
        row(list, "Asker Two").findViewById(R.id.reject_button).performClick();
        // Handled requests hide their buttons once the server answers.
        waitFor(() -> row(list, "Asker One").findViewById(R.id.accept_button).getVisibility() != View.VISIBLE
                && row(list, "Asker Two").findViewById(R.id.reject_button).getVisibility() != View.VISIBLE);

        tab.findViewById(R.id.clear_prompt).performClick();
        // The confirmation dialog appears only after the main looper runs.
        ShadowLooper.idleMainLooper();
        SettingsTest.onScreen(home, "Yes").performClick();
        waitFor(() -> "All notifications were cleared.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.list_empty_view).getVisibility());
    }
}
