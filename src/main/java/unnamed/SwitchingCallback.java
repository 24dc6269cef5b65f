/*
 * Volley error listener of a connect command (kind 12, from ApiCallbackDispatcher): receiver is
 * the pending call, argument the caller's ResultCallback. The error is not handled here: it is
 * wrapped with the callback in a kind-19 DelegatingRunnable and given to the receiver's post.
 */
package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class SwitchingCallback implements Response.ErrorListener {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public SwitchingCallback(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        ServiceProxy userProfile2 = (ServiceProxy) this.receiver;
        ResultCallback callback = (ResultCallback) this.argument;
        userProfile2.post(new DelegatingRunnable(19, volleyError, callback));
    }
}
