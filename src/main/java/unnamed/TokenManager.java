package unnamed;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.io.CommandServer;

import java.io.IOException;
import java.util.concurrent.Executor;

public abstract class TokenManager
{
    public static final PropertyRef[] properties;
    public static long counter;
    public static volatile boolean cacheValid;
    public static final TokenCache tokenCache;
    public static final LazyValue executorLazy;

    static {
        final PropertyRef[] properties2 = new PropertyRef[1];
        final MutablePropertyRef tokenProperty = new MutablePropertyRef(CallableRefBase.NO_RECEIVER, TokenManager.class, "cachedToken", "getCachedToken()Lcom/fenlerel/connect/client/connect/ApiTokenAndExpiration;", 1);
        Reflection.factory.getClass();
        properties2[0] = tokenProperty;
        properties = properties2;
        counter = 0L;
        executorLazy = LazyFactory.create(StartupAction.EXECUTOR_FACTORY);
        tokenCache = new TokenCache(1);
    }

    public static final void decrementCounter() {
        TokenManager.counter = RangeUtils.clamp(TokenManager.counter, 1L, 1844674407370955L) - 1L;
    }

    public static final Executor getExecutor() {
        final Object value = TokenManager.executorLazy.getValue();
        return (Executor) value;
    }

    public static final ApiTokenAndExpiration getCachedToken() {
        return (ApiTokenAndExpiration) TokenManager.tokenCache.get(properties[0]);
    }

    public static final long incrementCounter() {
        TokenManager.counter = RangeUtils.clamp(TokenManager.counter + 1L, 1L, 1844674407370955L);
        return TokenManager.counter;
    }

    public static final boolean isAuthenticatorIgnored() {
        try {
            if (!DebugFlags.isSet("is-account-authenticator-ignored") && BaseApplication.dictApp.getResources().getBoolean(2131034120)) {
                return false;
            }
        } catch (final Throwable t) {
            return true;
        }
        return true;
    }

    public static final void setCachedToken(final ApiTokenAndExpiration apiTokenAndExpiration) {
        final TokenCache tokenCache = TokenManager.tokenCache;
        synchronized (tokenCache) {
            int n = 0;
            final boolean cacheValid = TokenManager.cacheValid;
            if (Boolean.compare(tokenCache.valid, cacheValid) < 0) {
                n = 1;
            }
            tokenCache.valid = cacheValid;
            ((LazyValue) tokenCache.loader).getValue();
            tokenCache.value = apiTokenAndExpiration;
            if (apiTokenAndExpiration == null || !cacheValid) {
                if (apiTokenAndExpiration == null) {
                    Prefs.get("com.fenlerel.connect.client.connect.d").edit().remove("com.fenlerel.connect.client.connect.ApiTokenAndExpiration").apply();
                } else {
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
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
