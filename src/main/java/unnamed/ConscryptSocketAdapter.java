/*
 * Accepts an SSL socket only when Conscrypt support is available and the socket is a Conscrypt
 * one; create returns a fresh ConscryptAdapter.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketAdapter implements SocketAdapterFactory {
  @Override
  public final boolean matchesSocket(SSLSocket socket) {
    return (ConscryptSupport.available && Conscrypt.isConscrypt(socket));
  }
  
  @Override
  public final SocketAdapter create(SSLSocket socket) {
    return new ConscryptAdapter();
  }
}
