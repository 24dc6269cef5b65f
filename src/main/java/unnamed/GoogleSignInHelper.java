/*
 * Drives Google sign-in from an activity and stores the outcome in the "GoogleAlt" preferences.
 * startSignIn creates a SignInRequest and registers it in the static pendingRequests map under
 * both of its request codes, then launches the Google sign-in intent. handleActivityResult later
 * finds that request by the code that comes back and drops both keys. On cancel it clears the
 * stored account name and reports clientError to the listener. On success it stores either an
 * authorization code or the account's email, ID token and server auth code, then queues a
 * DeferredAction on the background executor. An auth response that carries an authtoken refreshes
 * the request's helper and connects with that token.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.activity.ComponentActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.fenlerel.connect.common.io.ApiErrorCode;

import java.util.HashMap;

final public class GoogleSignInHelper extends LoginController {

    /**
     * The map is shared by every instance. Each request sits under two keys, its sign-in code and
     * its auth code, and both keys are removed as soon as either code returns.
     */
    public static final HashMap<Integer, SignInRequest> pendingRequests = new HashMap<>();

    public GoogleSignInHelper(DialogContext dialogContext) {
        super(dialogContext);
    }

    @Override
    public final void clearSavedAccount() {
        // All four stored fields are reset, so the next sign-in starts with no preselected
        // account.
        Prefs.get("GoogleAlt").edit().putString("account_name", null).
                putString("id_token", null).
                putString("server_auth_code", null).
                putBoolean("is_web", false).apply();
    }

    /**
     * Re-attaches the given activity and refreshes the state when it is the one currently held.
     *
     * @param activityContext the activity to compare with the held one
     */
    @Override
    public final void onAccountChanged(BaseActivity3 activityContext) {
        ContextHolder holder = this.activityHolder;
        // The call does nothing when no activity is held or the held context differs from the one
        // passed in.
        if (holder != null && ((Context) holder.context).equals(activityContext)) {
            setActivity(activityContext);

            refresh();
        }
    }

    @Override
    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The current activity is re-attached before the lookup, even when the request code
        // belongs to no pending request.
        ComponentActivity context = dialogContext.getActivity();
        setActivity(context);

        SignInRequest request = pendingRequests.get(requestCode);
        if (request != null) {
            // Removing both codes means each request is answered by at most one result; a later
            // result for the other code finds nothing.
            pendingRequests.remove(request.signInRequestCode);
            pendingRequests.remove(request.authRequestCode);
            ErrorLog.log("onActivityResult", requestCode, resultCode, data);
            // Cancel clears only account_name; the tokens and is_web stay as they were.
            if (resultCode == Activity.RESULT_CANCELED) {
                ErrorLog.log("will clear saved account name");
                Prefs.get("GoogleAlt").edit().putString("account_name", null).apply();

                request.listener.onResult(new ApiErrorMapper(ApiErrorCode.clientError));
            } else if (resultCode == Activity.RESULT_OK) {
                if (requestCode == request.signInRequestCode) {
                    SharedPreferences.Editor editor = Prefs.get("GoogleAlt").edit();
                    // When the result carries an authorization_code extra, only server_auth_code
                    // and is_web are written. The editor from the line above is applied only on
                    // this path.
                    String authCode = data.getStringExtra("authorization_code");
                    if (authCode != null) {
                        editor.putString("server_auth_code", authCode);
                        editor.putBoolean("is_web", true);
                        editor.apply();
                    } else {
                        Task<GoogleSignInAccount> signIn = GoogleSignIn.getSignedInAccountFromIntent(data);
                        GoogleSignInAccount account = signIn.isSuccessful() ? signIn.getResult() : null;
                        // A failed task or a missing account logs the problem and returns. The
                        // listener gets no result and no DeferredAction is queued.
                        if (account == null) {
                            ErrorLog.log("no account in onActivityResult!");
                            Preconditions3.checkCondition(false);
                            return;
                        }
                        Prefs.get("GoogleAlt").edit().putString("account_name", account.getEmail()).putString("id_token", account.getIdToken()).
                                putString("server_auth_code", account.getServerAuthCode())
                                .apply();
                    }
                    NetworkExecutor.backgroundExecutor.execute(new DeferredAction(request, 18));
                }
                if (requestCode == request.authRequestCode) {
                    ErrorLog.log("response auth");
                    // The extra is looked up twice, once to test for it and once to read it.
                    if (data.getExtras() != null && data.getExtras().getString("authtoken") != null) {
                        String token = data.getExtras().getString("authtoken");
                        ErrorLog.log("authtoken received");
                        LoginController auth = request.helper;
                        auth.refresh();
                        auth.dialogContext.connectByAuthCode(3L, token, false, new SwitchDelegate(request, 25));

                    } else {
                        ErrorLog.log("no auth token in response");
                    }
                }
            }
        }
    }

    public final void startSignIn(ResultCallback listener) {
        SignInRequest request = new SignInRequest(this, listener);
        pendingRequests.put(request.signInRequestCode, request);
        pendingRequests.put(request.authRequestCode, request);

        DialogContext context = dialogContext;
        ComponentActivity activity = context.getActivity();
        // With no activity, no intent is launched, but the request stays registered under both
        // codes.
        if (activity != null) {
            String accountName = Prefs.get("GoogleAlt").getString("account_name", null);
            GoogleSignInOptions.Builder options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail();
            // A previously stored account name preselects that account in the sign-in flow.
            if (accountName != null) {
                options.setAccountName(accountName);
            }
            Intent intent = GoogleSignIn.getClient(activity, options.build()).getSignInIntent();
            // The result later reaches handleActivityResult under signInRequestCode.
            activity.startActivityForResult(intent, request.signInRequestCode);
        }
    }
}
