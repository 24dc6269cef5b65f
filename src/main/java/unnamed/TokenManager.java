/*
 * Connect state kept for the process: the cached access token, the count of account syncs under
 * way, and the executor they run on. The token is read once from the connect preferences and is
 * written back there while cacheValid is off (or removed when it is null). When cacheValid has
 * just switched on, a missing token is taken from the account copy in the global preferences
 * (AppSettings' account-type key) and the account preferences are cleared.
 */
package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.io.CommandServer;

import java.io.IOException;
import java.util.concurrent.Executor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.ranges.RangesKt;

public abstract class TokenManager
{
    public static long counter;
    public static volatile boolean cacheValid;
    public static final Lazy executorLazy;

    private static final Object tokenLock = new Object();
    /** The cacheValid value that the cached token was last read or written under. */
    private static boolean tokenValid;
    private static ApiTokenAndExpiration token;
    private static final Lazy tokenLoader = LazyKt.lazy(() -> {
        token = DialogContext.loadStoredToken();
        return Unit.INSTANCE;
    });

    static {
        counter = 0L;
        executorLazy = LazyKt.lazy(StartupAction.EXECUTOR_FACTORY);
    }

    public static final void decrementCounter() {
        TokenManager.counter = RangesKt.coerceIn(TokenManager.counter, 1L, 1844674407370955L) - 1L;
    }

    public static final Executor getExecutor() {
        final Object value = TokenManager.executorLazy.getValue();
        return (Executor) value;
    }

    public static final ApiTokenAndExpiration getCachedToken() {
        synchronized (tokenLock) {
            final boolean cacheValid = TokenManager.cacheValid;
            // true only when the flag has just switched on
            final boolean changed = Boolean.compare(tokenValid, cacheValid) < 0;
            tokenValid = cacheValid;
            tokenLoader.getValue();
            if (token == null && changed) {
                String stored;
                try {
                    stored = Prefs.get("global_prefs").getString(AppSettings.getAccountTypePrefix(), null);
                } catch (Throwable t) {
                    stored = null;
                }
                if (stored != null) {
                    token = AppSettings.parseApiToken(stored);
                }
            }
            if (changed) {
                try {
                    AppSettings.clearAccountPrefs();
                } catch (Throwable t) {
                }
            }
            return token;
        }
    }

    public static final long incrementCounter() {
        TokenManager.counter = RangesKt.coerceIn(TokenManager.counter + 1L, 1L, 1844674407370955L);
        return TokenManager.counter;
    }

    public static final boolean isAuthenticatorIgnored() {
        try {
            if (!DebugFlags.isSet("is-account-authenticator-ignored") && BaseApplication.dictApp.getResources().getBoolean(R.bool.use_account_authenticator)) {
                return false;
            }
        } catch (final Throwable t) {
            return true;
        }
        return true;
    }

    public static final void setCachedToken(final ApiTokenAndExpiration apiTokenAndExpiration) {
        synchronized (tokenLock) {
            int n = 0;
            final boolean cacheValid = TokenManager.cacheValid;
            if (Boolean.compare(tokenValid, cacheValid) < 0) {
                n = 1;
            }
            tokenValid = cacheValid;
            tokenLoader.getValue();
            token = apiTokenAndExpiration;
            if (apiTokenAndExpiration == null || !cacheValid) {
                if (apiTokenAndExpiration == null) {
                    Prefs.get("com.fenlerel.connect.client.connect.d").edit().remove("com.fenlerel.connect.client.connect.ApiTokenAndExpiration").apply();
                } else {
                    try {
                        final String k = CommandServer.MAPPER.writeValueAsString(apiTokenAndExpiration);
                        Prefs.get("com.fenlerel.connect.client.connect.d").edit().putString("com.fenlerel.connect.client.connect.ApiTokenAndExpiration", k).apply();
                    } catch (IOException e) {
                        ErrorLog.log("error writing mapped object", e);
                    }
                }
            }
            if (n != 0) {
                try {
                    AppSettings.clearAccountPrefs();
                } catch (Throwable t) {
                }
            }
        }
    }
}
