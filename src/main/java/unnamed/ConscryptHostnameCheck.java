/*
 * A Conscrypt hostname verifier with a ready-made shared INSTANCE; verify never returns a boolean
 * and ends every call by throwing UnsupportedOperationException.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLSession;

import org.conscrypt.ConscryptHostnameVerifier;

public final class ConscryptHostnameCheck implements ConscryptHostnameVerifier {
	public static final ConscryptHostnameCheck INSTANCE = new ConscryptHostnameCheck();

	// No verification logic is provided here, so any call is rejected.
	@Override
	public boolean verify(X509Certificate[] certs, String hostname, SSLSession session) {
		throw new UnsupportedOperationException();
	}
}
