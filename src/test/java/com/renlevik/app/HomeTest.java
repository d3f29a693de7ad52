package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {
    @Test
    public void aLoggedOutUserIsSentToSignIn() {
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class).setup().get();
        // With no session, the home screen finishes itself at once and starts sign-in.
        assertTrue(home.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignInActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedInUserSeesTheFourTabsOnTheAskedPage() {
        loginNewUser();
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 2)).setup().get();
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Every tab's fragment is attached after setup, not just the one shown.
        assertEquals(4, home.getSupportFragmentManager().getFragments().size());
    }
}
