/*
 * A dictionary streamed from its server (source: <url>&header, <url>&record=N) through the block
 * cache on disk (cache). A block that is not cached yet is fetched on a background thread when
 * load asks for it; meanwhile the reader throws BlockNotLoadedException and the engine reports
 * onPause. Once the block is stored, the tasks waiting for it run and the engine's current request
 * is selected again, on the engine's handler.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * pending holds each block that is queued or in flight, waiting holds the tasks registered for
 * each block, and reselect records that load was called; these three are guarded by the object's
 * lock. Both load and notifyWhenLoaded go through fetchLater, which queues fetch on a single
 * background thread. fetch writes the block file and posts arrived to engine.handler, which clears
 * the bookkeeping, runs the tasks and may rerun the engine's current query.
 */
public final class CachedRemoteStream implements ByteStream {
    public boolean closed;
    public RecordHttpLoader source;
    public MSDictEngine engine;
    public CacheKey cache;
    /**
     * A block stays in this set from fetchLater until arrived, so repeated requests for it queue
     * only one fetch.
     */
    private final HashSet<Integer> pending = new HashSet<>();
    private final HashMap<Integer, List<Runnable>> waiting = new HashMap<>();
    /**
     * Created on the first fetch; because it has one thread, fetches run one after another, and
     * the first one sets cache.size before the next one checks it.
     */
    private ExecutorService fetcher;
    /** A request waits for a block that load was asked for. */
    private boolean reselect;

    @Override
    public int count() {
        // Negative until the first fetch stores the server's record count; isComplete and fetch
        // treat that as unknown.
        return this.cache.size;
    }

    @Override
    public int size(int block) throws IOException {
        File file = this.cache.blockFile(block);
        if (!file.isFile()) {
            throw new IOException("Block " + block + " is not loaded");
        }
        return (int) file.length();
    }

    @Override
    public int readInto(int block, int offset, byte[] buffer) {
        try (RandomAccessFile file = new RandomAccessFile(this.cache.blockFile(block), "r")) {
            long left = file.length() - offset;
            // An offset at or past the end of the file reads nothing and returns 0.
            if (left <= 0) {
                return 0;
            }
            file.seek(offset);
            // With a 100-byte block read from offset 60 into a 64-byte buffer, left is 40, so 40
            // bytes are read.
            int length = (int) Math.min(buffer.length, left);
            file.readFully(buffer, 0, length);
            return length;
        } catch (IOException e) {
            // A missing block file also ends up here, so the block must already be loaded.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isLoaded(int block) {
        return this.cache.blockFile(block).isFile();
    }

    @Override
    public boolean isComplete() {
        if (this.cache.size < 0) {
            return false;
        }
        for (int block = 0; block < this.cache.size; block++) {
            if (!isLoaded(block)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public synchronized void load(int block) {
        // Only load sets this flag, so arrived reruns the current query for requests that waited
        // through load but not for notifyWhenLoaded tasks.
        this.reselect = true;
        fetchLater(block);
    }

    private void fetchLater(int block) {
        // Nothing is queued after close, and a false return from add means the block is already
        // queued.
        if (this.closed || !this.pending.add(block)) {
            return;
        }
        if (this.fetcher == null) {
            this.fetcher = Executors.newSingleThreadExecutor();
        }
        this.fetcher.execute(() -> fetch(block));
    }

    private void fetch(int block) {
        Throwable failure = null;
        try {
            // When the header has no record count yet, the server is asked for it and HEADER is
            // written before the record; blockSize -1 marks records kept whole.
            boolean fresh = this.cache.size < 0;
            if (fresh) {
                this.cache.size = this.source.loadRecordCount();
                this.cache.blockSize = -1;
                this.cache.saveHeader();
            }
            ByteArrayOutputStream record = new ByteArrayOutputStream();
            this.source.loadRecord(block, record);
            this.cache.etag = this.source.timestamp;
            // Rewritten so that the header also carries the timestamp from the server's reply.
            if (fresh) {
                this.cache.saveHeader();
            }
            // The record is written to a .part file and then renamed, so isLoaded, which checks
            // only the final name, never sees a half-written block.
            File part = new File(this.cache.directory, block + ".part");
            try (FileOutputStream output = new FileOutputStream(part)) {
                record.writeTo(output);
            }
            if (!part.renameTo(this.cache.blockFile(block))) {
                throw new IOException("Cannot store block " + block);
            }
        } catch (IOException e) {
            failure = e;
        }
        Throwable error = failure;
        // Success and failure both go to the engine's handler, so the tasks and the engine calls
        // in arrived run on that handler's thread.
        this.engine.handler.post(() -> arrived(block, error));
    }

    private void arrived(int block, Throwable error) {
        List<Runnable> tasks;
        boolean again;
        synchronized (this) {
            this.pending.remove(block);
            tasks = this.waiting.remove(block);
            // The query is rerun only once no fetch is outstanding; loads of blocks 3 and 4 rerun
            // it once, after the second arrives.
            again = this.reselect && this.pending.isEmpty();
            if (again) {
                this.reselect = false;
            }
        }
        // pending and waiting are already cleared above; the rest is skipped for a closed stream
        // or one the engine has replaced.
        if (this.closed || this.engine.stream != this) {
            return;
        }
        if (error != null) {
            // On failure, the tasks taken from waiting are dropped and the request is ended.
            this.engine.reportError(error);
            this.engine.callback.onFinish();
            return;
        }
        if (tasks != null) {
            for (Runnable task : tasks) {
                task.run();
            }
        }
        CollationTable current = this.engine.currentQuery;
        if (again && current != null) {
            this.engine.select(current.toString());
        }
    }

    @Override
    public synchronized void notifyWhenLoaded(int block, Runnable task) {
        // A block that is already cached runs the task at once, on the caller's thread.
        if (isLoaded(block)) {
            task.run();
            return;
        }
        List<Runnable> tasks = this.waiting.get(block);
        if (tasks == null) {
            tasks = new ArrayList<>();
            this.waiting.put(block, tasks);
        }
        tasks.add(task);
        fetchLater(block);
    }

    /** The file holds no licence mark; the server serves only what the url opens. */
    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public synchronized void close() {
        this.closed = true;
        if (this.fetcher != null) {
            this.fetcher.shutdown();
        }
    }
}
