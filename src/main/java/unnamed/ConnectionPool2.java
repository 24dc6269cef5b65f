/*
 * Declares a closeable pool that opens connections to socket addresses with given options and a
 * log tree, and exposes its current connections and its scheduler.
 */
package unnamed;

import java.io.Closeable;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.concurrent.ScheduledExecutorService;

public interface ConnectionPool2 extends Closeable {
	Connection connect(SocketAddress address, ConnectionOptions aAlg, JulLogTree logTree);

	Collection getConnections();

	ScheduledExecutorService getScheduler();
}
