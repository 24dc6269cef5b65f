/*
 * Binder interface for Custom Tabs engagement signals: scroll percentage, vertical scroll
 * direction and session end, each with an extras Bundle. Every call may throw RemoteException.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface EngagementSignalsCallback extends IInterface {
    /**
     * The descriptor is written with dollar signs that are replaced by dots when the interface
     * initializes.
     */
    public static final String DESCRIPTOR = "android$support$customtabs$IEngagementSignalsCallback".replace('$', '.');

    void onGreatestScrollPercentageIncreased(int percentage, Bundle extras) throws RemoteException;

    void onSessionEnded(boolean interacted, Bundle extras) throws RemoteException;

    void onVerticalScrollEvent(boolean up, Bundle extras) throws RemoteException;
}
