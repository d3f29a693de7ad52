package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.InAppBillingService;
import com.orhanobut.hawk.Hawk;
import com.renlevik.app.activity.BuyRadarActivity;
import com.renlevik.app.activity.BuyRadarActivityNew;
import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.activity.RadarLikersActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The radar chat buy screens the likers screen opens when the day's chats are used up. */
public class BuyScreensTest extends AppTest {

    /**
     * Restores the defaults (true, false) after the tests that change them, so later tests see the
     * usual pricing.
     */
    @After
    public void defaultPricing() {
        server.radarTestMehr98 = true;
        server.radarSpecialOfferOnly = false;
    }

    /**
     * Messaging a liker with no chats left opens the given buy screen, which lists the chat packs
     * and buys the chosen one; its get-account button opens the account mode, returned.
     */
    AppCompatActivity messagingWithNoChatsLeftOpens(Class<? extends AppCompatActivity> screen) throws Exception {
        Robolectric.buildActivity(SignInActivity.class).setup();  // takes the server's app config
        // The likers screen reads this pricing, so it must be stored before that screen is built.
        waitFor(() -> Hawk.get("RADAR_PRICING", null) != null);
        long me = loginNewUser().id;
        bindStore();
        long sara = RadarTest.nearby("Sara", 60, 51.4);
        RadarTest.as(sara, api -> api.likeUser(me));
        for (int i = 0; i < 3; i++) ApiClient.getApi().radarUsage(true).execute();  // the free chats

        AppCompatActivity likers = Robolectric.buildActivity(RadarLikersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RadarLikersActivity.class)).setup().get();
        RecyclerView list = likers.findViewById(R.id.list);
        // Waits for more than one child so that index 1, tapped next, exists.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.message_compact).performClick();
        // One round: releases held tasks and idles the looper once, without waiting on any
        // condition.
        waitFor(() -> true);

        // getNextStartedActivity removes the intent from the queue. Later checks then see only
        // activities started after this point.
        Intent buy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), buy.getComponent().getClassName());
        AppCompatActivity shown = Robolectric.buildActivity(screen, buy).setup().get();
        waitFor(() -> true);
        View left = shown.findViewById(R.id.item_left);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals("120 extra chats", ((TextView) left.findViewById(R.id.title)).getText().toString());

        // GET CHATS buys the preselected 60 chats; the store, unpaid, refuses: the app says so
        shown.findViewById(R.id.buy).performClick();
        waitFor(() -> {  // while the store's setup is pending the screen retries every 2 s
            // Advances the looper clock by 100 ms per round so the 2 s retries fire. 500 rounds
            // allow up to 50 s of looper time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowToast.getLatestToast() != null;
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        // A refused purchase adds no chats on the server.
        assertEquals(0, ApiClient.getApi().radarUsage(false).execute().body().boughtRequestsRemained);

        // the store sells it: the server adds the chats, the screen closes, the likers reload and message
        InAppBillingService.setPurchase("1281");
        buyThroughTheStore(shown, R.id.buy);
        assertEquals(60, ApiClient.getApi().radarUsage(false).execute().body().boughtRequestsRemained);
        // Delivers the OK result the buy screen gives on closing, which makes the likers screen
        // reload.
        shadowOf(likers).receiveResult(buy, Activity.RESULT_OK, null);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.message_compact).performClick();
        // peek leaves the intent queued, so the following get still returns it.
        waitFor(() -> shadowOf(likers).peekNextStartedActivity() != null);
        assertEquals(MessageListActivity.class.getName(), shadowOf(likers).getNextStartedActivity().getComponent().getClassName());

        // the screen again: its get-account button opens the premium offer, with the server's special offer
        shown = Robolectric.buildActivity(screen, buy).setup().get();
        shown.findViewById(R.id.get_account).performClick();
        // The same screen class, built from the get-account intent, shows the premium offer.
        AppCompatActivity premium = Robolectric.buildActivity(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("GET THE OFFER", ((TextView) premium.findViewById(R.id.special_offer_buy)).getText().toString());
        return premium;
    }

    /** Taps a buy button while the store sells; the purchase page it opens answers and the screen closes. */
    static void buyThroughTheStore(AppCompatActivity screen, int button) {
        // Lets the store's setup, retried every 2 s, finish before the tap. Otherwise the tap only
        // schedules a retry.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.findViewById(button).performClick();
        waitFor(() -> shadowOf(screen).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest page = shadowOf(screen).getLastIntentSenderRequest();
        // The result carries the page's request code so the screen matches it to its purchase. The
        // intent last started by the app is passed back as the data.
        shadowOf(screen).callOnActivityResult(page.requestCode, Activity.RESULT_OK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitFor(screen::isFinishing);
    }

    @Test
    public void theChatPacksScreen() throws Exception {
        // Set before the screen opens. The @After method restores it.
        server.radarTestMehr98 = false;
        messagingWithNoChatsLeftOpens(BuyRadarActivity.class);
    }

    @Test
    public void theSpecialOfferScreen() throws Exception {
        server.radarTestMehr98 = false;
        // With this flag the likers screen opens BuyRadarActivityNew instead of BuyRadarActivity.
        server.radarSpecialOfferOnly = true;
        AppCompatActivity account = messagingWithNoChatsLeftOpens(BuyRadarActivityNew.class);

        // the offer's button buys the offer (six months of premium)
        InAppBillingService.setPurchase("1278");
        buyThroughTheStore(account, R.id.special_offer_buy);
        // Premium is checked on the server, not in the app's session.
        assertTrue(RadarTest.premium(AppSession.getCurrentUser().id));
    }
}
