/*
 * Holds several unrelated roles in one class, picked by the constructor and recorded in state: a
 * result holder with a value or an ApiException (4), a disk-cache editor (1), a lowercase word
 * list read from an asset (2), and a collector that switches to a second source when the first
 * completes empty (3). It also acts as a record data source backed by a PathEncoder. The four
 * generic fields change meaning from role to role. Record access and the single background load
 * thread are guarded by the static lock. startLoading creates that thread, and onLoadFailed clears
 * it and reports to the engine's handler.
 */
package unnamed;

import android.content.Context;

import com.fenlerel.connect.common.io.ApiErrorCode;
import com.fenlerel.connect.common.io.ApiException;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class ApiErrorMapper implements DataSource, Collector {

    /**
     * The meaning depends on the role: the word list in state 2, the ApiException in state 4, the
     * second source in state 3, and the per-value write flags in state 1.
     */
    public Object payload;
    /**
     * In state 2 this is true once the asset was read to the end, and in state 3 it stays true
     * until the first item arrives. close() also sets it, after which onLoadFailed drops its
     * exception.
     */
    public boolean finished;
    public Object source;
    public Object storage;

    /**
     * Set only by the constructors and read only by toString, which gives its own text for state
     * 4.
     */
    public int state;

    public static ApiErrorMapper fallbackInstance;
	public static final Object lock;
	/**
	 * This is shared by every instance, so at most one load thread runs at a time. It is non-null
	 * while loading and is guarded by lock.
	 */
	public static Thread loadThread;
	public static ApiErrorMapper instance;

	static {
		lock = new Object();
	}

    public ApiErrorMapper() {
        this.state = 0;
    }

    public ApiErrorMapper(Object source, ApiException payload, boolean sendOnlyIfDone) {
        this.state = 4;
        this.storage = source;
        this.payload = payload;
        this.finished = sendOnlyIfDone;
        this.source = new Hashtable();
    }

    public ApiErrorMapper(Context context, String asset) {
        this.state = 2;
        // Holds one start index per letter a to z, with -1 for a letter that has no words. Indices
        // are shorts, so the list can address at most 32767 words.
        this.storage = new short[26];
        this.payload = new ArrayList();
        this.finished = false;
        this.source = asset;
        try {
            for (int i = 0; i < 26; i++) {
                ((short[]) this.storage)[i] = -1;
            }
            // Any exception from here on is swallowed by the catch below, which leaves finished
            // false and the list holding whatever was read so far.
            final InputStream inputStream = context.getAssets().open((String) this.source);
            if (inputStream == null) return;
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            // skip the first line
            bufferedReader.readLine();
            char c = '\0';
            while (true) {
                final String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                final String lowerCase = line.toLowerCase(Locale.UK);
                if (lowerCase.length() <= 0) {
                    continue;
                }
                final char firstChar = lowerCase.charAt(0);
                // Words must be grouped by first letter, because a start is recorded only when the
                // letter changes: 'c' seen at list size 10 sets storage[2] to 10. A letter that
                // reappears later overwrites its start, and a first character outside a to z
                // indexes outside the array and ends reading through the catch.
                if (firstChar != c) {
                    // remember where the words of each first letter begin
                    ((short[]) this.storage)[firstChar - 97] = (short) ((ArrayList) this.payload).size();
                    c = firstChar;
                }
                ((ArrayList) this.payload).add(lowerCase);
            }
            bufferedReader.close();
            // Reached only when every line was read.
            this.finished = true;
        }
        catch (Exception ex) { }
    }

    public ApiErrorMapper(final Collector storage, final SourceObservable other) {
        this.state = 3;
        this.storage = storage;
        this.payload = other;
        this.finished = true;
        this.source = new DisposableReference();
    }

    public ApiErrorMapper(LazyValue value, ListenerNotifier notifier) {
        this.state = 5;
        this.source = new NetworkChangeCallback(this, 1);
        this.payload = value;
        this.storage = notifier;
    }

    public ApiErrorMapper(final DiskCache cache, final CacheEntry entry) {
        this.state = 1;
        this.source = cache;
        this.storage = entry;
        // Write flags are made only for an entry that was never readable. getFile sets flag 0.
        this.payload = entry.readable ? null : new boolean[cache.valueCount];
    }

    public ApiErrorMapper(final ApiErrorCode apiErrorCode) { 
        // A null code gives a success holding Boolean false; any other code gives an error holding
        // that code wrapped in an ApiException.
        this(Boolean.valueOf(false), (apiErrorCode == null) ? null : new ApiException(apiErrorCode), false);
    }

    public ApiErrorMapper(final Object o) {
        this(o, null, false);
    }

    public static ApiErrorCode getErrorCode(final ApiException exception) {
        if (exception == null) {
            return null;
        }
        return exception.getApiErrorCode();
    }

    public static void stopLoading() {
        Thread thread;
        synchronized (lock) {
            thread = loadThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
        // The join happens outside the lock: if the load thread needs lock, as onLoadFailed does,
        // holding it while joining would block both threads.
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(final Object o) {
        // An item arrived, so onComplete must forward completion instead of switching sources.
        if (this.finished) {
            this.finished = false;
        }
        ((Collector)this.storage).onNext(o);
    }

    public void abort() throws IOException {
        DiskCache.completeEdit((DiskCache)this.source, this, false);
    }

    @Override
    public void close() { 
		synchronized (ApiErrorMapper.lock) {
			this.finished = true;
		}
	}

    // looks the word up among the words that share its first letter
    public boolean contains(final String word) {
        final short[] array = (short[])this.storage;
        final ArrayList list = (ArrayList)this.payload;
        if (list.size() <= 0 || word.length() <= 0) {
            return false;
        }
        // Only the bucket choice lowercases the word; the comparison below uses it as given, so a
        // word with capitals never matches.
        final int firstChar = word.toLowerCase(Locale.UK).charAt(0);
        final int n = firstChar - 97;
        if (n >= 0 && n < array.length) {
            short start = array[n];
            if (start >= 0) {
                short end = (short)list.size();
                // end starts at the list size. For letters before 'y' it becomes the start of the
                // highest later letter that has words, which lies at or past this letter's run
                // when letters appear alphabetically. Example: c=10, d=15, f=20, all others -1, so
                // looking up "cat" scans indices 10 to 19.
                if (n < 24) {
                    int next = firstChar - 96;
                    while (next < 26) {
                        final short bound = array[next];
                        if (bound > start) {
                            end = bound;
                        }
                        ++next;
                    }
                }
                while (true) {
                    final short current = start;
                    if (current >= end) {
                        break;
                    }
                    if (word.compareTo((String)list.get(current)) == 0) {
                        return true;
                    }
                    start = (short)(current + 1);
                }
            }
        }
        return false;
    }

    @Override
    public int getRecordLength(final int index) {
        synchronized (ApiErrorMapper.lock) {
            // The record must exist before its length is read; both steps run under the shared
            // lock.
            Assert.check(((PathEncoder)this.storage).hasRecord(index));
            return ((PathEncoder)this.storage).getRecordLength(index);
        }
    }

    public boolean isSuccess() {
        return this.payload == null;
    }

	@Override
	public boolean isLoading() {
		// Reports per process, not per instance, because loadThread is static.
		synchronized (ApiErrorMapper.lock) { return (ApiErrorMapper.loadThread != null); }
	}

	@Override
	public boolean hasRecord(int index) {
		synchronized (ApiErrorMapper.lock) { return ((PathEncoder)storage).hasRecord(index); }
	}

    @Override
    public void onError(final Throwable t) {
        ((Collector)this.storage).onError(t);
    }

	@Override
	public void startLoading(int index) {
		this.startLoading(index, null);
	}

	public File getFile() {
		// Locks the cache so the editor check and the dirty-file lookup see one consistent entry.
		// Throws IllegalStateException once this editor is no longer the entry's editor.
		synchronized ((DiskCache)source) {
            final CacheEntry entry = (CacheEntry)this.storage;
            if (entry.editor != this) {
                throw new IllegalStateException();
            }
            if (!entry.readable) {
                ((boolean[])this.payload)[0] = true;
            }
            final File file = entry.dirtyFiles[0];
            ((DiskCache)this.source).directory.mkdirs();
            return file;
        }
	}

	@Override
	public void onComplete() {
        // No item came from the first source, so this subscribes to the second. The flag is
        // cleared first so that source's completion reaches the downstream instead of switching
        // again.
        if (this.finished) {
            this.finished = false;
            ((SourceObservable)this.payload).subscribe(this);
            return;
        }
        ((Collector)this.storage).onComplete();
	}

	public void onLoadFailed(Exception exception) {
		synchronized (ApiErrorMapper.lock) {
			// Clearing the thread lets startLoading begin a new load and makes isLoading return
			// false.
			loadThread = null;
			if (exception != null) {
				exception.toString();
			}
			// After close() the failure is dropped and the engine receives a null exception.
			if (finished) {
				exception = null;
			}
			MSDictEngine engine = (MSDictEngine)source;
			engine.handler.post(new IndexedRunnable(engine, this, exception, 9, false));
		}
	}

	@Override
	public void onSubscribe(Disposable disposable) {
		// Keeps the newest upstream and disposes the one it replaces; once the reference holds
		// DISPOSED, every incoming disposable is disposed at once. The loop retries when another
		// thread changed the reference between get and compareAndSet.
		AtomicReference<Disposable> atomicReference = (AtomicReference)source;
		while (true) {
			Disposable current = atomicReference.get();
			if (current == DisposableHelper.DISPOSED) {
				if (disposable != null) {
					disposable.dispose();
				}
				break;
			}
			if (atomicReference.compareAndSet(current, disposable)) {
				if (current != null) {
					current.dispose();
				}
				break;
			}
		}
	}

	@Override
	public int readRecord(int index, int size, byte[] buffer) {
		synchronized (ApiErrorMapper.lock) {
			Assert.log("[WirelessDictionaryDB] ", "Reading record #" + index + ".");
			Assert.check(((PathEncoder)storage).hasRecord(index));
			int length = ((PathEncoder)storage).readRecord(index, size, buffer);
			Assert.log("[WirelessDictionaryDB] ", "Record #" + index + " is read with length " + length + ".");
			return length;
		}
	}

	@Override
	public boolean isFullyLoaded() {
		synchronized (ApiErrorMapper.lock) {
			// The loaded count is read before the encoder's monitor is taken, then compared with
			// recordCount under that monitor.
			int loaded = ((PathEncoder)storage).getLoadedCount();
			PathEncoder pathEncoder = (PathEncoder)storage;
			synchronized (pathEncoder) {
				return loaded == pathEncoder.recordCount;
			}
		}
	}

	@Override
	public void startLoading(int index, Runnable runnable) {
		synchronized (ApiErrorMapper.lock) {
			// A call made while a load runs does nothing, and its runnable is dropped.
			if (loadThread == null) {
				ActivityPrefs task = new ActivityPrefs(this, index);
				if (runnable != null) {
					task.callback = runnable;
				}
				loadThread = new Thread(task);
				// Priority 1 is Thread.MIN_PRIORITY.
				loadThread.setPriority(1);
				loadThread.start();
			}
		}
	}

    @Override
    public String toString() {
        switch (this.state) {
            default: {
                return super.toString();
            }
            case 4: {
                // A success shows the stored value, and an error shows its ApiErrorCode.
                if (this.isSuccess()) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("success: [");
                    sb.append(this.storage);
                    sb.append("]");
                    return sb.toString();
                }
                final StringBuilder sb2 = new StringBuilder();
                sb2.append("error: [");
                sb2.append(getErrorCode((ApiException)this.payload));
                sb2.append("]");
                return sb2.toString();
            }
        }
    }

}
