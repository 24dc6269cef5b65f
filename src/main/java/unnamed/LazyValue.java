/*
 * Holds a lazily set value and a source, and each method reads them as different types.
 * getDiskCache and get treat value as a result built once from source under double-checked
 * locking. getRequestResult reads source as a channel builder and ignores value. setState treats
 * value as the channel state and source as a list. Each instance fits only one of these paths,
 * because each path casts the shared fields to its own type.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class LazyValue implements Supplier2 {
    /**
     * Volatile so that an unlocked read in the double-checked paths sees a fully built object.
     */
    public volatile Object value;
    public Object source;

    public LazyValue(Object source) {
        this.source = source;
    }

    public LazyValue() {}

    public FileResolver getDiskCache() {
        if ((FileResolver) this.value == null) {
            synchronized (this) {
                if ((FileResolver) this.value == null) {
                    // Builds the cache in the "image_manager_disk_cache" folder under the
                    // context's cache directory, creating the folder when needed.
                    File cacheDir = ((WordOfTheDayHandler) ((SwitchDelegate) this.source).target).context.getCacheDir();
                    FileDiskCache noCache = null;
                    File file;
                    if (cacheDir == null) {
                        file = null;
                    } else {
                        file = new File(cacheDir, "image_manager_disk_cache");
                    }
                    this.value = file != null && (file.isDirectory() || file.mkdirs()) ? new FileDiskCache(file) : noCache;
                }
                // Reached when there is no cache directory or the folder cannot be made, so the
                // value is never left null.
                if ((FileResolver) this.value == null) {
                    this.value = new NetworkUtils(18);
                }
            }
        }
        return (FileResolver) this.value;
    }

    public Disposable2 getRequestResult(CallDescriptor callDescriptor) {
        HandlerFactory handlerFactory = ((ChannelBuilder) this.source).picker;
        // After shutdown, every request gets the delayed transport.
        if (((ChannelBuilder) this.source).shutdown.get()) {
            return ((ChannelBuilder) this.source).delayedTransport;
        }
        // With no picker yet, a task is queued on the executor and the call waits on the delayed
        // transport.
        if (handlerFactory == null) {
            ((ChannelBuilder) this.source).executor.execute(new TaskRunnable(this, 2));
            return ((ChannelBuilder) this.source).delayedTransport;
        }
        PickResult pickResult = handlerFactory.create(callDescriptor);
        Boolean bool = callDescriptor.callOptions.waitForReady;
        // A pick that yields no transport also falls back to the delayed transport, so this method
        // never returns null.
        Disposable2 transport = TransportUtils.getTransport(pickResult, Boolean.TRUE.equals(bool));
        if (transport != null) {
            return transport;
        }
        return ((ChannelBuilder) this.source).delayedTransport;
    }

    public void setState(ChannelState newState) {
        Preconditions.checkNotNull(newState, "newState");
        // Setting the same state does nothing, and once SHUTDOWN is stored the state never
        // changes.
        if (((ChannelState) this.value) != newState && ((ChannelState) this.value) != ChannelState.SHUTDOWN) {
            this.value = newState;
            if (!((ArrayList) this.source).isEmpty()) {
                ArrayList arrayList = (ArrayList) this.source;
                // The list is swapped for a new empty one before it is walked, so entries added
                // during the walk go to the new list.
                this.source = new ArrayList();
                Iterator iterator = arrayList.iterator();
                if (iterator.hasNext()) {
                    iterator.next().getClass();
                    Log2.throwClassCastException();
                }
            }
        }
    }

    @Override
    public Object get() {
        // The first successful call stores the supplier's result. A null result is rejected and
        // nothing is cached, so a later call asks the supplier again.
        if (this.value == null) {
            synchronized (this) {
                if (this.value == null) {
                    Object obj = ((Supplier2) this.source).get();
                    ArgumentChecks.checkNotNull(obj, "Argument must not be null");
                    this.value = obj;
                }
            }
        }
        return this.value;
    }
}
