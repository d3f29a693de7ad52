package com.renlevik.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renlevik.app.config.ApiClient;

import java.time.Duration;

import mush.push.PushClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The radar's crush: a woman the user liked likes him back. */
@Config(shadows = RadarTest.Jobs.class)
public class CrushTest extends AppTest {
    @Test
    public void aLikeBackFromALikedWomanPostsTheCrushNotification() throws Exception {
        RadarTest radar = new RadarTest();
        radar.device();
        long sara = RadarTest.nearby("Sara", RadarTest.LAT + 0.7, 51.4);
        long me = radar.readyUser();
        // Sara gets a picture before she likes back, so the crush notification has one to load
        // through Picasso, as the wait below expects.
        RadarTest.as(sara, api -> api.addProfilePicture(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})));
        // The user likes her first, so her like that follows is a like back.
        ApiClient.getApi().likeUser(sara).execute();
        RadarTest.as(sara, api -> api.likeUser(me));

        // The crush arrives as a push, so it is synced before the notification is looked for.
        PushClient.getInstance().sync();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's clock stands still unless moved; Picasso's dispatcher thread sends its
        // results after a delay (a 200 ms batch), which on a device simply passes.
        waitFor(() -> {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            // Checks for the notification posted under id 12, the one read below.
            return shadowOf(notifications).getNotification(12) != null;
        });
        Notification crush = shadowOf(notifications).getNotification(12);
        assertTrue(crush.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Sara"));
    }
}
