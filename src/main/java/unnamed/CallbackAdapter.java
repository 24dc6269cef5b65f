/*
 * Hands a finished Graph API response, together with the list given at construction, to one of two
 * handlers. The kind chosen at construction picks the handler: 0 goes to ANRHandler.b, and any
 * other value goes to the CrashHandler companion's a.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.anrreport.ANRHandler;
import com.facebook.internal.instrument.crashreport.CrashHandler;

import java.util.List;

public final class CallbackAdapter implements GraphRequest.Callback {
    public final int kind;
    public final List features;

    public CallbackAdapter(List list, int i) {
        this.kind = i;
        this.features = list;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        int kind = this.kind;
        List list = this.features;
        // Kind is final, so an instance takes the same branch on every response.
        switch (kind) {
            case 0:
                ANRHandler.b(list, response);
                return;
            default:
                ((CrashHandler.Companion) null).a(list, response);
                return;
        }
    }
}
