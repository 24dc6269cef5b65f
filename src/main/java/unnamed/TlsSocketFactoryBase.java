/*
 * An abstract SSLSocketFactory with no members of its own beyond a MODE constant fixed at 0.
 */
package unnamed;

import javax.net.ssl.SSLSocketFactory;

public abstract class TlsSocketFactoryBase extends SSLSocketFactory {

    public static final int MODE;

    static {
        MODE = 0;
    }
}
