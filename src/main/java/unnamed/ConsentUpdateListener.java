/*
 * Receives the result of a UMP consent-information update and passes it to a ConsentManager as a
 * numeric state: 3 on success, 4 on failure. On failure it also logs the error code and message.
 * If the manager's state is then 4 or 5, it runs the pending task of the owner of every queued
 * ConsentItem.
 */
package unnamed;

import android.util.Log;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.Iterator;

public final class ConsentUpdateListener implements ConsentInformation.OnConsentInfoUpdateSuccessListener, ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentManager manager;

    public ConsentUpdateListener(final ConsentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConsentInfoUpdateFailure(final FormError formError) {
        final ConsentManager manager = this.manager;
        // Dereferences the manager first, so a null manager fails before anything is logged.
        manager.getClass();
        Log.w("p2", formError.getErrorCode() + ": " + formError.getMessage());
        manager.updateState(4);
        // The state is read after updateState, so the check sees whatever state the manager
        // settled on.
        final int state = manager.state;
        if ((state == 5) || (state == 4)) {
            final Iterator iterator = ((ArrayList) manager.pendingItems).iterator();
            while (iterator.hasNext()) {
                final ConsentItem consentItem = (ConsentItem) iterator.next();
                consentItem.owner.pendingTask.run();
            }
        }
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        this.manager.updateState(3);
    }
}
