/*
 * Records one call to the account service: api(type) gives a proxy of the api interface whose
 * methods return null and only note the method and arguments; execute() turns the noted call into
 * a pending call that sends it with the session's token.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

public final class ApiCall {
    public final DialogContext manager;
    private Method method;
    private Object[] args;

    public ApiCall(DialogContext manager) {
        this.manager = manager;
    }

    public Object api(Class type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, m, a) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.invoke(this, a);
            }
            this.method = m;
            this.args = a == null ? new Object[0] : a;
            return null;
        });
    }

    public ServiceProxy execute() {
        if (method == null) {
            throw new IllegalStateException("no call recorded");
        }
        Hashtable<String, String> headers = new Hashtable<>();
        String token = manager.getToken();
        if (token != null) {
            headers.put("tkn", token);
        }
        return new ServiceProxy(method, args, headers);
    }
}
