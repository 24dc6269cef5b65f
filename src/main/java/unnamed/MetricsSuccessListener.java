/*
 * Passes a successful task's String result, together with the stored in-app message and logger
 * client, to one of two static MetricsLoggerClient methods. The variant fixed at construction
 * selects which one, so each instance always uses the same method.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.model.InAppMessage;

public final class MetricsSuccessListener implements OnSuccessListener {
    // selects which MetricsLoggerClient callback handles the result
    public final int variant;
    public final MetricsLoggerClient metricsLogger;
    public final InAppMessage message;

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        // The result is cast to String, so a task yielding any other type fails here with
        // ClassCastException.
        String str = (String) obj;
        switch (this.variant) {
            case 0:
                MetricsLoggerClient.d(this.metricsLogger, this.message, str);
                return;
            // Every variant other than 0 takes this branch.
            default:
                MetricsLoggerClient.c(this.metricsLogger, this.message, str);
                return;
        }
    }

    public MetricsSuccessListener(MetricsLoggerClient metricsLoggerClient, InAppMessage inAppMessage, int i) {
        this.variant = i;
        this.metricsLogger = metricsLoggerClient;
        this.message = inAppMessage;
    }
}
