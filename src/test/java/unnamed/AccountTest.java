package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import accountserver.AccountServer;
import com.fenlerel.connect.client.auth.AccountAuthenticatorActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Accounts from the app's start: the system's "add account" opens the sign-in sheet, which signs
 * up and in and resets a password against the account service stand-in (its address is the
 * server_url setting); the account screen renames the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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
    public void signUpSignOutFromTheAccountScreenAndSignInAgain() throws Exception {
        DialogContext connect = start();

        SignInDialog first = openSignInSheet();
        ((TextView) first.findViewById(R.id.email_field)).setText("ann@example.com");
        first.secondaryButton.performClick();
        SignUpWithEmailDialog signUp = (SignUpWithEmailDialog) ShadowDialog.getLatestDialog();
        ((TextView) signUp.findViewById(R.id.name_input)).setText("Ann");
        ((TextView) signUp.findViewById(R.id.password_input)).setText("secret1");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        TestMain.idleUntil(() -> !first.isShowing());
        assertTrue(connect.isLoggedIn());
        assertEquals("Ann", server.accounts.get("ann@example.com").name);

        AccountFragment account = (AccountFragment) BaseApplication.dictApp.getLoginInterface().createSettingsDialog();
        account.toolbar.getMenu().performIdentifierAction(2131297218, 0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestMain.idleUntil(() -> !connect.isLoggedIn());
        SignInDialog sheet = signIn("ann@example.com", "wrong");
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != sheet);
        assertFalse(connect.isLoggedIn());
        assertTrue(sheet.isShowing());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().endsWith(":passwordDoesNotMatch"));

        ((TextView) sheet.findViewById(R.id.password_input)).setText("secret1");
        sheet.primaryButton.performClick();
        TestMain.idleUntil(connect::isLoggedIn);
    }

    @Test
    public void renameFromTheAccountScreen() throws Exception {
        DialogContext connect = start();
        server.register("bob@example.com", "secret1", "Bob");
        signIn("bob@example.com", "secret1");
        TestMain.idleUntil(connect::isLoggedIn);

        AccountFragment account = (AccountFragment) BaseApplication.dictApp.getLoginInterface().createSettingsDialog();
        account.nameInput.requestFocus();
        account.nameInput.setText("Bob Lee");
        for (int i = 0; i < account.toolbar.getChildCount(); i++) {
            if (account.toolbar.getChildAt(i) instanceof ImageButton) {
                account.toolbar.getChildAt(i).performClick(); // the navigation button saves the name
            }
        }
        TestMain.idleUntil(() -> "Bob Lee".equals(connect.getAccount().getProfile().getName()));
        assertEquals("Bob Lee", server.accounts.get("bob@example.com").name);
        assertEquals("Bob Lee", account.titleView.getText().toString());
    }

    @Test
    public void resetAForgottenPasswordFromTheSignInSheet() throws Exception {
        DialogContext connect = start();
        server.register("cy@example.com", "old", "Cy");
        server.accounts.put("+15550100", server.accounts.get("cy@example.com"));
        SignInDialog sheet = openSignInSheet();
        ((TextView) sheet.findViewById(R.id.email_field)).setText("cy@example.com");
        ForgotPasswordDialog forgot = openForgotPassword(sheet);
        assertEquals("cy@example.com", ((TextView) forgot.findViewById(R.id.txPhone)).getText().toString());
        forgot.findViewById(R.id.btnRequestNewPassword).performClick();
        TestMain.idleUntil(() -> !forgot.isShowing()); // an e-mail: the service mails the reset, the form closes
        assertTrue(server.resetCodes.containsKey("cy@example.com"));

        ForgotPasswordDialog byPhone = openForgotPassword(sheet);
        ((TextView) byPhone.findViewById(R.id.txPhone)).setText("+15550100");
        byPhone.findViewById(R.id.btnRequestNewPassword).performClick();
        TestMain.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SignUpTask); // a phone: the code step
        SignUpTask code = (SignUpTask) ShadowDialog.getLatestDialog();
        ((TextView) code.findViewById(R.id.verification_code)).setText(server.resetCodes.get("cy@example.com"));
        ((TextView) code.findViewById(R.id.password_input)).setText("new1");
        code.findViewById(R.id.verification_confirm).performClick();
        TestMain.idleUntil(connect::isLoggedIn);
        assertEquals("new1", server.accounts.get("cy@example.com").password);
    }

    private static ForgotPasswordDialog openForgotPassword(SignInDialog sheet) {
        sheet.findViewById(R.id.underlined_link).performClick();
        return (ForgotPasswordDialog) ShadowDialog.getLatestDialog();
    }

    /** The app's start as the user sees it: the licence accepted, then the main screen. */
    private static DialogContext start() {
        TestMain.launch();
        shadowOf(Looper.getMainLooper()).idle();
        return ((ConnectDelegate) BaseApplication.dictApp.getLoginInterface()).connectManager;
    }

    /** Types the e-mail and password into a new sign-in sheet and signs in. */
    private static SignInDialog signIn(String email, String password) {
        SignInDialog sheet = openSignInSheet();
        ((TextView) sheet.findViewById(R.id.email_field)).setText(email);
        ((TextView) sheet.findViewById(R.id.password_input)).setText(password);
        sheet.primaryButton.performClick();
        return sheet;
    }

    private static SignInDialog openSignInSheet() {
        Intent add = new AccountAuthenticator(RuntimeEnvironment.getApplication()).addAccount(null, null, null, null, null).getParcelable("intent");
        AccountAuthenticatorActivity accounts = Robolectric.buildActivity(AccountAuthenticatorActivity.class, add).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (SignInDialog) accounts.dialog;
    }
}
