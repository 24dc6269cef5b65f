/*
 * Each thread created by one factory gets the same name and the same daemon flag.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * {@link ThreadFactory} that creates threads with a fixed name and daemon flag.
 */
public final class NamedThreadFactory implements ThreadFactory {
        public final String threadName;
        public final boolean daemon;

        public NamedThreadFactory(String threadName, boolean daemon) {
                super();
                this.threadName = threadName;
                this.daemon = daemon;
        }

        @Override
        public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, threadName);
                // The flag must be set before the thread starts, so it is set here before the
                // thread is returned.
                thread.setDaemon(daemon);
                return thread;
        }
}
