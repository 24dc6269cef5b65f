/*
 * Runnable that sends an application id and an app event to one of two managers, chosen by kind: 0
 * calls GpsAraTriggersManager.a, and every other value calls OnDeviceProcessingManager.b.
 */
package unnamed;

import com.facebook.appevents.AppEvent;
import com.facebook.appevents.gps.ara.GpsAraTriggersManager;
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager;

public final class EventTask implements Runnable {
    public final int kind;
    public final String applicationId;
    public final AppEvent event;

    public EventTask(String str, AppEvent appEvent, int i) {
        this.kind = i;
        this.applicationId = str;
        this.event = appEvent;
    }

    @Override
    public final void run() {
        // No kind is rejected; any value other than 0 falls into the default branch.
        switch (this.kind) {
            case 0:
                GpsAraTriggersManager.a(this.applicationId, this.event);
                return;
            default:
                OnDeviceProcessingManager.b(this.applicationId, this.event);
                return;
        }
    }
}
