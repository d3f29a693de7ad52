package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.JobIntentService;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.net.request.RequestManager;


import com.android.vending.billing.InAppBillingService;
import com.orhanobut.hawk.Hawk;
import com.renlevik.app.activity.BuyRadarPremiumActivity;
import com.renlevik.app.activity.MediaPickerActivity;
import com.renlevik.app.activity.MessageListActivity;
import com.renlevik.app.activity.ProfileActivity;
import com.renlevik.app.activity.RadarLikersActivity;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.activity.SignInActivity;
import com.renlevik.app.config.ApiClient;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.RadarEvent;
import com.renlevik.app.intentservice.FreeTrialService;
import com.renlevik.app.model.Api;
import com.renlevik.app.model.Gender;
import com.renlevik.app.model.GroupUser;
import com.renlevik.app.model.Login;
import com.renlevik.app.model.Notif;
import com.renlevik.app.model.User;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import mush.push.PushClient;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import retrofit2.Call;

/** The radar tab: its setup steps, the nearby users' cards, likes and premium. */
@Config(shadows = RadarTest.Jobs.class)
public class RadarTest extends AppTest {
    /**
     * Static, and cleared before each test so work left over from one test never runs in the next.
     */
    static final List<Object[]> WORK = new ArrayList<>();

    /** Robolectric keeps no enqueued JobIntentService work: this keeps it for runJobs(). */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Recorded before super so runJobs sees every item, while the scheduler still does its
            // own bookkeeping.
            WORK.add(new Object[]{job, work});
            return super.enqueue(job, work);
        }
    }

    /**
     * Runs the JobIntentService work enqueued so far, as the system would: on a worker thread, one
     * item at a time. Work that waits for the device (a location fix) is left running after 2 s.
     */
    @SuppressWarnings("unchecked")
    static void runJobs() {
        try {
            // Work enqueued by a running job is picked up by the same loop.
            while (!WORK.isEmpty()) {
                // Taken oldest first, in enqueue order.
                Object[] w = WORK.remove(0);
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(((JobInfo) w[0]).getService().getClassName());
                Service service = Robolectric.buildService(type).create().get();
                // onHandleWork is protected, so it is reached by reflection.
                Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                // A one-element array so the worker lambda can hand back its exception.
                Exception[] failed = {null};
                Thread worker = new Thread(() -> {
                    try {
                        // Method.invoke wraps the service's own exception in an
                        // InvocationTargetException.
                        handle.invoke(service, ((JobWorkItem) w[1]).getIntent());
                    } catch (Exception e) {
                        failed[0] = e;
                    }
                });
                worker.start();
                // join with a timeout does not stop the thread: work still running after 2 s keeps
                // going, and the loop moves on.
                worker.join(2000);
                if (failed[0] != null)
                    throw failed[0];
            }
        } catch (Exception e) {
            // Checked failures are rethrown unchecked so tests can call runJobs without a throws
            // clause.
            throw new RuntimeException(e);
        }
    }

    /** The device's photo gallery (MediaStore) with one photo in it. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns follow the caller's projection, and addRow needs exactly as many values
            // as columns, so the picker must ask for six columns.
            MatrixCursor c = new MatrixCursor(projection);
            // Only image queries get the photo; other queries get an empty cursor.
            if (uri.toString().contains("images"))
                c.addRow(new Object[]{1, 7, "Camera", photo, System.currentTimeMillis(), 0});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Counts tests in this JVM. With LAT = 10 + 2 * areas, the first test uses 12, the next 14;
     * users sit 0.7 to 0.702 degrees above that, so one test never sees another's users.
     */
    static int areas;
    static double LAT;
    Application app;
    LocationManager locations;

    @Before
    public void device() {
        WORK.clear();
        LAT = 10 + 2 * ++areas;  // each test's users are far from the earlier tests' ones
        app = RuntimeEnvironment.getApplication();
        locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With location and both providers enabled, the radar gets a fix whichever provider it
        // asks.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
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
        // The modulo keeps the username short while the time still varies it.
        long sara = server.createUser(null, "sara" + System.nanoTime() % 100000, "Sara", "secret1");
        // Sara is 0.0001 degrees from the fix simulated later, so she counts as nearby.
        server.place(sara, "FEMALE", 1998, LAT + 0.7, 51.4);
        loginNewUser();
        RenlevikActivity home = openRadar();
        // without the location permission the radar asks for it
        assertEquals(View.GONE, home.findViewById(R.id.gender_check_layout).getVisibility());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.start_radar).performClick();
        waitFor(() -> home.findViewById(R.id.gender_check_layout).getVisibility() == View.VISIBLE);

        home.findViewById(R.id.im_male).performClick();
        // Choosing a gender queues work that saves it, and it has to run before the server is
        // checked.
        runJobs();
        waitFor(() -> home.findViewById(R.id.set_birthday_layout).getVisibility() == View.VISIBLE);
        assertEquals("MALE", server.userAs(AppSession.getUserId(), AppSession.getUserId()).get("gender").getAsString());

        home.findViewById(R.id.set_birthday).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("DIALOG");
        // OK accepts the dialog's preselected date; the year checked below comes from it.
        confirm.getView().findViewById(R.id.ok).performClick();
        waitFor(() -> home.findViewById(R.id.set_profile_picture_layout).getVisibility() == View.VISIBLE);
        assertEquals(1999, server.userAs(AppSession.getUserId(), AppSession.getUserId()).get("year").getAsInt());

        home.findViewById(R.id.set_profile_picture).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(MediaPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker reads the gallery only with the storage permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.photo = photo.getPath();
        // "media" is MediaStore's authority, so the picker's gallery queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick).setup().get();
        RecyclerView photos = picker.findViewById(R.id.list);
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).performClick();
        waitFor(() -> true);
        picker.findViewById(R.id.nextStep).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result goes to the home screen as the system would deliver it.
        shadowOf(home).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Waits for the saved picture and for the work the radar queues next.
        waitFor(() -> !TextUtils.isEmpty(AppSession.getCurrentUser().profilePicture) && !WORK.isEmpty());

        // with every step done the radar asks for a location fix and sends it with the nearby request
        runJobs();
        waitFor(() -> true);
        shadowOf(locations).simulateLocation(fix(LAT + 0.7001, 51.4001));
        View card = waitForCard(home);
        assertTrue(text(card, R.id.name).startsWith("Sara, "));
        assertTrue(text(card, R.id.short_address).length() > 0);  // her distance
        // The latitude of the simulated fix travels as a request header.
        assertEquals(String.valueOf(LAT + 0.7001), RequestManager.getHeader("X-ODD-LAT"));
    }

    @Test
    public void aRefusedLocationPermissionShowsTheStartScreenWhoseStartAsksAgain() {
        loginNewUser();
        RenlevikActivity home = openRadar();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        // The radar asks for location with this request code; the results below come back with the
        // same code.
        assertEquals(1003, asked.requestCode);
        // Robolectric delivers no permission result by itself, so the refusal is handed in
        // directly.
        home.onRequestPermissionsResult(1003, location, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> home.findViewById(R.id.start_radar).isShown());
        assertEquals(View.GONE, home.findViewById(R.id.gender_check_layout).getVisibility());

        // after a refusal Android lets the app ask again directly
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(location[0], true);
        home.findViewById(R.id.start_radar).performClick();
        // A new request object means the start button asked again.
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != asked);
        shadowOf(app).grantPermissions(location);
        home.onRequestPermissionsResult(1003, location, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> home.findViewById(R.id.gender_check_layout).getVisibility() == View.VISIBLE);
    }

    /** A user of the other gender, placed near the test's location. */
    static long nearby(String name, double lat, double lng) {
        String username = name.toLowerCase() + System.nanoTime() % 1000000;
        long id = server.createUser(null, username, name, "secret1");
        server.place(id, "FEMALE", 1998, lat, lng);
        // Kept so as() can log in as this user.
        USERNAMES.put(id, username);
        return id;
    }

    /**
     * Never cleared; ids from earlier tests stay and do no harm.
     */
    static final Map<Long, String> USERNAMES = new HashMap<>();

    /** Runs one API call as another user, through the app's own client, as that user's app would. */
    static <T> T as(long id, Function<Api, Call<T>> call) throws Exception {
        Api api = ApiClient.getApi();
        // The device's own headers are saved and restored in finally, so the session survives a
        // failing call.
        String myId = RequestManager.getHeader("X-ODD-IDENTIFIER"), myToken = RequestManager.getHeader("X-ODD-TOKEN");
        Login other = api.login(USERNAMES.get(id), "secret1").execute().body();
        RequestManager.setHeader("X-ODD-IDENTIFIER", other.id);
        RequestManager.setHeader("X-ODD-TOKEN", other.token);
        try {
            // Retrofit returns a null body for an unsuccessful answer.
            return call.apply(api).execute().body();
        } finally {
            RequestManager.setHeader("X-ODD-IDENTIFIER", myId);
            RequestManager.setHeader("X-ODD-TOKEN", myToken);
        }
    }

    /** A logged-in man who has done the radar's setup steps, at a known location. */
    long readyUser() {
        // The setup steps are done directly: the server's copy and the session's copy both get
        // gender, year and place.
        long me = loginNewUser().id;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        server.place(me, "MALE", 1995, LAT + 0.7001, 51.4001);
        User user = AppSession.getCurrentUser();
        user.gender = Gender.MALE;
        user.year = 1995;
        // Any picture address marks the picture step as done.
        user.profilePicture = server.url() + "media/none";
        AppSession.setCurrentUser(user);
        // The session's fix matches the server place, so the nearby request comes from there.
        AppSession.updateLocation(fix(LAT + 0.7001, 51.4001));
        return me;
    }

    static int likeIcon(Activity home) {
        // The resource the icon was created from shows whether the card is marked liked.
        return shadowOf(((ImageView) home.findViewById(R.id.like_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void nearbyCardsLikeNextProfileAndMessage() throws Exception {
        // Nina is placed slightly farther out; the test expects Sara's card first.
        long sara = nearby("Sara", LAT + 0.7, 51.4), nina = nearby("Nina", LAT + 0.702, 51.402);
        long me = readyUser();
        RenlevikActivity home = openRadar();
        View card = waitForCard(home);
        assertTrue(text(card, R.id.name).startsWith("Sara, "));

        // like: the card is marked at once and the server records it
        home.findViewById(R.id.like).performClick();
        // Checked right away, before the server answers, so the mark is immediate.
        assertEquals(R.drawable.ic_like_10, likeIcon(home));
        waitFor(() -> server.userAs(sara, me).get("hul").getAsBoolean());

        // next card
        home.findViewById(R.id.next).performClick();
        // Runs the delayed card switch before the icon is checked again.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitFor(() -> true);
        assertEquals(R.drawable.ic_like_24, likeIcon(home));

        // the card's picture opens her profile in radar mode; its message button comes back here
        // and opens the chat with her, spending a free chat
        RecyclerView list = home.findViewById(R.id.list);
        // After next, position 1 holds Nina's card.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        waitFor(() -> true);
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("fromRadar", false));
        assertTrue(profile.getBooleanExtra("radarLimited", false));
        AppCompatActivity her = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        waitFor(() -> true);
        her.findViewById(R.id.radar_send_message_view).performClick();
        assertTrue(her.isFinishing());
        // The profile's result goes back to the home screen, which opens the chat.
        shadowOf(home).receiveResult(profile, shadowOf(her).getResultCode(), shadowOf(her).getResultIntent());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is with the current card's user, Nina, not Sara.
        assertEquals(nina, ((GroupUser) chat.getParcelableExtra("user")).id);
    }

    @Test
    public void aRefusedLikeIsRolledBackWithTheServersReason() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4);
        long me = readyUser();
        RenlevikActivity home = openRadar();
        waitForCard(home);
        // Sara blocks this user after her card loaded, so the like is refused.
        as(sara, api -> api.blockUser(me));

        home.findViewById(R.id.like).performClick();
        // The card is still marked at once, even though the server will refuse.
        assertEquals(R.drawable.ic_like_10, likeIcon(home));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Not allowed", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.userAs(sara, me).get("hul").getAsBoolean());
        // no longer marked liked, the card can be liked again
        ShadowToast.reset();
        home.findViewById(R.id.like).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Not allowed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesReachTheUserAndTheLikersScreenListsThemToLikeBackReportAndBan() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4), nina = nearby("Nina", LAT + 0.702, 51.402);
        long me = readyUser();
        as(sara, api -> api.addProfilePicture(RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3})));
        // The likes go both ways with Sara and only toward this user from Nina, so only Sara is a
        // crush.
        ApiClient.getApi().likeUser(sara).execute();
        as(sara, api -> api.likeUser(me));
        as(nina, api -> api.likeUser(me));

        // the server's pushes arrive and the recent likers are kept
        assertTrue(ApiClient.getApi().radarTrial(false).execute().body().success);
        AppSession.setPremium(true);
        PushClient.getInstance().sync();
        waitFor(() -> Hawk.get("RadarLikersCount", 0) == 2);
        List<Notif> recent = Hawk.get("RadarMostRecentLikers");
        // Newest first: Nina liked last.
        assertEquals("Nina", recent.get(0).user.name);
        assertTrue(recent.get(1).user.likedMe && recent.get(1).user.likedHim);  // Sara: a crush
        Intent open = new Intent(app, RadarLikersActivity.class);

        // the likers screen lists them; Nina is liked back from her card
        AppSession.debugMode = true;  // an admin's build shows the ban button
        // The admin buttons need both the local debugMode and the server flag.
        server.setAdmin(me, true);
        AppCompatActivity likers = Robolectric.buildActivity(RadarLikersActivity.class, open).setup().get();
        RecyclerView list = likers.findViewById(R.id.list);
        // More than one row because Nina's card is the second.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 1);
        View ninaCard = list.getChildAt(1);
        assertTrue(text(ninaCard, R.id.name_compact).startsWith("Nina"));
        ninaCard.findViewById(R.id.like_compact).performClick();
        waitFor(() -> server.userAs(nina, me).get("hul").getAsBoolean());

        // reported from her profile (radar mode)
        ninaCard.findViewById(R.id.image).performClick();
        Intent profile = shadowOf(app).getNextStartedActivity();
        assertTrue(profile.getBooleanExtra("radarLimited", false));
        AppCompatActivity her = Robolectric.buildActivity(ProfileActivity.class, profile).setup().get();
        waitFor(() -> true);
        her.findViewById(R.id.report_user).performClick();
        waitFor(() -> likers.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        ((DialogFragment) likers.getSupportFragmentManager().findFragmentByTag("DIALOG")).getView().findViewById(R.id.ok).performClick();
        // The server keeps each report as "<reporter> reported <reported>: <reason>".
        waitFor(() -> server.reports().contains(me + " reported " + nina + ": INAPPROPRIATE_PICTURE"));
        waitFor(() -> likers.getSupportFragmentManager().findFragmentByTag("DIALOG") == null);

        // and banned by the admin
        ninaCard.findViewById(R.id.ban).performClick();
        waitFor(() -> likers.getSupportFragmentManager().findFragmentByTag("DIALOG") != null);
        ((DialogFragment) likers.getSupportFragmentManager().findFragmentByTag("DIALOG")).getView().findViewById(R.id.ok).performClick();
        waitFor(() -> "banned".equals(server.status(nina)));
        waitFor(() -> "User banned".equals(ShadowToast.getTextOfLatestToast()));  // the server's message, no error
    }

    /** The buy screen the main screen opens when the radar or the chat list asks for premium. */
    AppCompatActivity openBuyScreen(RenlevikActivity home) {
        // The main screen reacts to this event by starting the buy screen.
        EventBus.getDefault().post(new RadarEvent.ShowBuyRadarActivity("seeLikers"));
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyRadarPremiumActivity.class.getName(), buy.getComponent().getClassName());
        AppCompatActivity screen = Robolectric.buildActivity(BuyRadarPremiumActivity.class, buy).setup().get();
        waitFor(() -> true);
        return screen;
    }

    static boolean premium(long id) {
        // Read as the user themselves, so the premium field is visible.
        return server.userAs(id, id).get("premium").getAsBoolean();
    }

    @Test
    public void theFreeTrialGivesPremiumOnce() throws Exception {
        // the sign-in screen, at the app's start, takes the server's configuration (trial offered)
        Robolectric.buildActivity(SignInActivity.class).setup();
        waitFor(() -> Hawk.get("FREE_TRIAL_ENABLE", false));
        long me = loginNewUser().id;
        // the background check only asks: the trial stays offered
        FreeTrialService.scheduleCheck();
        runJobs();
        assertEquals(FreeTrialService.STATE_ELIGIBLE, FreeTrialService.getFreeTrialState());
        RenlevikActivity home = openRadar();

        AppCompatActivity buy = openBuyScreen(home);
        buy.findViewById(R.id.buy_premium).performClick();  // the middle offer, preselected, is the trial
        waitFor(buy::isFinishing);
        assertTrue(premium(me));
        runJobs();
        assertEquals(FreeTrialService.STATE_USED, FreeTrialService.getFreeTrialState());

        // once: the server refuses a second trial, and the check agrees
        assertTrue(!ApiClient.getApi().radarTrial(false).execute().body().success);
        // The stored state goes back to eligible so the check has to ask the server again.
        Hawk.put("FREE_TRIAL_STATE", FreeTrialService.STATE_ELIGIBLE);
        FreeTrialService.scheduleCheck();
        runJobs();
        assertEquals(FreeTrialService.STATE_USED, FreeTrialService.getFreeTrialState());
    }

    @Test
    public void aStorePurchaseIsGrantedOnlyWhenTheStoreSellsIt() throws Exception {
        Robolectric.buildActivity(SignInActivity.class).setup();
        waitFor(() -> Hawk.get("RADAR_PRICING", null) != null);
        long me = loginNewUser().id;
        bindStore();
        RenlevikActivity home = openRadar();

        // the store answers unpaid: no premium
        AppCompatActivity buy = openBuyScreen(home);
        buy.findViewById(R.id.item_left).performClick();  // 12 months
        waitFor(() -> true);
        buy.findViewById(R.id.buy_premium).performClick();
        waitFor(() -> {  // while the store's setup is pending the screen retries every 2 s
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return ShadowToast.getLatestToast() != null;
        });
        assertEquals(app.getString(R.string.unknown_error), ShadowToast.getTextOfLatestToast());
        assertTrue(!premium(me));

        // the store sells it: the purchase page answers, the app sends it to the server: premium
        InAppBillingService.setPurchase("1279");
        // Three seconds covers the screen's 2 s retry, so the store's setup completes before the
        // second tap.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        buy.findViewById(R.id.buy_premium).performClick();
        waitFor(() -> shadowOf(buy).getLastIntentSenderRequest() != null);
        ShadowActivity.IntentSenderRequest page = shadowOf(buy).getLastIntentSenderRequest();
        // Sending the purchase page starts its intent; that intent stands as the store's answer.
        page.send();
        Intent answer = shadowOf(app).getNextStartedActivity();
        ((BuyRadarPremiumActivity) buy).onActivityResult(page.requestCode, Activity.RESULT_OK, answer);
        waitFor(() -> premium(me));
        waitFor(() -> app.getString(R.string.purchase_success_free).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void nearbyUsageSetsPremiumAndTheCardsExplainTheirBadges() throws Exception {
        long sara = nearby("Sara", LAT + 0.7, 51.4);
        // The trial result for Sara is not checked.
        as(sara, api -> api.radarTrial(false));  // Sara is premium
        long me = readyUser();
        assertTrue(ApiClient.getApi().radarTrial(false).execute().body().success);
        // The server made this user premium, but the device's flag stays false until an answer
        // carries it.
        assertTrue(!AppSession.isPremium());
        RenlevikActivity home = openRadar();
        View card = waitForCard(home);
        assertTrue(AppSession.isPremium());  // from the nearby answer's usage

        // Sara's crown and new-user badge explain themselves
        card.findViewById(R.id.crown_shimming).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals("Sara has Brightwave premium account", text(help.findViewById(android.R.id.content), R.id.title));
        // Dismissed so the next getLatestDialog returns the new-user dialog.
        help.dismiss();
        waitFor(() -> true);
        card.findViewById(R.id.new_user).performClick();
        help = ShadowDialog.getLatestDialog();
        assertEquals("Sara " + app.getString(R.string.new_user_added), text(help.findViewById(android.R.id.content), R.id.title));
    }

    static View waitForCard(RenlevikActivity home) {
        RecyclerView list = home.findViewById(R.id.list);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() > 0);
        return list.getChildAt(0);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
