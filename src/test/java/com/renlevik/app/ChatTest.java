package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.fragment.ChatFragment;
import com.renlevik.app.model.Login;

import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.model.PvMessage;

import io.realm.Realm;

import mush.push.PushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends AppTest {
    private static long otherUser(String name) {
        return server.createUser(null, name.toLowerCase() + System.nanoTime() % 100000, name, "secret1");
    }

    private static RenlevikActivity home() {
        return Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RenlevikActivity.class).putExtra("page", 2)).setup().get();
    }

    private static RecyclerView chatList(RenlevikActivity home) {
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof ChatFragment) return f.getView().findViewById(R.id.list);
        throw new AssertionError("no chat tab");
    }

    /** The row of the chat list whose name is the given one (laid out), or null. */
    private static View row(RecyclerView list, String name) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.name);
            if (t != null && name.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void aMessageFromAnotherUserShowsInTheListWithItsUnreadCount() {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        RenlevikActivity home = home();
        server.sendMessage(sara, me.id, "hello there");
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        waitFor(() -> row(list, "Sara") != null);
        View row = row(list, "Sara");
        assertEquals("hello there", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_count)).getText().toString());
    }

    /** The screen the app started last, built from the app's own intent. */
    private static <T extends android.app.Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static PvMessage stored(String text) {
        Realm realm = Realm.getDefaultInstance();
        try {
            PvMessage m = realm.where(PvMessage.class).equalTo("data", text).findFirst();
            return m == null ? null : realm.copyFromRealm(m);
        } finally {
            realm.close();
        }
    }

    @Test
    public void aTappedChatOpensAndAReplyIsPendingThenSent() {
        Login me = loginNewUser();
        long sara = otherUser("Sara");
        RenlevikActivity home = home();
        server.sendMessage(sara, me.id, "hello there");
        PushClient.getInstance().sync();
        RecyclerView list = chatList(home);
        waitFor(() -> row(list, "Sara") != null);
        row(list, "Sara").performClick();
        MessageListActivity chat = next(MessageListActivity.class);
        RecyclerView messages = chat.findViewById(R.id.list);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);

        synchronized (server) { // the server answers once the test lets it
            ((TextView) chat.findViewById(R.id.input)).setText("hi Sara");
            chat.findViewById(R.id.btn_send).performClick();
            waitFor(() -> messages.getAdapter().getItemCount() == 2);
            assertEquals(0, stored("hi Sara").realmGet$state());
        }
        waitFor(() -> stored("hi Sara").realmGet$state() == 1);
        assertTrue(stored("hi Sara").realmGet$messageId().startsWith("m"));
        assertEquals(java.util.Arrays.asList("hi Sara"), server.messages(me.id, sara));
    }
}
