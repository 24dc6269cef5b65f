/*
 * Keeps this device's push token (Firebase Cloud Messaging) and hands it to the account service.
 * registerToken stores a new token under the Firebase preferences (the same keys BackgroundTask
 * reads) and sends it with applications:update-notification-token while a user is signed in;
 * checkMessages, run when a push arrives, sends a stored token that has not reached the service.
 */
package unnamed;

import android.content.SharedPreferences;

import com.fenlerel.connect.common.api.Applications;

public final class PushManager {
    static final String PREFS = "FirebasePreferences";
    static final String TOKEN_KEY = "FirebaseMessagesToken";
    static final String SENT_KEY = "FirebaseMessagesTokenSent";

    public void registerToken(String token) {
        Prefs.get(PREFS).edit().putString(TOKEN_KEY, token).putBoolean(SENT_KEY, false).apply();
        sendToken();
    }

    public void checkMessages() {
        if (!Prefs.get(PREFS).getBoolean(SENT_KEY, true)) {
            sendToken();
        }
    }

    private void sendToken() {
        SharedPreferences prefs = Prefs.get(PREFS);
        String token = prefs.getString(TOKEN_KEY, null);
        AppController controller = BaseApplication.dictApp.getLoginInterface();
        DialogContext connect = controller instanceof ConnectDelegate ? ((ConnectDelegate) controller).getController() : null;
        if (token == null || connect == null || !connect.isLoggedIn()) {
            return;
        }
        ApiCall call = connect.newApiCall();
        ((Applications) call.api(Applications.class)).updateNotificationToken(token);
        call.execute().then(result -> {
            if (((ApiErrorMapper) result).isSuccess() && token.equals(prefs.getString(TOKEN_KEY, null))) {
                prefs.edit().putBoolean(SENT_KEY, true).apply();
            }
        });
    }
}
