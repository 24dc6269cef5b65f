/*
 * Routes a completed Graph API response to one of two handlers, chosen by the variant fixed at
 * construction.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.cloudbridge.AppEventsCAPIManager;
import com.facebook.appevents.codeless.ViewIndexer;

public final class ResponseCallbackDispatcher implements GraphRequest.Callback {
    // selects which handler receives the response
    public final int variant;

    public ResponseCallbackDispatcher(int i) {
        this.variant = i;
    }

    @Override // com.facebook.GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        switch (this.variant) {
            // Variant 0 hands the response to AppEventsCAPIManager; every other value takes the
            // default branch.
            case 0:
                AppEventsCAPIManager.a(response);
                return;
            default:
                ((ViewIndexer.Companion) null).a(response);
                return;
        }
    }
}
