package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.activity.BuyRadarActivity;
import com.renlevik.app.activity.BuyRadarActivityNew;
import com.renlevik.app.activity.RadarLikersActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The radar chat buy screens the likers screen opens when the day's chats are used up. */
public class BuyScreensTest extends AppTest {

    @After
    public void defaultPricing() {
        server.radarTestMehr98 = true;
        server.radarSpecialOfferOnly = false;
    }

    /** Messaging a liker with no chats left opens the given buy screen, which lists the chat packs. */
    void messagingWithNoChatsLeftOpens(Class<? extends AppCompatActivity> screen) throws Exception {
        Robolectric.buildActivity(SignInActivity.class).setup();  // takes the server's app config
        waitFor(() -> Hawk.get("RADAR_PRICING", null) != null);
        long me = loginNewUser().id;
        long sara = RadarTest.nearby("Sara", 60, 51.4);
        RadarTest.as(sara, api -> api.likeUser(me));
        for (int i = 0; i < 3; i++) ApiClient.getApi().radarUsage(true).execute();  // the free chats

        AppCompatActivity likers = Robolectric.buildActivity(RadarLikersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadarLikersActivity.class)).setup().get();
        RecyclerView list = likers.findViewById(R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.message_compact).performClick();
        waitFor(() -> true);

        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), buy.getComponent().getClassName());
        AppCompatActivity shown = Robolectric.buildActivity(screen, buy).setup().get();
        waitFor(() -> true);
        View left = shown.findViewById(R.id.item_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("120 extra chats", ((TextView) left.findViewById(R.id.title)).getText().toString());

        // its get-account button opens the premium offer, with the server's special offer
        shown.findViewById(R.id.get_account).performClick();
        AppCompatActivity premium = Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("GET THE OFFER", ((TextView) premium.findViewById(R.id.special_offer_buy)).getText().toString());
    }

    @Test
    public void theChatPacksScreen() throws Exception {
        server.radarTestMehr98 = false;
        messagingWithNoChatsLeftOpens(BuyRadarActivity.class);
    }

    @Test
    public void theSpecialOfferScreen() throws Exception {
        server.radarTestMehr98 = false;
        server.radarSpecialOfferOnly = true;
        messagingWithNoChatsLeftOpens(BuyRadarActivityNew.class);
    }
}
