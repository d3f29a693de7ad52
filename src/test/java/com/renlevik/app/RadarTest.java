package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;

import androidx.core.app.JobIntentService;

import app.net.request.RequestManager;

import com.renlevik.app.activity.MediaPickerActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.MediaPicker;
import com.renlevik.app.util.ImageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** The radar tab: its setup steps, the nearby users' cards, likes and premium. */
@Config(shadows = RadarTest.Jobs.class)
public class RadarTest extends AppTest {
    static final List<Object[]> WORK = new ArrayList<>();

    /** Robolectric keeps no enqueued JobIntentService work: this keeps it for runJobs(). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            WORK.add(new Object[]{job, work});
            return super.enqueue(job, work);
        }
    }

    /** Runs the JobIntentService work enqueued so far, as the system would. */
    @SuppressWarnings("unchecked")
    static void runJobs() {
        try {
            while (!WORK.isEmpty()) {
                Object[] w = WORK.remove(0);
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(((JobInfo) w[0]).getService().getClassName());
                Service service = Robolectric.buildService(type).create().get();
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                handle.invoke(service, ((JobWorkItem) w[1]).getIntent());
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The device's photo gallery (MediaStore) with one photo in it. */
    public static class Gallery extends android.content.ContentProvider {
        static String photo;

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            if (uri.toString().contains("images"))
                c.addRow(new Object[]{1, 7, "Camera", photo, System.currentTimeMillis(), 0});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(android.net.Uri uri) { return null; }
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    static int areas;
    static double LAT;
    Application app;
    LocationManager locations;

    private String vmName;

    /**
     * On a device Retrofit answers on the main thread; it picks that platform by this property, once
     * per sandbox (this class's own, through its shadow), so it is set while the test runs.
     */
    @Before
    public void device() {
        vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        WORK.clear();
        LAT = 10 + 2 * ++areas;  // each test's users are far from the earlier tests' ones
        // a click's debounce ends on the main looper, which the previous test may have left undrained
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // the process's caches of the premium state and the pricing, as a new process has them
        org.robolectric.util.ReflectionHelpers.setStaticField(AppSession.class, "premium", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(AppSession.class, "radarSaleData", null);
        // and of the last location, which the new application put back in the request headers
        org.robolectric.util.ReflectionHelpers.setStaticField(AppSession.class, "location", null);
        org.robolectric.util.ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(RequestManager.class, "headers").keySet()
                .removeAll(java.util.Arrays.asList("X-ODD-LAT", "X-ODD-LNG", "X-ODD-PRCSN"));
        app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @After
    public void hostVm() {
        System.setProperty("java.vm.name", vmName);
    }

    static android.location.Location fix(double lat, double lng) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(20);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    RenlevikActivity openRadar() {
        RenlevikActivity home = Robolectric.buildActivity(RenlevikActivity.class,
                new Intent(app, RenlevikActivity.class).putExtra("page", 0)).setup().get();
        waitFor(() -> true);
        return home;
    }

    @Test
    public void setupStepsLeadToTheNearbyUsers() throws Exception {
        long sara = server.createUser(null, "sara" + System.nanoTime() % 100000, "Sara", "secret1");
        server.place(sara, "FEMALE", 1998, LAT + 0.7, 51.4);
        loginNewUser();
        RenlevikActivity home = openRadar();
        // without the location permission the radar asks for it
        assertEquals(View.GONE, home.findViewById(R.id.gender_check_layout).getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.start_radar).performClick();
        waitFor(() -> home.findViewById(R.id.gender_check_layout).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.im_male).performClick();
        runJobs();
        waitFor(() -> home.findViewById(R.id.set_birthday_layout).getVisibility() == View.VISIBLE);
        assertEquals("MALE", server.userAs(AppSession.getUserId(), AppSession.getUserId()).get("gender").getAsString());

        home.findViewById(R.id.set_birthday).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        androidx.fragment.app.DialogFragment confirm = (androidx.fragment.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DIALOG");
        confirm.getView().findViewById(R.id.ok).performClick();
        waitFor(() -> home.findViewById(R.id.set_profile_picture_layout).getVisibility() == View.VISIBLE);
        assertEquals(1999, server.userAs(AppSession.getUserId(), AppSession.getUserId()).get("year").getAsInt());

        home.findViewById(R.id.set_profile_picture).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.photo = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick).setup().get();
        androidx.recyclerview.widget.RecyclerView photos = picker.findViewById(R.id.list);
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        waitFor(() -> true);
        picker.findViewById(R.id.nextStep).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> !AppSession.getCurrentUser().profilePicture.isEmpty() && !WORK.isEmpty());

        // with every step done the radar asks for a location fix and sends it with the nearby request
        runJobs();
        waitFor(() -> true);
        shadowOf(locations).simulateLocation(fix(LAT + 0.7001, 51.4001));
        View card = waitForCard(home);
        assertTrue(text(card, R.id.name).startsWith("Sara, "));
        assertTrue(text(card, R.id.short_address).length() > 0);  // her distance
        assertEquals(String.valueOf(LAT + 0.7001), RequestManager.getHeader("X-ODD-LAT"));
    }

    /** A user of the other gender, placed near the test's location. */
    static long nearby(String name, double lat, double lng) {
        String username = name.toLowerCase() + System.nanoTime() % 1000000;
        long id = server.createUser(null, username, name, "secret1");
        server.place(id, "FEMALE", 1998, lat, lng);
        USERNAMES.put(id, username);
        return id;
    }

    static final java.util.Map<Long, String> USERNAMES = new java.util.HashMap<>();

    /** Runs one API call as another user, through the app's own client, as that user's app would. */
    static <T> T as(long id, java.util.function.Function<com.renlevik.app.model.Api, retrofit2.Call<T>> call) throws Exception {
        com.renlevik.app.model.Api api = com.renlevik.app.config.ApiClient.getApi();
        String myId = RequestManager.getHeader("X-ODD-IDENTIFIER"), myToken = RequestManager.getHeader("X-ODD-TOKEN");
        com.renlevik.app.model.Login other = api.login(USERNAMES.get(id), "secret1").execute().body();
        RequestManager.setHeader("X-ODD-IDENTIFIER", other.id);
        RequestManager.setHeader("X-ODD-TOKEN", other.token);
        try {
            return call.apply(api).execute().body();
        } finally {
            RequestManager.setHeader("X-ODD-IDENTIFIER", myId);
            RequestManager.setHeader("X-ODD-TOKEN", myToken);
        }
    }

    /** A logged-in man who has done the radar's setup steps, at a known location. */
    long readyUser() {
        long me = loginNewUser().id;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.place(me, "MALE", 1995, LAT + 0.7001, 51.4001);
        com.renlevik.app.model.User user = AppSession.getCurrentUser();
        user.gender = com.renlevik.app.model.Gender.MALE;
        user.year = 1995;
        user.profilePicture = server.url() + "media/none";
        AppSession.setCurrentUser(user);
        AppSession.updateLocation(fix(LAT + 0.7001, 51.4001));
        return me;
    }

    static int likeIcon(Activity home) {
        return shadowOf(((android.widget.ImageView) home.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nearbyCardsLikeNextProfileAndMessage() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4), nina = nearby("Nina", LAT + 0.702, 51.402);
        long me = readyUser();
        RenlevikActivity home = openRadar();
        View card = waitForCard(home);
        assertTrue(text(card, R.id.name).startsWith("Sara, "));

        // like: the card is marked at once and the server records it
        home.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.ic_like_10, likeIcon(home));
        waitFor(() -> server.userAs(sara, me).get("hul").getAsBoolean());

        // next card
        home.findViewById(R.id.next).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        waitFor(() -> true);
        assertEquals(R.drawable.ic_like_24, likeIcon(home));

        // the card's picture opens her profile in radar mode; its message button comes back here
        // and opens the chat with her, spending a free chat
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.list);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        waitFor(() -> true);
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(com.renlevik.app.activity.ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("fromRadar", false));
        assertTrue(profile.getBooleanExtra("radarLimited", false));
        // (the profile screen's own radar buttons are the profile job's: its message button ends it with 2001)
        shadowOf(home).receiveResult(profile, 2001, null);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(com.renlevik.app.activity.MessageListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(nina, ((com.renlevik.app.model.GroupUser) chat.getParcelableExtra("user")).id);
    }

    @Test
    public void aRefusedLikeIsRolledBackWithTheServersReason() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4);
        long me = readyUser();
        RenlevikActivity home = openRadar();
        waitForCard(home);
        as(sara, api -> api.blockUser(me));

        home.findViewById(R.id.like).performClick();
        assertEquals(R.drawable.ic_like_10, likeIcon(home));
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("Not allowed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!server.userAs(sara, me).get("hul").getAsBoolean());
        // no longer marked liked, the card can be liked again
        org.robolectric.shadows.ShadowToast.reset();
        home.findViewById(R.id.like).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals("Not allowed", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesReachTheUserAndTheLikersScreenListsThem() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4), nina = nearby("Nina", LAT + 0.702, 51.402);
        long me = readyUser();
        as(sara, api -> api.addProfilePicture(okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/png"), new byte[]{1, 2, 3})));
        com.renlevik.app.config.ApiClient.getApi().likeUser(sara).execute();
        as(sara, api -> api.likeUser(me));
        as(nina, api -> api.likeUser(me));

        // the server's pushes arrive and the recent likers are kept
        assertTrue(com.renlevik.app.config.ApiClient.getApi().radarTrial(false).execute().body().success);
        AppSession.setPremium(true);
        mush.push.PushClient.getInstance().sync();
        waitFor(() -> com.orhanobut.hawk.Hawk.get("RadarLikersCount", 0) == 2);
        android.app.NotificationManager nm = (android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<com.renlevik.app.model.Notif> recent = com.orhanobut.hawk.Hawk.get("RadarMostRecentLikers");
        assertEquals("Nina", recent.get(0).user.name);
        assertTrue(recent.get(1).user.likedMe && recent.get(1).user.likedHim);  // Sara: a crush
        Intent open = new Intent(app, com.renlevik.app.activity.RadarLikersActivity.class);

        // the likers screen lists them; Nina is liked back from her card
        AppSession.debugMode = true;  // an admin's build shows the ban button
        server.setAdmin(me, true);
        androidx.appcompat.app.AppCompatActivity likers = Robolectric.buildActivity(com.renlevik.app.activity.RadarLikersActivity.class, open).setup().get();
        androidx.recyclerview.widget.RecyclerView list = likers.findViewById(R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        View ninaCard = list.getChildAt(1);
        assertTrue(text(ninaCard, R.id.name_compact).startsWith("Nina"));
        ninaCard.findViewById(R.id.like_compact).performClick();
        waitFor(() -> server.userAs(nina, me).get("hul").getAsBoolean());

        // and banned by the admin
        ninaCard.findViewById(R.id.ban).performClick();
        waitFor(() -> likers.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        ((androidx.fragment.app.DialogFragment) likers.getSupportFragmentManager().findFragmentByTag("DIALOG")).getView().findViewById(R.id.ok).performClick();
        waitFor(() -> {
            try {
                return !com.renlevik.app.config.ApiClient.getApi().userInfo(nina, true).execute().body().success;
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** The buy screen the main screen opens when the radar or the chat list asks for premium. */
    androidx.appcompat.app.AppCompatActivity openBuyScreen(RenlevikActivity home) {
        EventBus.getDefault().post(new com.renlevik.app.event.RadarEvent.ShowBuyRadarActivity("seeLikers"));
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(com.renlevik.app.activity.BuyRadarPremiumActivity.class.getName(), buy.getComponent().getClassName());
        androidx.appcompat.app.AppCompatActivity screen = Robolectric.buildActivity(com.renlevik.app.activity.BuyRadarPremiumActivity.class, buy).setup().get();
        waitFor(() -> true);
        return screen;
    }

    static boolean premium(long id) {
        return server.userAs(id, id).get("premium").getAsBoolean();
    }

    @Test
    public void theFreeTrialGivesPremiumOnce() throws Exception {
        // the sign-in screen, at the app's start, takes the server's configuration (trial offered)
        Robolectric.buildActivity(com.renlevik.app.activity.SignInActivity.class).setup();
        waitFor(() -> com.orhanobut.hawk.Hawk.get("FREE_TRIAL_ENABLE", false));
        long me = loginNewUser().id;
        // the background check only asks: the trial stays offered
        com.renlevik.app.intentservice.FreeTrialService.scheduleCheck();
        runJobs();
        assertEquals(com.renlevik.app.intentservice.FreeTrialService.STATE_ELIGIBLE, com.renlevik.app.intentservice.FreeTrialService.getFreeTrialState());
        RenlevikActivity home = openRadar();

        androidx.appcompat.app.AppCompatActivity buy = openBuyScreen(home);
        buy.findViewById(R.id.buy_premium).performClick();  // the middle offer, preselected, is the trial
        waitFor(buy::isFinishing);
        assertTrue(premium(me));
        runJobs();
        assertEquals(com.renlevik.app.intentservice.FreeTrialService.STATE_USED, com.renlevik.app.intentservice.FreeTrialService.getFreeTrialState());

        // once: the server refuses a second trial, and the check agrees
        assertTrue(!com.renlevik.app.config.ApiClient.getApi().radarTrial(false).execute().body().success);
        com.orhanobut.hawk.Hawk.put("FREE_TRIAL_STATE", com.renlevik.app.intentservice.FreeTrialService.STATE_ELIGIBLE);
        com.renlevik.app.intentservice.FreeTrialService.scheduleCheck();
        runJobs();
        assertEquals(com.renlevik.app.intentservice.FreeTrialService.STATE_USED, com.renlevik.app.intentservice.FreeTrialService.getFreeTrialState());
    }

    @Test
    public void aStorePurchaseIsGrantedOnlyWhenTheStoreSellsIt() throws Exception {
        Robolectric.buildActivity(com.renlevik.app.activity.SignInActivity.class).setup();
        waitFor(() -> com.orhanobut.hawk.Hawk.get("RADAR_PRICING", null) != null);
        long me = loginNewUser().id;
        // the Play Store the app binds to is the billing stand-in
        com.android.vending.billing.InAppBillingService.reset();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new android.content.ComponentName("com.android.vending", "InAppBillingService"),
                Robolectric.setupService(com.android.vending.billing.InAppBillingService.class).onBind(null));
        RenlevikActivity home = openRadar();

        // the store answers unpaid: no premium
        androidx.appcompat.app.AppCompatActivity buy = openBuyScreen(home);
        buy.findViewById(R.id.item_left).performClick();  // 12 months
        waitFor(() -> true);
        buy.findViewById(R.id.buy_premium).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.unknown_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!premium(me));

        // the store sells it: the purchase page answers, the app sends it to the server: premium
        com.android.vending.billing.InAppBillingService.setPurchase("1279");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        buy.findViewById(R.id.buy_premium).performClick();
        waitFor(() -> shadowOf(buy).getLastIntentSenderRequest() != null);
        org.robolectric.shadows.ShadowActivity.IntentSenderRequest page = shadowOf(buy).getLastIntentSenderRequest();
        page.send();
        Intent answer = shadowOf(app).getNextStartedActivity();
        ((com.renlevik.app.activity.BuyRadarPremiumActivity) buy).onActivityResult(page.requestCode, Activity.RESULT_OK, answer);
        waitFor(() -> premium(me));
        waitFor(() -> app.getString(R.string.purchase_success_free).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void nearbyUsageSetsPremiumAndTheCardsExplainTheirBadges() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4);
        as(sara, api -> api.radarTrial(false));  // Sara is premium
        long me = readyUser();
        assertTrue(com.renlevik.app.config.ApiClient.getApi().radarTrial(false).execute().body().success);
        assertTrue(!AppSession.isPremium());
        RenlevikActivity home = openRadar();
        View card = waitForCard(home);
        assertTrue(AppSession.isPremium());  // from the nearby answer's usage

        // Sara's crown and new-user badge explain themselves
        card.findViewById(R.id.crown_shimming).performClick();
        android.app.Dialog help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("Sara has Brightwave premium account", text(help.findViewById(android.R.id.content), R.id.title));
        help.dismiss();
        waitFor(() -> true);
        card.findViewById(R.id.new_user).performClick();
        help = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Sara " + app.getString(R.string.new_user_added), text(help.findViewById(android.R.id.content), R.id.title));
    }

    static View waitForCard(RenlevikActivity home) {
        androidx.recyclerview.widget.RecyclerView list = home.findViewById(R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
