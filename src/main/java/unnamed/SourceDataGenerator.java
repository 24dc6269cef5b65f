/*
 * Drives the source-fetch stage of a load. startNext first writes any data waiting in dataToCache
 * to the disk cache and hands over to a DataCacheGenerator for it. Otherwise it walks the helper's
 * load data from index and starts the first entry that is cacheable or has a load path. Fetch
 * results and failures are forwarded to the callback with the data source of the current loadData.
 * index only grows, so each entry is tried at most once per generator.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.util.Collections;
import java.util.Objects;

public final class SourceDataGenerator implements DataFetcherGenerator, FetcherReadyCallback {
    public final DecodeHelper helper;
    public final GeneratorCallback callback;
    /**
     * Position in helper.getLoadData(); it only increases, so a later startNext resumes after the
     * last entry tried.
     */
    public volatile int index;
    public volatile Holder loadData;
    public volatile Object dataToCache;
    public volatile DataCacheKey originalKey;
    public volatile DataCacheGenerator cacheGenerator;

    public SourceDataGenerator(DecodeHelper decodeHelper, GeneratorCallback generatorCallback) {
        helper = decodeHelper;
        callback = generatorCallback;
    }

    @Override
    public final void onDataFetcherFailed(Key key, Exception exc, DataFetcher fetcher, DataSource dataSource) {
        // Reports the data source of the current loadData instead of the dataSource argument.
        callback.onDataFetcherFailed(key, exc, fetcher, loadData.options.getDataSource());
    }

    /**
     * Writes pending data to the cache first, then tries the next load data until one starts loading.
     */
    @Override
    public final boolean startNext() {
        if (dataToCache != null) {
            Object data = dataToCache;
            // Cleared before the write, so the same data is not written again if startNext runs
            // once more.
            dataToCache = null;
            try {
                // A false result means the data went straight to the callback, so the load counts
                // as started.
                if (!writeToCache(data)) {
                    return true;
                }
            } catch (IOException e) {
                // An IOException from the write only triggers a log-level check, and the normal
                // walk through load data continues.
                Log.isLoggable("SourceGenerator", Log.DEBUG);
            }
        }

        // A cache generator left by a successful write gets the first chance; if it starts nothing
        // it is discarded and the source walk resumes.
        if (cacheGenerator != null && cacheGenerator.startNext()) {
            return true;
        } else {
            cacheGenerator = null;

            loadData = null;
            boolean started = false;
            // Stops at the first entry started. With two entries where neither qualifies, index
            // ends at 2, this returns false, and any later call returns false at once.
            while (!started && index < helper.getLoadData().size()) {
                loadData = (Holder) helper.getLoadData().get(index++);
                // An entry qualifies if the disk cache strategy allows its data source in the data
                // cache or a load path exists for its data class.
                if (loadData != null
                    && (helper.diskCacheStrategy
                    .isDataCacheable(loadData.options.getDataSource())
                    || helper.getLoadPath(loadData.options.getDataClass()) != null)) {
                    Holder current = loadData;
                    loadData.options.loadData(helper.priority, new RequestManagerTracker(this, 23, current, false));
                    started = true;
                }
            }
            return started;
        }
    }

    @Override
    public final void onDataFetcherReady(Key sourceKey, Object o, DataFetcher fetcher, DataSource dataSource, Key attemptedKey) {
        // sourceKey is passed as both the source and the attempted key, and the data source comes
        // from the current loadData; attemptedKey and dataSource are ignored.
        callback.onDataFetcherReady(sourceKey, o, fetcher, loadData.options.getDataSource(), sourceKey);
    }

    @Override
    public final void cancel() {
        // The volatile field is read once into a local, so a change between the null check and
        // cancel() cannot turn it into null.
        Holder loadData = (this.loadData);
        if (loadData != null) {
            loadData.options.cancel();
        }
    }

    /**
     * Encodes the rewound data into the disk cache under a DataCacheKey of the entry's primary key
     * and helper.signature. It returns true after setting originalKey and a DataCacheGenerator
     * over that key when the cache resolves a file, and false after the direct hand-off below when
     * it does not.
     */
    public final boolean writeToCache(Object o) throws IOException {
        int startTime = LogTimer.START;
        SystemClock.elapsedRealtimeNanos();

        boolean isLoadingFromOriginal = false;
        try {
            DataRewinder encoder =
                helper.glideContext.getRegistry().getRewinder(o);
            Object data = encoder.rewindAndGet();
            Encoder originalEncoder = helper.getSourceEncoder(data);
            AudioPlaybackView dataCacheWriter =
                new AudioPlaybackView(originalEncoder, 9, data, helper.options);
            DataCacheKey originalKey =
                new DataCacheKey(loadData.primary, helper.signature);
            FileResolver diskCache = helper.diskCacheProvider.getDiskCache();
            diskCache.configure(originalKey, dataCacheWriter);
            if (Log.isLoggable("SourceGenerator", Log.VERBOSE)) {
                originalKey.toString();
                o.toString();
                originalEncoder.toString();
                SystemClock.elapsedRealtimeNanos();
            }
            if (diskCache.resolveFile(originalKey) == null) {
                if (Log.isLoggable("SourceGenerator", Log.DEBUG)) {
                    Objects.toString(this.originalKey);
                    o.toString();
                }
                // Nothing was written to the cache, so hand the original data on directly.
                isLoadingFromOriginal = true;
                callback.onDataFetcherReady(
                    loadData.primary,
                    encoder.rewindAndGet(),
                    loadData.options,
                    loadData.options.getDataSource(),
                    loadData.primary);
                return false;
            }
            this.originalKey = originalKey;
            cacheGenerator =
                new DataCacheGenerator(
                    Collections.singletonList(loadData.primary),
                    helper,
                    this);
        } catch (Throwable e) {
            // Cleanup is skipped once the hand-off to the callback has begun; any earlier failure
            // cleans up the fetcher before rethrowing.
            if (!isLoadingFromOriginal) {
                loadData.options.cleanup();
            }
            throw e;
        }
        // Only the cached path cleans up here; afterwards the data is served through
        // cacheGenerator.
        loadData.options.cleanup();
        return true;
    }
}
