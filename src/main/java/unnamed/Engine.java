/*
 * Coordinates resource loads. load builds an EngineKey from the request and looks first among
 * active resources, then in the memory cache, and otherwise joins or starts a decode job. Active
 * resources are held through weak references in activeResources, and a memory-cache hit is moved
 * out of the cache into that active set. Jobs in flight are tracked per key in jobs, so requests
 * for the same key share one EngineJob. On release a resource leaves the active set and is passed
 * back to the memory cache if cacheable, or to resourceListener otherwise.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

public final class Engine {
   /**
    * Read once at class load; when false, the timing and key formatting in the load paths are
    * skipped.
    */
   public static final boolean LOGGING_ENABLED = Log.isLoggable("Engine", 2);
   /**
    * Weakly held resources currently in use, keyed by EngineKey; its map is only touched under the
    * table's own monitor.
    */
   public final CollationTable activeResources;
   public final SizedCache memoryCache;
   /**
    * Jobs in flight keyed by EngineKey, read and written under this Engine's lock.
    */
   public final AnnotationMap jobs;
   public final NetworkUtils pool;
   public final JobFactory jobFactory;
   public final RetryCounterHolder decodeJobFactory;
   public final JsonWriter resourceListener;

   public Engine(SizedCache memoryCache, SwitchDelegate diskCacheFactory, ExecutorSupplier diskCacheExecutor, ExecutorSupplier sourceExecutor, ExecutorSupplier sourceUnlimitedExecutor, ExecutorSupplier animationExecutor) {
      this.memoryCache = memoryCache;
      // The disk cache is not built here; the lazy wrapper is handed to the decode job factory.
      LazyValue diskCacheProvider = new LazyValue(diskCacheFactory);
      this.activeResources = new CollationTable(1);
      // The listener is set under this Engine's lock and then the table's lock, the same order
      // load uses.
      synchronized (this) {
         CollationTable activeResources = this.activeResources;
         synchronized (activeResources) {
            activeResources.listener = this;
         }
      }

      this.pool = new NetworkUtils(24);
      this.jobs = new AnnotationMap(3);
      this.jobFactory = new JobFactory(diskCacheExecutor, sourceExecutor, sourceUnlimitedExecutor, animationExecutor, this, this);
      this.decodeJobFactory = new RetryCounterHolder(diskCacheProvider);
      this.resourceListener = new JsonWriter();
      memoryCache.owner = this;
   }

   /**
    * Only EngineResource instances can be released; anything else goes to the illegal-argument
    * path.
    */
   public static void release(Recyclable resource) {
      if(resource instanceof EngineResource) {
         ((EngineResource)resource).release();
      } else {
         DebugLog.throwIllegalArgument("Cannot release anything but an EngineResource");
      }
   }

   /**
    * Returns an acquired resource for key, or null. With memory caching disabled it always misses.
    * A weak reference whose resource has been collected is cleaned up during the lookup. A
    * memory-cache hit is taken out of the cache, wrapped if needed, acquired and added to the
    * active set.
    */
   public final EngineResource loadFromActiveResources(EngineKey key, boolean isMemoryCacheable, long startTime) {
      if(isMemoryCacheable) {
         CollationTable activeResources = this.activeResources;
         EngineResource active;
         synchronized (activeResources) {
            ResourceWeakReference activeRef = (ResourceWeakReference)((HashMap)activeResources.map).get(key);
            if(activeRef == null) {
               active = null;
            } else {
               active = (EngineResource)activeRef.get();
               if(active == null) {
                  activeResources.cleanupActiveReference(activeRef);
               }
            }
         }

         if(active != null) {
            // Acquired before returning, so the caller receives a held reference.
            active.acquire();
         }

         if(active != null) {
            if(LOGGING_ENABLED) {
               int timeMode = CacheHelper.timeMode;
               SystemClock.elapsedRealtimeNanos();
               Objects.toString(key);
            }

            return active;
         }

         MemoryCache cache = this.memoryCache;
         Object resource;
         synchronized (cache) {
            CacheEntry removed = (CacheEntry)cache.entries.remove(key);
            if(removed == null) {
               resource = null;
            } else {
               // Keeps the cache's size total in step with its entries; e.g. removing an entry of
               // size 4096 from a total of 10000 leaves 5904.
               cache.currentSize -= (long)removed.size;
               resource = removed.value;
            }
         }

         Recyclable removedResource = (Recyclable)resource;
         EngineResource result;
         if(removedResource == null) {
            result = null;
         } else if(removedResource instanceof EngineResource) {
            result = (EngineResource)removedResource;
         } else {
            // A plain cached resource is wrapped in an EngineResource with both flags set, bound
            // to this key and this Engine.
            result = new EngineResource(removedResource, true, true, key, this);
         }

         if(result != null) {
            result.acquire();
            // Moving the hit into the active set lets the next request for the key find it in the
            // first lookup.
            this.activeResources.add(key, result);
         }

         if(result != null) {
            if(LOGGING_ENABLED) {
               int timeMode = CacheHelper.timeMode;
               SystemClock.elapsedRealtimeNanos();
               Objects.toString(key);
            }

            return result;
         }
      }

      // Reached when caching is disabled or both lookups miss.
      return null;
   }

   /**
    * A cacheable resource from the finished job is made active. The jobs entry is removed only if
    * it still maps to this job, so a newer job under the same key is left in place.
    */
   public final synchronized void onJobCancelled(EngineJob job, Key key, EngineResource resource) {
      if(resource != null && resource.isCacheable) {
         this.activeResources.add(key, resource);
      }

      AnnotationMap jobs = this.jobs;
      jobs.getClass();
      job.getClass();
      EngineJob current = (EngineJob)jobs.annotations.get(key);
      if(job == current) {
         jobs.annotations.remove(key);
      }

   }

   /**
    * The weak reference is detached and cleared first, so a later active lookup misses and falls
    * through to the memory cache.
    */
   public final void onResourceReleased(Key key, EngineResource resource) {
      CollationTable activeResources = this.activeResources;
      synchronized (activeResources) {
         ResourceWeakReference removed = (ResourceWeakReference)((HashMap)activeResources.map).remove(key);
         if(removed != null) {
            removed.listener = null;
            removed.clear();
         }
      }

      // Cacheable resources go back to the memory cache; others are handed to resourceListener.
      if(resource.isCacheable) {
         Recyclable evicted = (Recyclable)this.memoryCache.replace(key, resource);
      } else {
         this.resourceListener.recycleOrPost(resource, false);
      }

   }

   /**
    * Returns null after calling onResourceReady directly when the resource is already in memory;
    * otherwise returns a handle on the joined or new job. Lookup and job start share this Engine's
    * lock, so two calls for one key cannot both start a job, and the ready callback runs outside
    * the lock.
    */
   public final AudioPlaybackView load(ComponentContext componentContext, Object model, Key signature, int width, int height, Class resourceClass, Class transcodeClass, Priority priority, CacheStrategy diskCacheStrategy, TransformationMap transformations, boolean isTransformationRequired, boolean isScaleOnlyOrNoTransform, Context3 options, boolean isMemoryCacheable, boolean useUnlimitedSourceGeneratorPool, ResourceCallback cb, ThreadDispatchExecutor callbackExecutor) {
      long startTime;
      if(LOGGING_ENABLED) {
         int timeMode = CacheHelper.timeMode;
         startTime = SystemClock.elapsedRealtimeNanos();
      } else {
         startTime = 0L;
      }

      this.pool.getClass();
      // The key is built from model, signature, size, transformations, both classes and options,
      // and serves both cache lookup and job sharing.
      EngineKey engineKey = new EngineKey(model, signature, width, height, transformations, resourceClass, transcodeClass, options);

      EngineResource active;
      synchronized (this) {
         active = this.loadFromActiveResources(engineKey, isMemoryCacheable, startTime);
         if(active == null) {
            AudioPlaybackView lockedResource = this.startJob(componentContext, model, signature, width, height, resourceClass, transcodeClass, priority, diskCacheStrategy, transformations, isTransformationRequired, isScaleOnlyOrNoTransform, options, isMemoryCacheable, useUnlimitedSourceGeneratorPool, cb, callbackExecutor, engineKey, startTime);
            return lockedResource;
         }
      }

      cb.onResourceReady(active, DataSource2.MEMORY_CACHE);
      return null;
   }

   /**
    * Expects the Engine lock to be held, as load does, because jobs is read and written here
    * without another lock.
    */
   public final AudioPlaybackView startJob(ComponentContext componentContext, Object model, Key signature, int width, int height, Class resourceClass, Class transcodeClass, Priority priority, CacheStrategy diskCacheStrategy, Map transformations, boolean isTransformationRequired, boolean isScaleOnlyOrNoTransform, Context3 options, boolean isMemoryCacheable, boolean useUnlimitedSourceGeneratorPool, ResourceCallback cb, Executor callbackExecutor, EngineKey key, long startTime) {
      EngineJob current = (EngineJob)this.jobs.annotations.get(key);
      // A running job for the key gets one more callback instead of a second decode.
      if(current != null) {
         current.addCallback(cb, callbackExecutor);
         if(LOGGING_ENABLED) {
            int timeMode = CacheHelper.timeMode;
            SystemClock.elapsedRealtimeNanos();
            Objects.toString(key);
         }

         return new AudioPlaybackView(this, cb, current);
      } else {
         // Both jobs come from pools, so their request fields are set fresh here.
         EngineJob engineJob = (EngineJob)this.jobFactory.pool.acquire();
         synchronized (engineJob) {
            engineJob.key = key;
            engineJob.isMemoryCacheable = isMemoryCacheable;
            engineJob.useUnlimitedSourceGeneratorPool = useUnlimitedSourceGeneratorPool;
         }

         RetryCounterHolder decodeJobFactory = this.decodeJobFactory;
         DecodeJob decodeJob = (DecodeJob)decodeJobFactory.pool.acquire();
         // Post-increment numbers jobs from 0; e.g. the fifth decode job created gets order 4.
         int order = decodeJobFactory.creationCount++;
         DecodeHelper helper = decodeJob.helper;
         LazyValue diskCacheProvider = decodeJob.diskCacheProvider;
         helper.componentContext = componentContext;
         helper.model = model;
         helper.signature = signature;
         helper.width = width;
         helper.height = height;
         helper.diskCacheStrategy = diskCacheStrategy;
         helper.resourceClass = resourceClass;
         helper.diskCacheProvider = diskCacheProvider;
         helper.transcodeClass = transcodeClass;
         helper.priority = priority;
         helper.options = options;
         helper.transformations = transformations;
         helper.isTransformationRequired = isTransformationRequired;
         helper.isScaleOnlyOrNoTransform = isScaleOnlyOrNoTransform;
         decodeJob.componentContext = componentContext;
         decodeJob.signature = signature;
         decodeJob.priority = priority;
         decodeJob.loadKey = key;
         decodeJob.width = width;
         decodeJob.height = height;
         decodeJob.diskCacheStrategy = diskCacheStrategy;
         decodeJob.options = options;
         decodeJob.callback = engineJob;
         decodeJob.order = order;
         decodeJob.runReason = 1;
         decodeJob.model = model;
         decodeJob.contextSettings = componentContext.settings;
         decodeJob.optionSupplier = (Supplier)options.get(DecodeJob.SUPPLIER_OPTION);

         AnnotationMap jobs = this.jobs;
         jobs.getClass();
         // Registered before the job starts, so a later request for the same key joins it.
         jobs.annotations.put(key, engineJob);
         engineJob.addCallback(cb, callbackExecutor);
         synchronized (engineJob) {
            // decodeJob is attached under the EngineJob's lock before it is handed to an executor.
            engineJob.decodeJob = decodeJob;
            // Stages 2 and 3 decode from the disk cache; anything else goes to a source executor.
            int stage = decodeJob.getNextStage(1);
            (stage != 2 && stage != 3 ? engineJob.useUnlimitedSourceGeneratorPool ? engineJob.sourceUnlimitedExecutor : engineJob.sourceExecutor : engineJob.diskCacheExecutor).execute(decodeJob);
         }

         if(LOGGING_ENABLED) {
            int timeMode = CacheHelper.timeMode;
            SystemClock.elapsedRealtimeNanos();
            Objects.toString(key);
         }

         // The handle ties the callback to the new job.
         return new AudioPlaybackView(this, cb, engineJob);
      }
   }
}
