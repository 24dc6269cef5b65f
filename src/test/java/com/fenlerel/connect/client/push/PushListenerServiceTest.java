package com.fenlerel.connect.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;

import accountserver.AccountServer;
import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.BaseApplication;
import unnamed.ConfigUtils;
import unnamed.ConnectDelegate;
import unnamed.DialogContext;
import unnamed.Prefs;
import unnamed.TestMain;
import unnamed.TokenManager;

/**
 * A new push token reaches the push manager; it goes to the account service when a push message
 * arrives while a user is signed in and the edition has the account service on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushListenerServiceTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.dictApp = (BaseApplication) RuntimeEnvironment.getApplication();
        server = new AccountServer();
        ConfigUtils.PROPERTIES.setProperty("server_url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        // The token cache is static: end the session so later tests start signed out.
        TokenManager.setCachedToken(null);
        server.stop();
        ConfigUtils.PROPERTIES.clear();
    }

    @Test
    public void aNewTokenIsKeptAndSentOnceSignedIn() throws Exception {
        TestMain.launch();
        shadowOf(Looper.getMainLooper()).idle();

        PushListenerService service = Robolectric.setupService(PushListenerService.class);
        service.onNewToken("device-token-1");
        SharedPreferences prefs = Prefs.get("FirebasePreferences");
        assertEquals("device-token-1", prefs.getString("FirebaseMessagesToken", null));
        assertFalse(prefs.getBoolean("FirebaseMessagesTokenSent", true));
        assertNull(server.pushTokens.get("bob@example.com"));

        DialogContext connect = ((ConnectDelegate) BaseApplication.dictApp.getLoginInterface()).connectManager;
        connect.setToken(new ApiTokenAndExpiration(server.register("bob@example.com", "pw1234", "Bob")));
        RemoteMessage message = new RemoteMessage.Builder("1234@fcm.googleapis.com").setMessageId("m1")
                .addData("type", "sync").build();
        // This edition has the account service off (only the Oxford English one turns it on).
        service.onMessageReceived(message);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("FirebaseMessagesTokenSent", true));

        RuntimeEnvironment.getApplication().getSharedPreferences("MS_CONNECT_PREFERENCES", 0).edit()
                .putBoolean("MS_CONNECT_ENABLED", true).commit();
        service.onMessageReceived(message);
        for (int i = 0; i < 600 && !prefs.getBoolean("FirebaseMessagesTokenSent", false); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("device-token-1", server.pushTokens.get("bob@example.com"));
    }
}
