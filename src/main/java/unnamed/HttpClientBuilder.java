/*
 * Holds client configuration with defaults assigned in the constructor: redirects and connection
 * retries on, shared default handler objects, the default socket factory, and empty interceptor
 * lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

public final class HttpClientBuilder
{
    public final CollationTable routeDatabase;
    public final Dispatcher dispatcher;
    public final List protocols;
    public final List connectionSpecs;
    /**
     * Both interceptor lists start empty and stay mutable although the fields are final.
     */
    public final ArrayList interceptors = new ArrayList();
    public final ArrayList networkInterceptors = new ArrayList();
    public final ThrowerAdapter connectionPool;
    public final KeyHandler dns;
    public final SocketFactory socketFactory;
    public final HostVerifier hostnameVerifier;
    public final CertificatePinner certificatePinner;
    public final KeyHandler proxyAuthenticator;
    public final KeyHandler authenticator;
    public final KeyHandler cookieJar;
    public final boolean followSslRedirects;
    public final boolean followRedirects;
    public final boolean retryOnConnectionFailure;
    public int connectTimeout;
    public int readTimeout;
    public final int writeTimeout;



    public HttpClientBuilder() {
        this.routeDatabase = new CollationTable(6);
        this.dispatcher = new Dispatcher(10);
        this.connectionPool = new ThrowerAdapter(24);
        this.retryOnConnectionFailure = true;
        this.authenticator = KeyHandler.TYPE_1;
        this.followRedirects = true;
        this.followSslRedirects = true;
        this.cookieJar = KeyHandler.TYPE_4;
        this.dns = KeyHandler.TYPE_6;
        // The proxy authenticator reuses the same instance as the authenticator, so it must be
        // assigned after it.
        this.proxyAuthenticator = this.authenticator;
        this.socketFactory = SocketFactory.getDefault();
        this.connectionSpecs = HttpClient.DEFAULT_CONNECTION_SPECS;
        this.protocols = HttpClient.DEFAULT_PROTOCOLS;
        this.hostnameVerifier = HostVerifier.INSTANCE;
        this.certificatePinner = CertificatePinner.DEFAULT;
        // All three timeouts start at 10000; only the connect and read timeouts are non-final and
        // can be changed after construction.
        this.connectTimeout = 10000;
        this.readTimeout = 10000;
        this.writeTimeout = 10000;
    }
}
