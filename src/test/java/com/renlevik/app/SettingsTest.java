package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.fragment.settings.SettingsProfileFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@Config(qualifiers = "h2000dp")
public class SettingsTest extends AppTest {
    /** The home screen with its options menu item "Settings" chosen. */
    static RenlevikActivity openSettings() {
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class).setup().get();
        shadowOf(home).clickMenuItem(0);
        ShadowLooper.idleMainLooper();
        return home;
    }

    static Fragment shown(RenlevikActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** The view showing exactly this text, or null. */
    static TextView find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown())
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** Taps the row or button that shows this text, as a finger on it would. */
    static void tap(RenlevikActivity home, String text) {
        View v = find(home.findViewById(R.id.settings), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners())
            v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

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
        assertEquals("false", Hawk.get("AUTO_PLAY_VIDEOS"));
        tap(home, "Radar enabled");
        waitFor(() -> "false".equals(server.preference(me, "RADAR_ENABLED")) && "false".equals(Hawk.get("RADAR_ENABLED")));
        tap(home, "Private account");
        waitFor(() -> "true".equals(server.preference(me, "PRIVATE_ACCOUNT")) && AppSession.getCurrentUser().privateAccount);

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

        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        tap(home, "Edit profile");
        assertTrue(shown(home) instanceof SettingsProfileFragment);
    }
}
