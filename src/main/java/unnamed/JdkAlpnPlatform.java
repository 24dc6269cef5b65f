/*
 * Negotiates application protocols on TLS sockets by calling SSLParameters and SSLSocket methods
 * through reflection, using the Method handles given at construction. configureProtocols writes
 * the offered protocol names into the socket's parameters, and selectProtocol reads back the name
 * chosen during the handshake. Reflection failures are logged and swallowed, so callers never see
 * an exception from these calls; selectProtocol then returns null.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Provider;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class JdkAlpnPlatform extends Platform {
    public final Method getProtocolMethod;
    public final Method setProtocolsMethod;

    public JdkAlpnPlatform(Provider provider, Method setProtocolsMethod, Method getProtocolMethod) {
        super(provider);
        this.setProtocolsMethod = setProtocolsMethod;
        this.getProtocolMethod = getProtocolMethod;
    }

    @Override
    public final int getTlsVersion() {
        return 1;
    }

    @Override
    public final void configureProtocols(SSLSocket socket, String str, List list) {
        SSLParameters sslParameters = socket.getSSLParameters();
        // HTTP_1_0 is left out of the offered list, and the remaining protocol value strings keep
        // their order.
        ArrayList arrayList = new ArrayList(list.size());
        for (Protocol protocol : (List<Protocol>) list) {
            if (protocol != Protocol.HTTP_1_0) {
                arrayList.add(protocol.value);
            }
        }
        try {
            this.setProtocolsMethod.invoke(sslParameters, new Object[]{arrayList.toArray(new String[arrayList.size()])});
            // getSSLParameters hands back a copy, so the changed parameters only take effect once
            // they are set back on the socket.
            socket.setSSLParameters(sslParameters);
        } catch (IllegalAccessException e) {
            Logs.logException(e);
        } catch (InvocationTargetException e2) {
            Logs.logException(e2);
        }
    }

    @Override
    public final String selectProtocol(SSLSocket socket) {
        String str;
        try {
            // The result is either what the invoked method returns or null when the reflective
            // call fails.
            str = (String) this.getProtocolMethod.invoke(socket, new Object[0]);
        } catch (IllegalAccessException e) {
            Logs.logException(e);
            str = null;
            return str;
        } catch (InvocationTargetException e2) {
            Logs.logException(e2);
            str = null;
        }
        return str;
    }
}
