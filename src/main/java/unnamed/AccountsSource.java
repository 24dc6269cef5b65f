/*
 * Hears another app of the same account service announce that it replaced the shared account
 * (FENLEREL_ACCOUNTS_CHANGED, with the sender's account-type key as TOKEN_KEYS): the token cached
 * here belonged to the old account, so it is dropped. The app's own announcement is ignored.
 * lazyInit registers it once (StartupAction kind 0).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class AccountsSource extends BroadcastReceiver {
    public static final AccountsSource INSTANCE = new AccountsSource();
    public static final Lazy lazyInit = LazyKt.lazy(StartupAction.ACCOUNTS_CHANGED_INIT);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppSettings.getAccountTypePrefix().equals(intent.getStringExtra("com.fenlerel.connect.client.auth.TOKEN_KEYS"))) {
            TokenManager.setCachedToken(null);
        }
    }
}
