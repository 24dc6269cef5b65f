/*
 * Adapts ALPN handling to Bouncy Castle JSSE sockets. Whether it is supported depends on a flag in
 * BcJsseSupport. The negotiated protocol is read back from the socket, and protocols are offered
 * by rewriting the socket's parameters. Because isAlpnEnabled always returns false, applyProtocols
 * returns before it touches the socket.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

import org.bouncycastle.jsse.BCSSLParameters;
import org.bouncycastle.jsse.BCSSLSocket;

public final class BcAlpnHelper implements AlpnSupport {

    public static final BcAlpnHelperHolder INSTANCE = new BcAlpnHelperHolder();

    @Override
    public boolean isAlpnEnabled(SSLSocket sslSocket) {
        return false;
    }

    @Override
    public boolean isSupported() {
        return BcJsseSupport.available;
    }

    @Override
    public String selectedProtocol(SSLSocket sslSocket) {
        String applicationProtocol = ((BCSSLSocket) sslSocket).getApplicationProtocol();
        // An empty string is treated the same as null, so callers see only null when nothing was
        // negotiated.
        if (applicationProtocol == null || applicationProtocol.equals("")) {
            return null;
        }
        return applicationProtocol;
    }

    @Override
    public void applyProtocols(SSLSocket sslSocket, String str, List list) {
        // Throws a NullPointerException on a null list before any other check runs.
        list.getClass();
        if (!isAlpnEnabled(sslSocket)) {
            return;
        }
        BCSSLSocket bcSocket = (BCSSLSocket) sslSocket;
        BCSSLParameters parameters = bcSocket.getParameters();
        List<String> protocolNames = PublicSuffixHelper.toProtocolNames(list);
        String[] protocols = new String[protocolNames.size()];
        protocolNames.toArray(protocols);
        parameters.setApplicationProtocols(protocols);
        // The changed parameters take effect only when they are written back to the socket here.
        bcSocket.setParameters(parameters);
    }

}
