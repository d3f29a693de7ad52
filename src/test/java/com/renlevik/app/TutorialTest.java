package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.TutorialActivity;
import com.renlevik.app.dialog.RenlevikTutorialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TutorialTest extends AppTest {
    @Test
    public void theTutorialDialogOpensThePagedTutorialWhichClosesAfterItsLastPage() {
        loginNewUser();
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class).setup().get();
        RenlevikTutorialDialog dialog = new RenlevikTutorialDialog();
        Bundle args = new Bundle();
        args.putInt("page", 4);
        dialog.setArguments(args);
        dialog.show(home.getSupportFragmentManager(), "tutorial");
        // The dialog is shown through a fragment transaction, so its view exists only after the
        // wait.
        waitFor(() -> dialog.getView() != null);
        dialog.getView().findViewById(R.id.openTutorial).performClick();

        // The click starts the tutorial without asking for a result, so it is taken from the
        // application's started intents.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, started).setup().get();
        ViewPager pager = tutorial.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Three Next clicks for three pages; the click on the last page finishes the activity.
        for (int page = 0; page < 3; page++) {
            waitFor(() -> true);
            tutorial.findViewById(R.id.btn_next).performClick();
        }
        assertTrue(tutorial.isFinishing());
    }
}
