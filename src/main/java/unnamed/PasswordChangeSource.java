/*
 * Hears another app of the same account service announce a password change
 * (FENLEREL_PASSWORD_CHANGED, with the sender's account-type key as TOKEN_KEYS): the token cached
 * here was issued under the old password, so it is dropped. The app's own announcement is
 * ignored. lazyInit registers it once (StartupAction kind 3).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class PasswordChangeSource extends BroadcastReceiver {
    public static final PasswordChangeSource INSTANCE = new PasswordChangeSource();
    public static final Lazy lazyInit = LazyKt.lazy(StartupAction.PASSWORD_CHANGED_INIT);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppSettings.getAccountTypePrefix().equals(intent.getStringExtra("com.fenlerel.connect.client.auth.TOKEN_KEYS"))) {
            TokenManager.setCachedToken(null);
        }
    }
}
