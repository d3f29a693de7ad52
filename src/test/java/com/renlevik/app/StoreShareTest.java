package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renlevik.app.activity.BottomSheetActivity;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The store item page from the sticker panel, and the share sheet of a post. */
public class StoreShareTest extends AppTest {
    static {
        // Retrofit answers on the main thread only where it sees Android's VM, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Test
    public void theShareSheetRepostsNothingTheServerLacksButCopiesTheLink() {
        Login me = loginNewUser();
        User owner = new User();
        owner.id = 7;
        owner.name = "Owner";
        // the intent ProfileActivity builds for a post's share button
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BottomSheetActivity.class)
                .putExtra("mode", 3).putExtra("postId", 42L).putExtra("owner", owner);
        BottomSheetActivity sheet = Robolectric.buildActivity(BottomSheetActivity.class, intent).setup().get();
        assertEquals(me.name, ((TextView) sheet.findViewById(R.id.name)).getText().toString());
        assertEquals("@" + me.username, ((TextView) sheet.findViewById(R.id.username)).getText().toString());

        ((EditText) sheet.findViewById(R.id.input)).setText("look at this");
        Button send = sheet.findViewById(R.id.send);
        send.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This post is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://app.example/app/post/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(sheet.isFinishing());
    }
}
