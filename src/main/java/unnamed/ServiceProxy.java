/*
 * A recorded call to the account service waiting to be sent: the api method, its arguments and
 * the request headers. then(callback) sends it to the connect address through the Volley
 * transport (ApiCallbackDispatcher mode 0); the callback gets the result holder.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Hashtable;

public final class ServiceProxy {
    public final Method method;
    public final Object[] args;
    public final Hashtable<String, String> connection;

    public ServiceProxy(Method method, Object[] args, Hashtable<String, String> connection) {
        this.method = method;
        this.args = args;
        this.connection = connection;
    }

    public void then(ResultCallback callback) {
        new ApiCallbackDispatcher(0, this, callback).accept(ConfigUtils.getConnectUrl() + "/api");
    }
}
