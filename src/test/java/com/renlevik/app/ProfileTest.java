package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.activity.EditProfileActivity;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.RenlevikProfileFragment;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.User;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProfileTest extends ProfileTestBase {
    static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** A second user on the server who wrote a bio; the device is then logged in as someone else. */
    static Login otherUser(String bio) throws Exception {
        Login other = loginNewUser();
        if (bio != null)
            ApiClient.getApi().editProfile(null, null, text(bio), null, null).execute();
        return other;
    }

    static ProfileActivity open(Intent intent) {
        ProfileActivity profile = start(ProfileActivity.class, intent);
        waitFor(() -> !"-".equals(((TextView) profile.findViewById(R.id.name)).getText().toString()));
        return profile;
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent byId(long id) {
        return new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("user", User.newEmptyUser(id));
    }

    static String text(ProfileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileTabShowsTheOwnNameAndOpensTheEditor() {
        Login me = loginNewUser();
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 3)).setup().get();
        RenlevikProfileFragment tab = null;
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof RenlevikProfileFragment) tab = (RenlevikProfileFragment) f;
        assertEquals(me.name, ((TextView) tab.getView().findViewById(R.id.user_name)).getText().toString());
        tab.getView().findViewById(R.id.edit_profile).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anotherUsersProfileShowsNameBioAndCountsByIdByUsernameAndLoggedOut() throws Exception {
        Login other = otherUser("Hi @friend, see https://example.org/me");
        loginNewUser();

        ProfileActivity profile = open(byId(other.id));
        assertEquals(other.name, text(profile, R.id.name));
        assertEquals("@" + other.username, text(profile, R.id.username));
        assertTrue(text(profile, R.id.bio).contains("https://example.org/me"));
        assertEquals("0", text(profile, R.id.follower_count));

        profile = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("username", other.username));
        assertEquals(other.name, text(profile, R.id.name));

        AppSession.logout();
        profile = open(byId(other.id));
        assertEquals(other.name, text(profile, R.id.name));
    }
}
