/*
 * Packs one key/value call to the Facebook app-events SDK into a Runnable, so the call happens on
 * whichever thread runs it. Mode 0 sends the pair to UserDataStore.b, and every other mode sends
 * it to ViewOnClickListener.Companion.a.
 */
package unnamed;

import com.facebook.appevents.UserDataStore;
import com.facebook.appevents.suggestedevents.ViewOnClickListener;

public final class UserDataRunnable implements Runnable {
    public final int mode;
    public final String key;
    public final String value;

    public UserDataRunnable(String key, String value, int mode) {
        this.mode = mode;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        String value = this.value;
        String key = this.key;
        // mode is fixed at construction, and any nonzero value takes the default branch.
        switch (mode) {
            case 0:
                UserDataStore.b(key, value);
                return;
            default:
                ViewOnClickListener.Companion.a(key, value);
                return;
        }
    }
}
