/*
 * Passes a finished Graph API response to one of five handlers, chosen by kind, with target cast
 * to the type that handler takes. Kinds 0–3 each have their own branch, and every other value goes
 * to the JSON-object callback. A kind paired with the wrong target therefore fails with
 * ClassCastException.
 */
package unnamed;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.ExceptionAnalyzer;
import com.facebook.internal.instrument.InstrumentData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

import java.util.ArrayList;

public final class CallbackDispatcher2 implements GraphRequest.Callback {
    /**
     * Set once in the constructor; it alone decides which static handler gets the response.
     */
    public final int kind;
    public final Object target;

    public CallbackDispatcher2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompleted(GraphResponse response) {
        switch(kind) {
            case 0:
                ErrorReportHandler.a((ArrayList) target, response);
                return;
            case 1:
                ExceptionAnalyzer.a((InstrumentData) target, response);
                return;
            case 2:
                GraphRequest.a((GraphRequest.Callback) target, response);
                return;
            case 3:
                GraphRequest.Companion.c((GraphRequest.GraphJSONArrayCallback) target, response);
                return;
            default:
                GraphRequest.Companion.b((GraphRequest.GraphJSONObjectCallback) target, response);
                return;
        }
    }
}
