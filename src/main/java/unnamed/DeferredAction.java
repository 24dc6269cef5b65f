/*
 * Runs one of several deferred actions against a single stored target object, chosen by the
 * integer id given at construction. Each id fixes the type the target must have. run() casts the
 * target and then posts a notification (5) or drives a sign-in flow (17 Apple, 18 Google,
 * 19 Huawei). The sign-in branches first try a saved id token synchronously and fall
 * back to an asynchronous auth-code exchange, whose result arrives through a callback object.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenlerel.connect.common.api.Connect;
import com.fenlerel.msdict.notifications.Notificator;

import java.util.HashMap;

import org.json.JSONObject;

public final class DeferredAction implements Runnable {
    /**
     * Selects the branch in run(); any other id does nothing.
     */
    public final int actionId;
    /**
     * Must be of the type the chosen branch casts to, otherwise run() throws ClassCastException.
     */
    public final Object target;

    public DeferredAction(Object object, int n) {
        this.actionId = n;
        this.target = object;
    }

    @Override
    public final void run() {
        switch (this.actionId) {
            case 19: {
                // Huawei sign-in reads the HuaweiAlt preferences. In non-web mode a saved id token
                // is tried first, and the branch falls back to the server auth code only if no
                // token is stored or the connect fails.
                SignInRequest task = (SignInRequest) this.target;
                LoginController helper = task.helper;
                HashMap pendingRequests = HuaweiSignInHelper.pendingRequests;
                SharedPreferences preferences = Prefs.get("HuaweiAlt");
                DialogContext dialogContext = helper.dialogContext;
                boolean isWeb = preferences.getBoolean("is_web", false);
                if (!isWeb) {
                    Object[] tokenLog = new Object[2];
                    tokenLog[0] = "saved id token: ";
                    String idToken = Prefs.get("HuaweiAlt").getString("id_token", null);
                    // tokens are masked in the log
                    tokenLog[1] = TextUtils.isEmpty(idToken) ? idToken : "***";
                    // Only non-empty values are replaced by ***; null or empty values are logged
                    // as they are, which shows whether anything was saved.
                    ErrorLog.log(tokenLog);
                    if (!TextUtils.isEmpty(idToken)) {
                        // onConnectStarted and setActivity bracket the blocking connectById
                        // call, which returns its outcome directly as a boolean.
                        helper.onConnectStarted();
                        ErrorLog.log("will try to connect by id token");
                        Object[] connectLog = new Object[2];
                        connectLog[0] = "connectById:";
                        boolean connected = dialogContext.connectById(6L, idToken);
                        connectLog[1] = connected;
                        ErrorLog.log(connectLog);
                        helper.setActivity(dialogContext.getActivity());
                        if (connected) {
                            // On success the listener is told on the activity's UI thread and the
                            // auth-code path is skipped.
                            dialogContext.getActivity().runOnUiThread(() -> task.listener.onResult(new ApiErrorMapper(Boolean.TRUE)));
                            return;
                        }
                    }
                }
                Object[] authCodeLog = new Object[2];
                authCodeLog[0] = "saved server auth token: ";
                String serverAuthCode = Prefs.get("HuaweiAlt").getString("server_auth_code", null);
                authCodeLog[1] = TextUtils.isEmpty(serverAuthCode) ? serverAuthCode : "***";
                ErrorLog.log(authCodeLog);
                helper.onConnectStarted();
                // Reached in web mode or when the id token path did not connect; the result
                // arrives later through SwitchDelegate with id 26 instead of being returned here,
                // and a null saved code is passed on unchanged.
                helper.dialogContext.connectByAuthCode(6L, serverAuthCode, isWeb, new SwitchDelegate(task, 26));
                return;
            }
            case 18: {
                // Google sign-in follows the Huawei pattern, using the GoogleAlt preferences, 3L
                // for the connect calls and delegate id 25.
                SignInRequest task = (SignInRequest) this.target;
                LoginController helper = task.helper;
                HashMap pendingRequests = GoogleSignInHelper.pendingRequests;
                SharedPreferences preferences = Prefs.get("GoogleAlt");
                DialogContext dialogContext = helper.dialogContext;
                boolean isWeb = preferences.getBoolean("is_web", false);
                if (!isWeb) {
                    // Unlike the Huawei branch, connectById is attempted in non-web mode even when
                    // no id token was saved, and onConnectStarted runs before the token is read.
                    helper.onConnectStarted();
                    Object[] connectLog = new Object[2];
                    connectLog[0] = "connectById:";
                    Object[] tokenLog = new Object[2];
                    tokenLog[0] = "saved id token: ";
                    String idToken = Prefs.get("GoogleAlt").getString("id_token", null);
                    // tokens are masked in the log
                    tokenLog[1] = TextUtils.isEmpty(idToken) ? idToken : "***";
                    ErrorLog.log(tokenLog);
                    ErrorLog.log("will try to connect by id token");
                    boolean connected = dialogContext.connectById(3L, idToken);
                    connectLog[1] = connected;
                    ErrorLog.log(connectLog);
                    helper.setActivity(dialogContext.getActivity());
                    if (connected) {
                        dialogContext.getActivity().runOnUiThread(() -> task.listener.onResult(new ApiErrorMapper(Boolean.TRUE)));
                        return;
                    }
                }
                Object[] authCodeLog = new Object[2];
                authCodeLog[0] = "saved server auth token: ";
                String serverAuthCode = Prefs.get("GoogleAlt").getString("server_auth_code", null);
                authCodeLog[1] = TextUtils.isEmpty(serverAuthCode) ? serverAuthCode : "***";
                ErrorLog.log(authCodeLog);
                helper.onConnectStarted();
                helper.dialogContext.connectByAuthCode(3L, serverAuthCode, isWeb, new SwitchDelegate(task, 25));
                return;
            }
            case 17: {
                // Apple sign-in has no id token step. It always exchanges the saved server auth
                // code, sending the redirect uri plus any name and email recovered from the saved
                // user JSON.
                SignInRequest state = (SignInRequest) this.target;
                LoginController helper = state.helper;
                HashMap pendingRequests = AppleSignInHelper.pendingRequests;
                Object[] authCodeLog = new Object[2];
                authCodeLog[0] = "saved server auth token: ";
                String serverAuthCode = Prefs.get("AppleAlt").getString("server_auth_code", null);
                // tokens are masked in the log
                authCodeLog[1] = TextUtils.isEmpty(serverAuthCode) ? serverAuthCode : "***";
                ErrorLog.log(authCodeLog);
                helper.onConnectStarted();
                String serverUser = Prefs.get("AppleAlt").getString("server_user", null);
                // name starts empty and email null, so a missing or unparsable user record leaves
                // both out of the request map.
                String name = "";
                String email = null;
                if (!TextUtils.isEmpty(serverUser)) {
                    try {
                        JSONObject user = new JSONObject(serverUser);
                        // getJSONObject throws when the user has no name object, which jumps to
                        // the catch before email is read, so email is dropped as well.
                        JSONObject nameObject = user.getJSONObject("name");
                        String firstName = "";
                        if (nameObject.has("firstName")) {
                            firstName = "" + nameObject.getString("firstName");
                        }
                        name = firstName;
                        if (nameObject.has("lastName")) {
                            // The parts are joined with a space only when a first name exists:
                            // firstName Ann and lastName Lee give "Ann Lee", while lastName Lee
                            // alone gives "Lee".
                            name = firstName + (firstName.length() > 0 ? " " : "") + nameObject.getString("lastName");
                        }
                        if (user.has("email")) {
                            email = user.getString("email");
                        }
                    } catch (Throwable throwable) {
                        // A parse failure is reported but does not stop the exchange.
                        ErrorReporter.report(throwable);
                    }
                }
                HashMap<String, String> hashMap = new HashMap<>();
                // The redirect uri is always sent, even when name and email are left out.
                hashMap.put("apple_redirect_uri", state.redirectUri);
                if (!TextUtils.isEmpty(name)) {
                    hashMap.put("name", name);
                }
                if (!TextUtils.isEmpty(email)) {
                    hashMap.put("email", email);
                }
                DialogContext dialogContext = helper.dialogContext;
                SwitchDelegate listener = new SwitchDelegate(state, 26);
                try {
                    ErrorLog.log("connectByXchangeCode", 5L, TextUtils.isEmpty(serverAuthCode) ? serverAuthCode : "***");
                    ApiCall call = dialogContext.newApiCall();
                    ((Connect) call.api(Connect.class)).connectByXchangeCode(5L, serverAuthCode, hashMap);
                    // The result is routed to a LoggedCallback tagged "xchange", carrying
                    // the SwitchDelegate built around the same request.
                    call.execute().then(new LoggedCallback(dialogContext, "xchange", listener, null, null));
                } catch (Throwable throwable) {
                    // Failures while starting the call are only logged here.
                    ErrorLog.log("connectByXchangeCode failed", throwable);
                }
                return;
            }
            case 5: {
                NotificationPoster poster = (NotificationPoster) this.target;
                // The notification is built from the poster's builder only when this runs, so
                // builder changes made before then are included.
                Notificator.postNotification(poster.context, poster.builder.build(), 2);
                return;
            }
        }
    }
}
