/*
 * Sign-in provider of connect type 2 (Facebook). ConnectDelegate registers loginCallback with
 * callbackManager on the Facebook LoginManager; activity results go to callbackManager, which
 * hands the login result to loginCallback.
 */
package unnamed;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

public final class FacebookLogin extends LoginController {
    public CallbackManager callbackManager;
    public FacebookLoginCallback loginCallback;

    public FacebookLogin(DialogContext dialogContext) {
        super(dialogContext);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void clearSavedAccount() {
        LoginManager.getInstance().logOut();
    }
}
