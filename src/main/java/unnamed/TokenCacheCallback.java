/*
 * When a cached API token is delivered, posts the owner's refresh runnable on the main handler
 * after the given delay; a null token is logged and nothing is scheduled.
 */
package unnamed;

import androidx.core.util.Consumer;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;

public final class TokenCacheCallback implements Consumer<ApiTokenAndExpiration> {

        public final DialogContext owner;
        public final long delay;

        public TokenCacheCallback(DialogContext owner, long delay) {
                this.owner = owner;
                this.delay = delay;
        }

        @Override
        public void accept(ApiTokenAndExpiration tae) {
                ErrorLog.log("loaded token from cache", tae);
                if (tae != null)
                        BaseApplication.mainHandler.postDelayed(owner.refreshRunnable, delay);
        }
}
