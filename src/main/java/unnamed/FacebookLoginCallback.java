/*
 * Result of a Facebook login: the access token signs the user in through the connect manager
 * (connect type 2), off the main thread because connectById waits for the server.
 */
package unnamed;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

public final class FacebookLoginCallback implements FacebookCallback<LoginResult> {
    public LoginController controller;

    @Override
    public void onSuccess(LoginResult result) {
        String token = result.getAccessToken().getToken();
        DialogContext dialogContext = controller.dialogContext;
        NetworkExecutor.backgroundExecutor.execute(() -> {
            boolean connected = dialogContext.connectById(2L, token);
            ErrorLog.log("facebook connectById:", connected);
        });
    }

    @Override
    public void onCancel() {
        ErrorLog.log("facebook login cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        ErrorLog.log("facebook login failed", error);
    }
}
