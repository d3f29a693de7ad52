package com.renlevik.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.net.request.RequestManager;

import com.renlevik.app.config.AppSession;
import com.renlevik.app.model.Login;

import mush.push.PushClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {
    @Test
    public void applicationStartsAndALoginReachesItsHandler() {
        // The application Robolectric builds from the manifest must be the instance the app keeps.
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.getInstance());
        assertFalse(AppSession.isLoggedIn());

        Login login = loginNewUser();

        assertTrue(AppSession.isLoggedIn());
        assertEquals(login.id, AppSession.getUserId());
        // The login token must travel as a header on later requests.
        assertEquals(login.token, RequestManager.getHeader("X-ODD-TOKEN"));
        assertTrue(PushClient.getInstance().isStarted());
    }
}
