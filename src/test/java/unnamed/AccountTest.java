/*
 * Exercises the account flows through the app's real dialogs, with an AccountServer on a free
 * local port and the dictionary server alongside. Each test starts the app with start(), which
 * returns the DialogContext used to watch the sign-in state. The sign-in sheet or the account
 * screen is then reached through the intent from AccountAuthenticator's addAccount. Results are
 * checked in the app and also in the server's accounts, validationCodes and resetCodes maps.
 * Dialogs answer asynchronously, so most steps wait with TestMain.idleUntil instead of one looper
 * idle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import accountserver.AccountServer;
import dictserver.DictionaryServer;
import com.fenlerel.connect.client.auth.AccountAuthenticatorActivity;
import com.fenlerel.msdict.viewer.MainActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Accounts from the app's start: the system's account entry (its "add account") opens the sign-in
 * sheet, which signs up (by e-mail, or by phone with the texted code) and in and resets a password
 * against the account service stand-in (its address is the server_url setting); signed in, the
 * same entry opens the account screen, which renames and signs out. Bookmarks made signed in go to
 * the account and come back on a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private AccountServer server;
    private DictionaryServer dictionaries;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Sets the static application before anything reads it, so code reaching
        // BaseApplication.dictApp sees this test's application.
        BaseApplication.dictApp = (BaseApplication) RuntimeEnvironment.getApplication();
        dictionaries = TestDictionaries.start(RuntimeEnvironment.getApplication());
        AppPrefs.bookmarkRoot = null; // read again from this test's (empty) bookmarks file
        server = new AccountServer();
        // start(0) asks for any free port and returns the one bound. The URL built from it is set
        // before the app starts, because the app reads it as server_url.
        ConfigUtils.PROPERTIES.setProperty("server_url", "http://127.0.0.1:" + server.start(0));
    }

    @After
    public void tearDown() {
        // The token cache is static: end the session so later tests start signed out.
        TokenManager.setCachedToken(null);
        server.stop();
        dictionaries.stop();
        // Clears every property, not only server_url, so the next test starts with none set.
        ConfigUtils.PROPERTIES.clear();
    }

    @Test
    public void signUpThroughTheSignInOfferThenSignOutOnTheAccountScreenAndSignInAgain() throws Exception {
        DialogContext connect = start();

        SignUpWithEmailDialog signUp = signUpOffer("ann@example", "secret1");
        SignInDialog sheet = (SignInDialog) signUp.parent;
        assertEquals("ann@example", signUp.getTitleText());
        ((TextView) signUp.findViewById(R.id.name_input)).setText("Ann");
        ((TextView) signUp.findViewById(R.id.password_input)).setText("secret1");
        tap(signUp.findViewById(R.id.btn_sign_up));
        // The typed address has no domain, so the first tap is refused with an error alert. The
        // address is then corrected in the message view, and the same button is tapped again.
        assertEquals("Invalid email address", messageOf(ShadowDialog.getLatestDialog()));
        signUp.getMessageView().setText("ann@example.com");
        tap(signUp.findViewById(R.id.btn_sign_up));
        // The sheet closing marks a finished sign-up. The typed name is then checked on the server
        // under the corrected address.
        TestMain.idleUntil(() -> !sheet.isShowing());
        assertTrue(connect.isLoggedIn());
        assertEquals("Ann", server.accounts.get("ann@example.com").name);

        AccountFragment account = openAccountScreen();
        assertEquals("Ann", account.titleView.getText().toString());
        assertTrue(account.toolbar.getMenu().findItem(R.id.menu_logout).isVisible());
        // Sign-out is confirmed in an alert, and the session ends asynchronously, hence the wait
        // after the click.
        account.toolbar.getMenu().performIdentifierAction(R.id.menu_logout, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestMain.idleUntil(() -> !connect.isLoggedIn());

        SignInDialog again = signIn("ann@example.com", "wrong");
        // A wrong password shows an alert and leaves the sheet open, and retyping the password on
        // that same sheet signs in.
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(connect.isLoggedIn());
        assertTrue(again.isShowing());
        assertEquals("Invalid password", messageOf(ShadowDialog.getLatestDialog()));
        ((TextView) again.findViewById(R.id.password_input)).setText("secret1");
        tap(again.primaryButton);
        TestMain.idleUntil(connect::isLoggedIn);
    }

    @Test
    public void renameOnTheAccountScreen() throws Exception {
        DialogContext connect = startSignedIn("bob@example.com", "secret1", "Bob");

        AccountFragment account = openAccountScreen();
        account.nameInput.requestFocus();
        account.nameInput.setText("Bob Lee");
        View navigation = null;
        // The toolbar's navigation button is looked up by type, not by id: the last ImageButton
        // among its children is taken.
        for (int i = 0; i < account.toolbar.getChildCount(); i++) {
            if (account.toolbar.getChildAt(i) instanceof ImageButton) {
                navigation = account.toolbar.getChildAt(i);
            }
        }
        assertTrue(navigation.isShown());
        navigation.performClick(); // the navigation button saves the name
        // Waits until the client's profile holds the new name, then checks that the server and the
        // screen's title agree.
        TestMain.idleUntil(() -> "Bob Lee".equals(connect.getAccount().getProfile().getName()));
        assertEquals("Bob Lee", server.accounts.get("bob@example.com").name);
        assertEquals("Bob Lee", account.titleView.getText().toString());
    }

    @Test
    public void signUpWithAPhoneVerifiesTheTextedCode() throws Exception {
        DialogContext connect = start();
        tap(signUpOffer("dan@example.com", "secret1").findViewById(R.id.changeService)); // "with a phone"
        shadowOf(Looper.getMainLooper()).idle();
        SignUpWithPhoneDialog byPhone = (SignUpWithPhoneDialog) ShadowDialog.getLatestDialog();
        byPhone.getMessageView().setText("5550123");
        ((TextView) byPhone.findViewById(R.id.name_input)).setText("Dan");
        ((TextView) byPhone.findViewById(R.id.password_input)).setText("secret1");
        // The phone dialog's title holds the number in the form the app sends, and that string is
        // the key under which the server keeps the texted code.
        String phone = byPhone.getTitleText();
        tap(byPhone.findViewById(R.id.btn_sign_up));
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignUpTask); // the code step
        SignUpTask code = (SignUpTask) ShadowDialog.getLatestDialog();
        String texted = server.validationCodes.get(phone);

        ((TextView) code.findViewById(R.id.verification_code)).setText(texted.equals("123456") ? "654321" : "123456");
        tap(code.findViewById(R.id.verification_confirm));
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The rejection is an alert whose message ends in the server's wrongValidationCode error,
        // and the code step stays open for another try.
        assertTrue(messageOf(ShadowDialog.getLatestDialog()).endsWith(":wrongValidationCode"));
        assertTrue(code.isShowing());

        ((TextView) code.findViewById(R.id.verification_code)).setText(texted);
        tap(code.findViewById(R.id.verification_confirm));
        TestMain.idleUntil(() -> !code.isShowing());
        // After the right code the server holds no code for the number any more.
        assertFalse(server.validationCodes.containsKey(phone));
        signIn(phone, "secret1");
        TestMain.idleUntil(connect::isLoggedIn);
        // Signing in by phone number gives a token that the client marks as verified.
        assertTrue(connect.getApiClient().tokenAndExpiration.isVerified());
    }

    @Test
    public void bookmarksComeBackOnAFreshInstall() throws Exception {
        DialogContext connect = start();
        FavoritesFragmentTest.openDrawerItem(main, 202);
        newFolder("Pets"); // before signing up
        SignUpWithEmailDialog signUp = signUpOffer("eve@example.com", "secret1");
        ((TextView) signUp.findViewById(R.id.name_input)).setText("Eve");
        ((TextView) signUp.findViewById(R.id.password_input)).setText("secret1");
        tap(signUp.findViewById(R.id.btn_sign_up));
        // storedBookmarks returns an empty string until the server holds a bookmarks entry. This
        // wait therefore also shows that the folder made before sign-up is uploaded once signed
        // up.
        TestMain.idleUntil(() -> storedBookmarks("eve@example.com").contains("Pets"));
        // The session is kept so the waits compare the server's update time with what this same
        // session recorded.
        SyncSession session = connect.syncSession;
        // Each batch's answer is in before the next step, as when the user takes a moment: answers
        // of two batches in flight may come in either order.
        TestMain.idleUntil(() -> hasTheServersTimeOfTheBatch(session, "eve@example.com"));
        newFolder("Dogs"); // signed in
        TestMain.idleUntil(() -> storedBookmarks("eve@example.com").contains("Dogs"));
        TestMain.idleUntil(() -> hasTheServersTimeOfTheBatch(session, "eve@example.com"));

        // A fresh install: the app's data is gone; the user accepts the licence and signs in.
        File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
        // Clears each preferences file found on disk, dropping ".xml" to get the name
        // getSharedPreferences expects; for example, settings.xml is opened as settings.
        for (String file : prefs.list()) {
            RuntimeEnvironment.getApplication().getSharedPreferences(file.replace(".xml", ""), 0).edit().clear().commit();
        }
        // The static bookmark root would outlive the cleared files, so it is reset to be read
        // again. The token is dropped likewise, so the restart begins signed out.
        AppPrefs.bookmarkRoot = null;
        connect.setToken(null);
        connect = start();
        assertEquals(0, AppPrefs.getBookmarkRoot(RuntimeEnvironment.getApplication()).getChildCount());
        signIn("eve@example.com", "secret1");
        TestMain.idleUntil(connect::isLoggedIn);
        // Both folders come back from the account, and the list shows the later folder, Dogs,
        // above Pets.
        TestMain.idleUntil(() -> AppPrefs.getBookmarkRoot(RuntimeEnvironment.getApplication()).getChildCount() == 2);
        FavoritesFragmentTest.openDrawerItem(main, 202);
        RecyclerView list = ((FavoritesFragment) main.getCurrentFragment()).recyclerView;
        // A RecyclerView has no view holders until it is measured and laid out, and 1080 by 1920
        // gives room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Dogs", ((WordListViewHolder) list.findViewHolderForAdapterPosition(0)).rowText.getText().toString());
        assertEquals("Pets", ((WordListViewHolder) list.findViewHolderForAdapterPosition(1)).rowText.getText().toString());
    }

    @Test
    public void changeThePasswordOnTheAccountScreenOfflineThenOnline() throws Exception {
        startSignedIn("gus@example.com", "old1", "Gus");
        tap(openAccountScreen().editButton);
        // The edit button opens the password dialog. The first field gets the current password and
        // the other two the new one twice.
        ForgotPasswordDialog change = (ForgotPasswordDialog) ShadowDialog.getLatestDialog();
        ((TextView) change.findViewById(R.id.etNewPassword)).setText("old1");
        ((TextView) change.findViewById(R.id.etRetypePassword)).setText("new1");
        ((TextView) change.findViewById(R.id.etRetypeNewPassword)).setText("new1");
        ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline attempt.
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        tap(change.findViewById(R.id.changeBtn));
        // Offline, the alert is read right after the tap with no waiting, so the refusal comes
        // before any answer from the server.
        assertEquals("No internet connection", messageOf(ShadowDialog.getLatestDialog()));

        shadowOf(network).setActiveNetworkInfo(online);
        tap(change.findViewById(R.id.changeBtn));
        TestMain.idleUntil(() -> !change.isShowing());
        // Online, the same button succeeds: the form closes and the server holds the new password.
        assertEquals("new1", server.accounts.get("gus@example.com").password);
    }

    /** The bookmarks that the account holds on the server. */
    private String storedBookmarks(String email) {
        AccountServer.Account account = server.accounts.get(email);
        // Gives an empty string when the account or its bookmarks entry is missing, so the
        // contains checks in the waits fail until the upload lands.
        return account == null || !account.storage.containsKey("bookmarks") ? "" : account.storage.get("bookmarks").getValue();
    }

    /** The app has the answer to its last batch of bookmarks: its entry holds the server's time of it. */
    private boolean hasTheServersTimeOfTheBatch(SyncSession session, String email) {
        // Compares the server's update time of the bookmarks entry with the first element of the
        // session's pair for that key. It is only called after the bookmarks are on the server,
        // since the server's entry is read without a null check.
        return server.accounts.get(email).storage.get("bookmarks").getUpdated().equals(session.getEntry("bookmarks").first);
    }

    /** Favourites' menu "add" on the root: a new folder. */
    private void newFolder(String name) {
        // Clicks the add item on the activity's menu, then idles so the CreateBookmarkDialog
        // fragment is attached before it is searched for.
        shadowOf(main).clickMenuItem(R.id.menu_item_add_bookmark);
        shadowOf(Looper.getMainLooper()).idle();
        // Finds the dialog among the fragments by type, and findFirst().get() throws if none is
        // attached.
        CreateBookmarkDialog create = (CreateBookmarkDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(CreateBookmarkDialog.class::isInstance).findFirst().get();
        create.input.setText(name);
        ((android.app.AlertDialog) create.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the folder exists before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resetAForgottenPasswordFromTheSignInSheet() throws Exception {
        DialogContext connect = start();
        // The same account record is stored under a phone number too, so the phone branch of the
        // reset finds it.
        server.register("cy@example.com", "old", "Cy");
        server.accounts.put("+15550100", server.accounts.get("cy@example.com"));
        SignInDialog sheet = openSignInSheet();
        ((TextView) sheet.findViewById(R.id.email_field)).setText("cy@example.com");
        ForgotPasswordDialog forgot = openForgotPassword(sheet);
        assertEquals("cy@example.com", ((TextView) forgot.findViewById(R.id.txPhone)).getText().toString());
        tap(forgot.findViewById(R.id.btnRequestNewPassword));
        TestMain.idleUntil(() -> !forgot.isShowing()); // an e-mail: the service mails the reset, the form closes
        assertTrue(server.resetCodes.containsKey("cy@example.com"));

        ForgotPasswordDialog byPhone = openForgotPassword(sheet);
        ((TextView) byPhone.findViewById(R.id.txPhone)).setText("+15550100");
        tap(byPhone.findViewById(R.id.btnRequestNewPassword));
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignUpTask); // a phone: the code step
        SignUpTask code = (SignUpTask) ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.verification_code)).setText(server.resetCodes.get("cy@example.com"));
        ((TextView) code.findViewById(R.id.password_input)).setText("new1");
        tap(code.findViewById(R.id.verification_confirm));
        // Confirming the reset code with a new password signs the user in, and the server then
        // holds that password.
        TestMain.idleUntil(connect::isLoggedIn);
        assertEquals("new1", server.accounts.get("cy@example.com").password);
    }

    private static ForgotPasswordDialog openForgotPassword(SignInDialog sheet) {
        // The underlined link on the sheet opens the forgot-password form, returned as the latest
        // dialog.
        tap(sheet.findViewById(R.id.underlined_link));
        return (ForgotPasswordDialog) ShadowDialog.getLatestDialog();
    }

    /** The app's start as the user sees it: the licence accepted, then the main screen. */
    private DialogContext start() {
        main = TestMain.launch();
        shadowOf(Looper.getMainLooper()).idle();
        // The DialogContext is reached through the application's login interface cast to
        // ConnectDelegate, and its state is what the tests wait on.
        return ((ConnectDelegate) BaseApplication.dictApp.getLoginInterface()).connectManager;
    }

    /** The app's start, then signed in to an account that the service already holds. */
    private DialogContext startSignedIn(String email, String password, String name) throws InterruptedException {
        DialogContext connect = start();
        // Creates the account on the server directly, skipping the sign-up dialogs, then signs in
        // through the sheet.
        server.register(email, password, name);
        signIn(email, password);
        TestMain.idleUntil(connect::isLoggedIn);
        return connect;
    }

    /** Types the e-mail and password into a new sign-in sheet and signs in. */
    private static SignInDialog signIn(String email, String password) {
        SignInDialog sheet = openSignInSheet();
        ((TextView) sheet.findViewById(R.id.email_field)).setText(email);
        ((TextView) sheet.findViewById(R.id.password_input)).setText(password);
        tap(sheet.primaryButton);
        return sheet;
    }

    /** The system's account entry of the app: its "add account" activity. */
    private static AccountAuthenticatorActivity openAccountEntry() {
        // Calls addAccount with all arguments null and builds the activity from the Intent stored
        // under the result's "intent" key.
        Intent add = new AccountAuthenticator(RuntimeEnvironment.getApplication()).addAccount(null, null, null, null, null).getParcelable("intent");
        AccountAuthenticatorActivity accounts = Robolectric.buildActivity(AccountAuthenticatorActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return accounts;
    }

    /** Signs in with an unknown account: "The login is not valid.", whose button offers the sign-up, tapped. */
    private static SignUpWithEmailDialog signUpOffer(String email, String password) throws InterruptedException {
        signIn(email, password);
        // The unknown login is answered with an alert, and its positive button opens the e-mail
        // sign-up dialog.
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("The login is not valid.", messageOf(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (SignUpWithEmailDialog) ShadowDialog.getLatestDialog();
    }

    private static SignInDialog openSignInSheet() {
        // When signed out, the account entry's dialog is the sign-in sheet.
        return (SignInDialog) openAccountEntry().dialog;
    }

    /** The account entry while signed in: the account screen. */
    private static AccountFragment openAccountScreen() {
        AccountAuthenticatorActivity accounts = openAccountEntry();
        // When signed in, the entry shows its secondary dialog, which is the account screen.
        assertTrue(accounts.secondaryDialog.isShowing());
        return (AccountFragment) accounts.secondaryDialog;
    }

    /** Taps a control that shows on screen. */
    private static void tap(View control) {
        // A hidden control fails the assertion instead of being clicked.
        assertTrue(control.isShown());
        control.performClick();
    }

    private static String messageOf(Dialog dialog) {
        // Reads the standard android.R.id.message view that an alert dialog uses for its text.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
