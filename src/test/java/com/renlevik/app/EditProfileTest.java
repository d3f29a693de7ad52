package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevik.app.activity.BottomSheetActivity;
import com.renlevik.app.activity.EditProfileActivity;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Login;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(shadows = JobWork.class)
public class EditProfileTest extends ProfileTestBase {
    static final int[] ITEMS = {2131296727, 2131296728, 2131296729, 2131296730};

    /** Taps a row of a card on the edit screen and opens the bottom sheet that it starts. */
    static BottomSheetActivity editor(EditProfileActivity edit, int card, int row) {
        edit.findViewById(card).findViewById(ITEMS[row]).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BottomSheetActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(BottomSheetActivity.class, next).setup().get();
    }

    /** Types the text into the open editor and sends it; true once the editor closed. */
    static BottomSheetActivity type(BottomSheetActivity sheet, String text) {
        ((EditText) sheet.findViewById(R.id.input)).setText(text);
        sheet.findViewById(R.id.ok).performClick();
        return sheet;
    }

    @Test
    public void theCardsEditNameDescriptionJobAndEducation() {
        Login me = loginNewUser();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        BottomSheetActivity sheet = type(editor(edit, R.id.information_card, 0), "Sara K");
        waitFor(sheet::isFinishing);
        sheet = type(editor(edit, R.id.about_me_card, 0), "Painter from Tabriz");
        waitFor(sheet::isFinishing);
        sheet = type(editor(edit, R.id.basic_information_card, 0), "Painter");
        waitFor(sheet::isFinishing);
        sheet = type(editor(edit, R.id.basic_information_card, 1), "Art school");
        waitFor(sheet::isFinishing);

        assertEquals("Sara K", AppSession.getCurrentUser().name);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> ((TextView) profile.findViewById(R.id.edu)).getText().toString().equals("Art school"));
        assertEquals("Sara K", ((TextView) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("Painter", ((TextView) profile.findViewById(R.id.job)).getText().toString());
        assertEquals("Painter from Tabriz", ((TextView) profile.findViewById(R.id.bio)).getText().toString());
    }

    @Test
    public void aJobLongerThanThirtyLettersIsRefused() {
        loginNewUser();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        BottomSheetActivity sheet = type(editor(edit, R.id.basic_information_card, 0), "A painter of very large canvases");
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.error_notice).getVisibility());
        assertTrue(!sheet.isFinishing());
        assertEquals(null, AppSession.getCurrentUser().getMetaJob());
    }
}
