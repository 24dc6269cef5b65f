/*
 * Wraps FacebookSdk.i() as a Callable so that an executor can run it.
 */
package unnamed;

import com.facebook.FacebookSdk;

import java.util.concurrent.Callable;

public final class FacebookSdkCallable implements Callable {
    @Override
    public final Object call() {
        return FacebookSdk.i();
    }
}
