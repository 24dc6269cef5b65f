/*
 * Runs the push path end to end under Robolectric against an in-process account server. A new push
 * token must be stored and flagged as not yet sent. The user then signs in through the system
 * account entry, and the test waits for the login and the first sync. The server is given a newer
 * bookmarks record, and a sync push must bring it into the bookmark tree and the favourites list.
 * The application, bookmark root, config properties and token cache are static, so they are reset
 * around each test.
 */
package com.fenlerel.connect.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import accountserver.AccountServer;
import com.fenlerel.connect.client.auth.AccountAuthenticatorActivity;
import com.fenlerel.connect.common.beans.AccountData;
import com.fenlerel.msdict.viewer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import unnamed.AccountAuthenticator;
import unnamed.AppPrefs;
import unnamed.BaseApplication;
import unnamed.ConfigUtils;
import unnamed.ConnectDelegate;
import unnamed.DialogContext;
import unnamed.FavoritesFragment;
import unnamed.Prefs;
import unnamed.R;
import unnamed.SignInDialog;
import unnamed.TestMain;
import unnamed.TokenManager;
import unnamed.WordListViewHolder;

/**
 * Pushes as the system hands them to the app's messaging service: a new push token is kept, and a
 * message syncs the signed-in account, so bookmarks another install sent to it show here.
 */
@RunWith(RobolectricTestRunner.class)
public class PushListenerServiceTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        BaseApplication.dictApp = (BaseApplication) RuntimeEnvironment.getApplication();
        // Drops any bookmark tree that an earlier test left in this static field.
        AppPrefs.bookmarkRoot = null;
        server = new AccountServer();
        // The client reaches the server through server_url, which is set here to the port that
        // start returned.
        ConfigUtils.PROPERTIES.setProperty("server_url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        // The token cache is static: end the session so later tests start signed out.
        TokenManager.setCachedToken(null);
        server.stop();
        // Clearing the properties keeps the next test from reaching a stopped server.
        ConfigUtils.PROPERTIES.clear();
    }

    @Test
    public void aNewTokenIsKeptAndAPushBringsTheAccountsBookmarks() throws Exception {
        MainActivity main = TestMain.launch();
        shadowOf(Looper.getMainLooper()).idle();

        PushListenerService service = Robolectric.setupService(PushListenerService.class);
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-1"));
        SharedPreferences prefs = Prefs.get("FirebasePreferences");
        assertEquals("device-token-1", prefs.getString("FirebaseMessagesToken", null));
        // The default is true, so this passes only if the service actually stored false.
        assertFalse(prefs.getBoolean("FirebaseMessagesTokenSent", true));

        // Signed in through the system's account entry.
        server.register("bob@example.com", "pw1234", "Bob");
        // The Bundle from addAccount carries, under "intent", the intent that opens the sign-in
        // sheet.
        Intent add = new AccountAuthenticator(main).addAccount(null, null, null, null, null).getParcelable("intent");
        SignInDialog sheet = (SignInDialog) Robolectric.buildActivity(AccountAuthenticatorActivity.class, add).setup().get().dialog;
        ((TextView) sheet.findViewById(R.id.email_field)).setText("bob@example.com");
        ((TextView) sheet.findViewById(R.id.password_input)).setText("pw1234");
        sheet.primaryButton.performClick();
        DialogContext connect = ((ConnectDelegate) BaseApplication.dictApp.getLoginInterface()).connectManager;
        TestMain.idleUntil(connect::isLoggedIn);
        // The sign-in's own sync must finish before the push. Otherwise that sync could be what
        // brought the bookmarks, and the test would prove nothing about the push.
        TestMain.idleUntil(() -> !Prefs.get("lastSyncPreference").getAll().isEmpty()); // the sign-in's sync is done

        // Another install sends its bookmarks (a folder "Birds") to the account; the push follows.
        server.accounts.get("bob@example.com").storage.put("bookmarks", new AccountData("bookmarks",
                "{\"numChilds\":1,\"0title\":\"Birds\",\"0numChilds\":0}", new Date(System.currentTimeMillis() + 1000)));
        // Sent through the same entry point as the token intent, this time as a message carrying
        // type "sync".
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "1234").putExtra("google.message_id", "m1").putExtra("type", "sync"));
        TestMain.idleUntil(() -> AppPrefs.getBookmarkRoot(main).getChildCount() == 1);

        TestMain.tapDrawerRow(main, main.getString(com.fenlerel.msdict.viewer.R.string.drawer_item_202));
        RecyclerView list = ((FavoritesFragment) main.getCurrentFragment()).recyclerView;
        // Nothing lays the list out in this test, and findViewHolderForAdapterPosition returns
        // null for rows that are not bound, so it is measured and laid out by hand.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Birds", ((WordListViewHolder) list.findViewHolderForAdapterPosition(0)).rowText.getText().toString());
    }
}
