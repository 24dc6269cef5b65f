/*
 * Implements one Consumer whose behavior is picked by mode. Mode 0 takes a method name, builds a
 * remote command request from a ServiceProxy's method and arguments, and adds it to the shared
 * request queue; any failure goes back through a ResultCallback. Any other mode takes a new token,
 * stores it on a DialogContext, and raises a login or logout event when the account appears or
 * disappears. first and second are fixed at construction and cast per mode, so a caller must pair
 * the mode with matching object types or the casts throw ClassCastException.
 */
package unnamed;

import androidx.core.util.Consumer;

import com.fenlerel.connect.client.connect.ApiTokenAndExpiration;
import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;
import com.fenlerel.connect.common.io.CommandClient;

import java.lang.reflect.Method;
import java.util.Hashtable;

public final class ApiCallbackDispatcher implements Consumer {
    public final int mode;
    public final Object first, second;
    public ApiCallbackDispatcher(int mode, Object first, Object second) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void accept(Object p) {
        int mode = this.mode;
        Object second = this.second;
        Object first = this.first;
        // Only mode 0 is handled explicitly; every other value, negative ones included, takes the
        // token branch.
        switch (mode) {
            case 0: {
                ServiceProxy serviceProxy = (ServiceProxy) first;
                ResultCallback tryAgainCallback = (ResultCallback) second;
                String methodName = (String)p;
                Method method = serviceProxy.method;
                try {
                    // The same table is passed to both the response handler and the command, so
                    // both refer to one shared map for this request.
                    Hashtable hashtable = new Hashtable<>();
                    ErrorLog.log("async executing method", methodName, method);
                    CommandClient.Request request = CommandClient.buildRequestEntity(method, serviceProxy.args);
                    CommandJsonRequest command = new CommandJsonRequest(methodName, serviceProxy.connection, request,
                            new LoginResponseHandler(serviceProxy, hashtable, tryAgainCallback, methodName),
                            new SwitchingCallback(12, serviceProxy, tryAgainCallback), hashtable);
                    RequestQueueSingleton.getInstance().createRequestQueue().add(command);
                } catch (Throwable e) {
                    // Any throwable raised while building or queueing the request is reported and
                    // logged, then delivered to the callback as a client-error ApiException, so
                    // the caller still receives one result instead of an exception.
                    Object[] logArgs = new Object[2];
                    logArgs[0] = "error remote method";
                    logArgs[1] = e;
                    Preconditions3.reportThrowable(e);
                    ErrorLog.log(logArgs);
                    ApiErrorMapper response = new ApiErrorMapper(null, new ApiException(ApiErrorCode.clientError, e), false);
                    tryAgainCallback.onResult(response);
                }
                return;
            }
            default: {
                AppBroadcastReceiver receiver = (AppBroadcastReceiver) first;
                UserAccount oldTk = (UserAccount) second;
                ApiTokenAndExpiration newTk = (ApiTokenAndExpiration) p;
                DialogContext context = (DialogContext) receiver.target;
                context.setToken(newTk);
                UserAccount nwTk = context.getAccount();
                // Compares the account before and after the token is stored. Both null does
                // nothing. Null to an account is a login and an account to null is a logout. Both
                // present only syncs, with no event.
                if (!(oldTk == null && nwTk == null)) {
                    if (oldTk == null || nwTk == null) {
                        if (nwTk == null) {
                            context.notifyEvent(SyncEvent.loggedOut, oldTk, null);
                            if (DialogContext.isSyncEnabled())
                                context.sync(null, false);
                            break;
                        }
                        context.notifyEvent(SyncEvent.loggedIn, null, null);
                        if (DialogContext.isSyncEnabled())
                            context.sync(null, false);
                        break;
                    }
                    if (DialogContext.isSyncEnabled())
                        context.sync(null, false);
                }
                break;
            }
        }
    }
}
