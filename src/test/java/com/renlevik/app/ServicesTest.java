package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.core.app.JobIntentService;

import com.orhanobut.hawk.Hawk;
import com.renlevik.app.activity.RenlevikActivity;
import com.renlevik.app.config.AppSession;
import com.renlevik.app.event.LocationEvent;
import com.renlevik.app.misc.Base64Encoder;
import com.renlevik.app.intentservice.GcmRegisterationService;
import com.renlevik.app.intentservice.SyncService;
import com.renlevik.app.intentservice.UploadContactsService;
import com.renlevik.app.model.Group;
import com.renlevik.app.model.Login;
import com.renlevik.app.service.LocationJobIntentService;
import com.renlevik.app.util.AppActions;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import app.net.request.RequestManager;

import mush.push.PushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app's background work: contacts, location, push registration and topics, a swiped push. */
public class ServicesTest extends AppTest {

    /** The device's contacts: phone numbers; an added one notifies observers as the provider does. */
    public static class Contacts extends ContentProvider {
        /**
         * Static because the provider instance is made by Robolectric; the test must clear it
         * first, since it outlives each test.
         */
        static final List<String> numbers = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            for (String n : numbers) c.addRow(new Object[]{n});
            return c;
        }
        public Uri insert(Uri uri, ContentValues v) {
            numbers.add(v.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Observers of the contacts URI are told, so the app's observer starts a new upload.
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return uri;
        }
        public String getType(Uri uri) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs, as the system would, the job the app scheduled for a service, with the work it enqueued. */
    private void runWork(Class<? extends JobIntentService> service, int jobId, Intent work) {
        // The work runs on the calling thread and returns when it is handled.
        handWork(service, jobId, work).run();
    }

    /** Starts the service of the job the app scheduled; the work it enqueued is handled when the result runs. */
    private Runnable handWork(Class<? extends JobIntentService> service, int jobId, Intent work) {
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Fails if the app never scheduled the job.
        assertNotNull("no job for " + service.getSimpleName(), scheduler.getPendingJob(jobId));
        // Cancelled so that the next call finds a pending job only if the app schedules it again.
        scheduler.cancel(jobId);
        JobIntentService s = Robolectric.buildService(service).create().get();
        // onHandleWork is protected, so it is reached by reflection on the service created above.
        return () -> ReflectionHelpers.callInstanceMethod(JobIntentService.class, s, "onHandleWork", ClassParameter.from(Intent.class, work));
    }

    private Intent work(Class<?> service) {
        return new Intent(app, service);
    }

    /** A call to the server as another user, as that user's own device would make it. */
    private static void as(String username, String path, String form) throws Exception {
        // Logs in as that user, then sends the request with that user's id and token headers.
        String login = post(path("v2/user/login"), "identifier=" + username + "&password=secret1", null, null);
        com.google.gson.JsonObject me = com.google.gson.JsonParser.parseString(login).getAsJsonObject();
        post(path(path), form, me.get("id").getAsString(), me.get("token").getAsString());
    }

    private static String path(String p) {
        return server.url() + (server.url().endsWith("/") ? "" : "/") + p;
    }

    private static String post(String url, String form, String id, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (id != null) {
            c.setRequestProperty("X-ODD-IDENTIFIER", id);
            c.setRequestProperty("X-ODD-TOKEN", token);
        }
        // The form goes out as given; callers must URL-encode its values.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // "\\A" makes the whole body a single token; an empty body makes next() throw.
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void contactsGoUpOnStartAndOnChangeAndAFriendJoiningShowsAPushThatSwipingClears() throws Exception {
        Contacts.numbers.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // A previous test may have left this true, which would stop syncContacts from registering
        // the contacts observer.
        ReflectionHelpers.setStaticField(AppSession.class, "contactsObserverRegistered", false);
        long friend = server.createUser("+989351110001", "friend" + System.nanoTime() % 100000, "Sara", "secret1");
        String later = "later" + System.nanoTime() % 100000;
        long laterId = server.createUser("+989351110002", later, "Omid", "secret1");
        Login me = loginNewUser();
        // Saved in local form with spaces; the friend signed up as +989351110001, and the match
        // below depends on the two being treated as one number.
        Contacts.numbers.add("0935 111 0001");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);

        AppSession.syncContacts();   // the start's step once the permissions are granted
        runWork(UploadContactsService.class, 1004, work(UploadContactsService.class));
        assertTrue(server.contactsFound(me.id).contains(friend));

        // Omid's number is not on the phone yet, so he cannot have been found.
        assertFalse(server.contactsFound(me.id).contains(laterId));

        // a contact added on the phone sends them again
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phone("+98 935 111 0002"));
        runWork(UploadContactsService.class, 1004, work(UploadContactsService.class));
        assertTrue(server.contactsFound(me.id).contains(laterId));

        // Omid, in this user's contacts, joins and syncs his own contacts: a push tells this user
        as(later, "v1/user/upload-contacts", "phones=" + URLEncoder.encode(me.phone, "UTF-8"));
        // Starts the count at zero, so the one push makes it exactly 1.
        AppSession.setNotifCount(0);
        PushClient.getInstance().sync();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push arrives on another thread, so the test waits for the notification.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n).getContentText().toString().contains("Omid"));
        assertEquals(1, AppSession.getNotifCount());

        // The delete intent is what the system sends when the notification is swiped away.
        n.deleteIntent.send();   // swiped away
        waitFor(() -> AppSession.getNotifCount() == 0);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    private static ContentValues phone(String number) {
        ContentValues v = new ContentValues();
        v.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number);
        return v;
    }

    public static class Failures {
        LocationEvent event;

        public void onEvent(LocationEvent e) {
            // Only failures are kept, so the successful fix's sticky event does not count.
            if (!e.success) event = e;
        }
    }

    @Test
    public void aLocationFixOnRequestSetsTheHeadersAndOfflineEndsInFailure() throws InterruptedException {
        loginNewUser();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off and the network provider on, the fix must come from the network provider.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        AppActions.startLocationJob(app, true);   // as the radar asks for a fix
        Intent fixRequest = work(LocationJobIntentService.class).putExtra("once", true).putExtra("requiresInternet", true);
        // the work item stays open on the service's worker thread until the fix comes
        Thread worker = new Thread(handWork(LocationJobIntentService.class, 200, fixRequest));
        worker.start();
        worker.join(200);
        // Still running after 200 ms shows the work is waiting for the fix.
        assertTrue(worker.isAlive());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(35.7);
        fix.setLongitude(51.4);
        fix.setAccuracy(20);
        waitFor(() -> {
            // The fix is sent again on each poll, since the listener may not be registered when
            // the first one is sent.
            shadowOf(lm).simulateLocation(fix);
            return EventBus.getDefault().getStickyEvent(LocationEvent.class) != null;
        });
        assertEquals(35.7, EventBus.getDefault().getStickyEvent(LocationEvent.class).location.getLatitude(), 1e-9);
        // The headers carry the coordinates as text, e.g. 35.7 gives "35.7".
        assertEquals("35.7", RequestManager.getHeader("X-ODD-LAT"));
        assertEquals("51.4", RequestManager.getHeader("X-ODD-LNG"));
        worker.join(5000);
        assertFalse(worker.isAlive());

        // a request that needs the internet fails at once when offline
        Failures failed = new Failures();
        EventBus.getDefault().register(failed);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network means the device is offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Scheduled again because handWork cancelled the earlier job and checks for a pending one.
        AppActions.startLocationJob(app, true);
        runWork(LocationJobIntentService.class, 200, fixRequest);
        assertNotNull(failed.event);

        // a provider change while no fix is asked for brings no failure
        failed.event = null;
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
        runWork(LocationJobIntentService.class, 200, work(LocationJobIntentService.class).putExtra("provider", true));
        // Twenty-one seconds of main-looper time lets any delayed failure fire before the check.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        assertNull(failed.event);
        EventBus.getDefault().unregister(failed);
    }

    @Test
    public void aLoginRegistersThePushTokenAndTheChatTabSubscribesToGroupTopics() {
        Login me = loginNewUser();
        runWork(GcmRegisterationService.class, 1001, work(GcmRegisterationService.class));
        assertNotNull(server.gcmId(me.id));
        assertEquals(server.gcmId(me.id), Hawk.get("GCM_TOKEN"));

        long other = server.createUser("+989361234000" + "", "owner" + System.nanoTime() % 100000, "Owner", "secret1");
        long groupId = server.createGroup(other, "Hikers", me.id);
        Robolectric.buildActivity(RenlevikActivity.class).setup();
        runWork(SyncService.class, 1003, work(SyncService.class));
        Realm realm = Realm.getDefaultInstance();
        Group g = realm.where(Group.class).equalTo("id", groupId).findFirst();
        assertEquals("Hikers", g.realmGet$name());
        // The topic is the Base64 form of the group's URL key without '=' padding; it is read
        // before the realm closes.
        String topic = new Base64Encoder().encode(g.realmGet$urlKey().getBytes()).replace("=", "");
        realm.close();
        // The topics are a private field read by reflection; subscribing happens in the
        // background.
        waitFor(() -> ReflectionHelpers.<java.util.Set<String>>getField(PushClient.getInstance(), "topics").contains(topic));
    }
}
