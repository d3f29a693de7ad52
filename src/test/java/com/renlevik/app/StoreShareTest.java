package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.renlevik.app.activity.BottomSheetActivity;
import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.adapter.StoreAdapter;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.StoreItem;
import com.renlevik.app.model.User;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The store item page from the sticker panel, and the share sheet of a post. */
public class StoreShareTest extends AppTest {
    @Test
    public void aLockedStickerSetTappedInTheChatPanelOpensItsStorePageThatBuysIt() throws Exception {
        loginNewUser();
        bindStore();
        User sara = new User();
        // nanoTime % 100000 varies the username per run, e.g. sara12345; two runs can still draw
        // the same one.
        sara.id = server.createUser("+989371234567", "sara" + System.nanoTime() % 100000, "Sara", "secret1");
        sara.name = "Sara";
        // the intent the profile's message button builds
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageListActivity.class).putExtra("user", new GroupUser(sara));
        MessageListActivity chat = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
        chat.findViewById(R.id.btn_stickers).performClick();
        RecyclerView panel = chat.findViewById(R.id.footer_vertical_list);
        panel.measure(1080, 1920);   // the panel drawn: its loading row asks for the store list
        panel.layout(0, 0, 1080, 1920);
        RecyclerView tabs = chat.findViewById(R.id.footer_horizontal_list);
        waitFor(() -> tab(tabs, 1002) != null);   // the recommended set, not owned
        // Look the tab up again after the wait, because each call lays the list out anew and may
        // rebind its holders.
        tab(tabs, 1002).itemView.performClick();
        // Runs the work the click posted to the main thread before the layout is checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.suggestion_layout).getVisibility());

        chat.findViewById(R.id.btn_buy_suggestion).performClick();
        ShadowActivity.IntentForResult next = shadowOf(chat).getNextStartedActivityForResult();
        // The chat starts the page for a result; receiveResult below replays that same intent to
        // the chat.
        assertEquals(48, next.requestCode);
        BottomSheetActivity page = Robolectric.buildActivity(BottomSheetActivity.class, next.intent).setup().get();
        TextView title = page.findViewById(R.id.title);
        waitFor(() -> "Fancy stickers".equals(title.getText().toString()));

        // the page presses Buy itself; the store, unpaid, refuses: the app says so, the set stays locked
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Context app = RuntimeEnvironment.getApplication();
        waitFor(() -> app.getString(R.string.unknown_error).equals(ShadowToast.getTextOfLatestToast()));
        // Asks the server directly, not the page, so this checks the server's record of ownership.
        assertFalse(ApiClient.getApi().loadItemInfo(1002).execute().body().owned);

        // the store sells it: its purchase page answers, the server grants the set, the page closes
        InAppBillingService.setPurchase("1002");
        page.findViewById(R.id.btn_buy).performClick();
        // The page hands BUY_INTENT's sender to startIntentSenderForResult, which Robolectric
        // records instead of launching.
        waitFor(() -> shadowOf(page).getLastIntentSenderRequest() != null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.progress).getVisibility());
        ShadowActivity.IntentSenderRequest store = shadowOf(page).getLastIntentSenderRequest();
        store.send();
        // send() starts the purchase page intent, which carries the purchase extras; fed back as
        // result data, it imitates the store's answer.
        page.onActivityResult(store.requestCode, Activity.RESULT_OK, shadowOf((Application) app).getNextStartedActivity());
        waitFor(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(ApiClient.getApi().loadItemInfo(1002).execute().body().owned);

        // back in the chat the rebuilt panel offers the set's stickers
        shadowOf(chat).receiveResult(next.intent, Activity.RESULT_OK, null);
        waitFor(() -> tab(tabs, 1002) != null);
        tab(tabs, 1002).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, chat.findViewById(R.id.suggestion_layout).getVisibility());
        // Lays the panel out on every try, because its rows arrive asynchronously.
        waitFor(() -> {
            panel.measure(1080, 1920);
            panel.layout(0, 0, 1080, 1920);
            return panel.getChildCount() == 8;
        });

        // an item the store no longer has: the page says so and goes back
        next.intent.putExtra("itemId", 999L);
        BottomSheetActivity gone = Robolectric.buildActivity(BottomSheetActivity.class, next.intent).setup().get();
        waitFor(() -> "Could not load this item.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(gone.isFinishing());
    }

    /** The laid-out store tab of an item, or null. */
    private static StoreAdapter.StoreViewHolder tab(RecyclerView tabs, long itemId) {
        // Raw ints serve as MeasureSpecs: 1080 has no mode bits, so it means UNSPECIFIED with size
        // 1080. The layout then gives the list bounds so that it creates children.
        tabs.measure(1080, 1920);
        tabs.layout(0, 0, 1080, 1920);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RecyclerView.ViewHolder h = tabs.getChildViewHolder(tabs.getChildAt(i));
            // "item" is a private field of the holder, read by reflection; renaming it breaks this
            // lookup.
            if (h instanceof StoreAdapter.StoreViewHolder && ReflectionHelpers.<StoreItem>getField(h, "item").id == itemId)
                return (StoreAdapter.StoreViewHolder) h;
        }
        // Null also while the store list has not loaded yet.
        return null;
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
        // The server has no post 42, so sending fails: there is a toast, the button is enabled
        // again, and the sheet stays open.
        send.performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This post is not available", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());
        assertFalse(sheet.isFinishing());

        sheet.findViewById(R.id.copyLink).performClick();
        ClipboardManager clipboard = (ClipboardManager) sheet.getSystemService(Context.CLIPBOARD_SERVICE);
        // The link is built from the postId extra.
        assertEquals("https://app.example/app/post/42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link closes the sheet.
        assertTrue(sheet.isFinishing());
    }
}
