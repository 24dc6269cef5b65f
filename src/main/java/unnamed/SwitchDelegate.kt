/*
 * Dispatches many unrelated callback interfaces through one class: the constructor picks an
 * integer kind and stores a target object, and each override casts target to the type it expects
 * and forwards the work to it. Methods that serve several kinds branch on kind, while the rest
 * assume a single target type, so a caller may only invoke the methods that match the kind and
 * target it constructed with. The target is the only state, shared by all methods; for kinds 6, 10
 * and 13 the constructor creates it internally.
 */
package unnamed

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.common.io.BaseEncoding
import com.google.firebase.inappmessaging.internal.InAppMessageStreamManager
import com.fenlerel.connect.common.io.ApiErrorCode
import com.fenlerel.connect.common.io.ApiException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.coroutines.coroutineContext

/** Shared implementation of several callbacks; [kind] selects the behavior and [target] holds its state. */
class SwitchDelegate : LoaderFactory<Any?, Any?>, StreamRewinder<Any?>, FileEncoder<Any?>, MaybeListener<Any?>,
    Mapper<Any?, Any?>, DataFlow<Any?>, ModuleCollector, ApiResultListener, SingleListener<Any?>, ProgressListener,
    OnCompleteListener<Any?>, StatusListener {

    /**
     * Selects the branch taken by the methods that serve several kinds; it is fixed once
     * construction finishes.
     */
    @JvmField
    val kind: Int

    /**
     * The object that every method delegates to; its runtime type must match the cast in whichever
     * method is called, or that method throws ClassCastException.
     */
    @JvmField
    var target: Any? = null

    constructor(kind: Int) {
        this.kind = kind
        // Kind 6 gets the 17-slot bucket array used by putEntry and getEntry, kind 10 a
        // BoundedCache built with 500, and kind 13 an insertion-ordered set; any other kind
        // targets a fresh kind-10 SwitchDelegate, so kind 3, for example, ends up one level
        // removed from a BoundedCache.
        target = when (kind) {
            6 -> arrayOfNulls<BucketNode>(17)
            10 -> BoundedCache<Any?, Any?>(500L)
            13 -> LinkedHashSet<Any?>()
            else -> SwitchDelegate(10)
        }
    }

    /** Adds an entry to one of the 17 buckets chosen by the name's hash. */
    fun putEntry(name: String?, entry: NamedEntry?) {
        val node = BucketNode(22)
        node.value = entry
        node.key = name
        Assertions.check(name != null)
        val hashCode = name!!.hashCode()
        // The absolute hash modulo 17 picks the bucket, e.g. a hash of -40 gives 40 % 17 = 6;
        // getEntry computes the index the same way, so both reach the same chain.
        val index = (if (hashCode < 0) -hashCode else hashCode) % 17
        @Suppress("UNCHECKED_CAST")
        val buckets = target as Array<BucketNode?>
        // The new node is prepended to the bucket's chain, so a duplicate name shadows the earlier
        // entry: getEntry walks from the head and returns the newest match.
        node.next = buckets[index]
        buckets[index] = node
    }

    /**
     * Recomputes putEntry's bucket index and scans that chain by key equality; returns null when
     * no node's key equals the name.
     */
    fun getEntry(name: String?): NamedEntry? {
        Assertions.check(name != null)
        val hashCode = name!!.hashCode()
        val index = (if (hashCode < 0) -hashCode else hashCode) % 17
        @Suppress("UNCHECKED_CAST")
        var node = (target as Array<BucketNode?>)[index]
        while (node != null) {
            if (name == node.key as String?) {
                return node.value as NamedEntry?
            }
            node = node.next as BucketNode?
        }
        return null
    }

    /**
     * Kind 15 refreshes an adapter and records whether it now holds no data; every other kind
     * treats target as an EntryLoader.
     */
    fun onContentChanged() {
        when (kind) {
            15 -> {
                val adapter = target as EntryListAdapter
                adapter.empty = adapter.dataCount() == 0
                adapter.notifyDataSetChanged()
            }
            else -> {
                val loader = target as EntryLoader
                // The loader's source is dropped before the adapter is notified, and the change is
                // then passed on to the adapter's listener.
                loader.source = null
                val adapter = loader.adapter
                adapter.notifyDataSetChanged()
                adapter.listener.onContentChanged()
            }
        }
    }

    fun onContentLoaded() {
        when (kind) {
            // Kind 15 resets the source's progress to 0, while the loader branch sets it to 100
            // only after every item has been added.
            15 -> {
                val adapter = target as EntryListAdapter
                val source = adapter.source
                if (source != null) {
                    source.setProgress(0)
                }
                adapter.notifyDataSetChanged()
            }
            else -> {
                val loader = target as EntryLoader
                // Appends each remaining item from the loader's current position to the end of the
                // source, advancing position past each one so a later call resumes where this one
                // stopped; a null source makes source!! throw.
                while (loader.position < loader.source!!.size()) {
                    loader.addItem(loader.source!!.itemAt(loader.position++), false)
                }
                loader.adapter.notifyDataSetChanged()
                val source = loader.source
                if (source != null) {
                    source.setProgress(100)
                }
            }
        }
    }

    /**
     * Builds the request path from the method's full name; with a payload the path becomes "/" +
     * name + "?" + base64 text and the stream is switched to GET.
     */
    fun sendHeaders(headers: HeaderSet, payload: ByteArray?) {
        TraceMarks.traceTask()
        val stream = target as ClientStream
        var path = "/" + stream.methodDescriptor.fullMethodName
        if (payload != null) {
            // the payload travels base64-encoded in the query string
            stream.useGet = true
            path = path + "?" + BaseEncoding.base64().encode(payload)
        }
        // Headers are written while holding the transport's lock, so they cannot interleave with
        // writes made by other threads holding the same lock.
        synchronized(stream.transport.lock) {
            StreamWriter.writeHeaders(stream.transport, headers, path)
        }
    }

    /**
     * Kind 7 stores the disposer in the ForwardingObserver via DisposerHelper.setIfEmpty; other
     * kinds pass it straight to the wrapped SingleListener.
     */
    override fun onSubscribe(disposer: Disposer) {
        when (kind) {
            7 -> DisposerHelper.setIfEmpty(target as ForwardingObserver<Any?>, disposer)
            else -> (target as SingleListener<Any?>).onSubscribe(disposer)
        }
    }

    override fun apply(value: Any?): Any? {
        // The value goes into a one-element array because the zipper maps an array of inputs; a
        // null result is then rejected with the message below.
        val result = ((target as ZipState<*, *>).zipper as ArrayMapper<Any?, Any?>).apply(arrayOf<Any?>(value))
        NullChecks.requireNonNull(result, "The zipper returned a null value")
        return result
    }

    override fun cleanup() {
        (target as MarkableBufferedStream).release()
    }

    override fun teardown() {}

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: DataCollector<Any?>) {
        // Wraps the collector so that emissions are checked against the current coroutine context;
        // the finally releases its intercepted state even when the block throws or is cancelled.
        val checked = CheckedCollector(collector, coroutineContext)
        try {
            (target as suspend DataCollector<Any?>.() -> Unit).invoke(checked)
        } finally {
            checked.releaseIntercepted()
        }
    }

    /**
     * Each kind handles a different request object held in target, and ConnectResult.errorCodeOf
     * derives the error code from the exception.
     */
    override fun onApiResult(exception: ApiException?, fromCache: Boolean) {
        when (kind) {
            24 -> {
                val code = ConnectResult.errorCodeOf(exception)
                val request = target as EmailLoadRequest
                val callback = request.callback as ResultCallback
                // Only the could-not-load-email code is reported as a failure, with a toast and a
                // listener call; any other outcome, including other errors, is delivered as
                // success.
                if (code == ApiErrorCode.couldNotLoadEmail) {
                    callback.onResult(ConnectResult(code))
                    Toast.makeText(App.context, 2131886391, Toast.LENGTH_LONG).show()
                    (request.listener as EmailLoadListener).onCouldNotLoadEmail()
                } else {
                    callback.onResult(ConnectResult(true))
                }
                // Clearing the callback after delivery leaves the request with nothing to call a
                // second time.
                request.callback = null
            }
            25 -> {
                val code = ConnectResult.errorCodeOf(exception)
                DebugLog.log("connectByXchangeCode, errorCode:", code)
                val request = target as XchangeCodeRequest
                val listener = request.listener
                val helper = request.helper
                // The helper is restored from the host's current state before branching, on both
                // success and failure.
                helper.applyState(helper.host.currentState())
                if (code != null) {
                    helper.reset()
                    DebugLog.log("error getting xchange code", exception)
                    // On error, both of this request's keys are removed from the shared
                    // pendingRequests map; exception!! assumes that a non-null code comes with a
                    // non-null exception.
                    val pending = XchangeCodeHelper.pendingRequests
                    pending.remove(request.firstKey)
                    pending.remove(request.secondKey)
                    listener.deliverResult(ConnectResult(exception!!.apiErrorCode))
                    Toast.makeText(App.context, 2131886552, Toast.LENGTH_LONG).show()
                } else {
                    listener.deliverResult(ConnectResult(true))
                }
            }
            else -> {
                // Same flow as kind 25, except that a failure goes through request.fail rather
                // than removing pending keys here.
                val code = ConnectResult.errorCodeOf(exception)
                DebugLog.log("connectByXchangeCode, errorCode:", code)
                val request = target as XchangeLoginRequest
                val helper = request.helper
                helper.applyState(helper.host.currentState())
                if (code != null) {
                    helper.reset()
                    request.fail("error getting xchange code", exception)
                    Toast.makeText(App.context, 2131886552, Toast.LENGTH_LONG).show()
                } else {
                    request.listener.deliverResult(ConnectResult(true))
                }
            }
        }
    }

    /**
     * All the module registration methods forward to the ModuleBuilder target with a trailing
     * true; registerSerializer and registerProvider first wrap their argument in a provider
     * object.
     */
    override fun <Base : Any, Sub : Base> registerSubclass(
        baseType: TypeKey<Base>,
        subType: TypeKey<Sub>,
        serializer: TypeSerializer<Sub>
    ) {
        (target as ModuleBuilder).addSubclass(baseType, subType, serializer, true)
    }

    override fun onFailure(error: Throwable) {}

    override fun <Base : Any> registerDefaultProvider(baseType: TypeKey<Base>, provider: Function1<*, *>) {
        (target as ModuleBuilder).addDefaultProvider(baseType, provider, true)
    }

    /**
     * Resets the buffered stream to the mark set by the kind-1 constructor, so reading restarts
     * from the beginning as long as no more than 5 MiB has been consumed.
     */
    override fun rewind(): Any? {
        val stream = target as MarkableBufferedStream
        stream.reset()
        return stream
    }

    override fun <T : Any> registerSerializer(type: TypeKey<T>, serializer: TypeSerializer<T>) {
        (target as ModuleBuilder).addSerializer(type, FixedSerializerProvider(serializer), true)
    }

    /**
     * All tracker updates happen under the tracker's own monitor, and nothing changes once
     * contextRef yields null.
     */
    override fun onStatusReceived(status: Int) {
        synchronized(target as ContextStateTracker) {
            val context = (target as ContextStateTracker).contextRef.get() as Context?
            if (context != null) {
                val tracker = target as ContextStateTracker
                val pending = tracker.pendingName
                // A pending name is promoted to the current name, and the pending fields are
                // cleared.
                if (pending != null) {
                    tracker.name = pending
                    tracker.pendingDirty = false
                    tracker.pendingName = null
                }
                // Any non-zero status resets the attempt count, last result and failure flag;
                // status 0 leaves them as they are.
                if (status != 0) {
                    tracker.attempts = 0
                    tracker.lastResult = null
                    tracker.failed = false
                }
                tracker.lastUpdateTime = System.currentTimeMillis()
                (target as ContextStateTracker).update(context)
            }
        }
    }

    /**
     * Copies the stream into the file in 64 KiB chunks through a pooled buffer; returns true only
     * when every byte was written and the close inside try succeeded, and false on any
     * IOException.
     */
    override fun encode(data: Any?, file: File, options: EncodeOptions): Boolean {
        val stream = data as InputStream
        val arrayPool = target as ByteArrayPool
        val buffer = arrayPool.get(ByteArray::class.java, 65536) as ByteArray
        var success = false
        var output: OutputStream? = null
        try {
            output = FileOutputStream(file)
            while (true) {
                val read = stream.read(buffer)
                if (read == -1) {
                    break
                }
                output.write(buffer, 0, read)
            }
            // Closing inside try lets a failed close count as failure; the finally closes again so
            // the file is released on error paths too.
            output.close()
            success = true
        } catch (e: IOException) {
            Log.isLoggable("StreamEncoder", Log.DEBUG)
        } finally {
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                }
            }
            // The buffer goes back to the pool on every path, so nothing may use it after this
            // method returns.
            arrayPool.put(buffer)
        }
        return success
    }

    override fun onStatus(name: String?, code: Int, details: StatusDetails?) {}

    override fun onStateChanged(state: Int) {}

    override fun onStarted() {}

    override fun <T : Any> registerProvider(type: TypeKey<T>, provider: Function1<*, *>) {
        (target as ModuleBuilder).addSerializer(type, ArgumentSerializerProvider(provider), true)
    }

    /**
     * An exception resumes the continuation with failure, a cancelled task without an exception
     * cancels it, and otherwise it resumes with the task's result.
     */
    override fun onComplete(task: Task<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val continuation = target as ResumableContinuation<Any?>
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel(null)
                return
            }
            continuation.resumeWith(Result.success(task.result))
            return
        }
        continuation.resumeWith(Result.failure(exception))
    }

    /**
     * Kind 7 forwards to the observer's downstream; other kinds first pass the error to
     * InAppMessageStreamManager.t, and if that throws something FatalErrors.throwIfFatal does not
     * rethrow, both errors are combined before reaching the listener.
     */
    override fun onError(error: Throwable) {
        when (kind) {
            7 -> (target as ForwardingObserver<Any?>).downstream.onError(error)
            else -> {
                var failure = error
                try {
                    InAppMessageStreamManager.t(error)
                } catch (e: Throwable) {
                    FatalErrors.throwIfFatal(e)
                    failure = CombinedException(error, e)
                }
                (target as SingleListener<Any?>).onError(failure)
            }
        }
    }

    override fun onSuccess(value: Any?) {
        when (kind) {
            7 -> (target as ForwardingObserver<Any?>).downstream.onSuccess(value)
            else -> (target as SingleListener<Any?>).onSuccess(value)
        }
    }

    /**
     * The target must itself be a SwitchDelegate, such as the kind-10 delegate that the
     * single-kind constructor creates for kinds it does not special-case.
     */
    override fun build(factories: LoaderFactoryRegistry): DataLoader<Any?, Any?> {
        return CachedModelLoader(target as SwitchDelegate)
    }

    override fun onProgress(current: Long, total: Long) {}

    override fun <Base : Any> registerFallbackProvider(baseType: TypeKey<Base>, provider: Function1<*, *>) {
        (target as ModuleBuilder).addFallbackProvider(baseType, provider, true)
    }

    override fun onMessage(message: String?) {}

    /**
     * Runs the stored action if there is one; a null target makes this a no-op.
     */
    override fun onDone() {
        val action = target as Runnable?
        if (action != null) {
            action.run()
        }
    }

    override fun onEvent(name: String?, payload: EventPayload?, extra: String?) {}

    override fun onStopped() {}

    override fun onCancelled() {}

    override fun onLog(message: String?) {}

    override fun onComplete() {
        (target as ForwardingObserver<Any?>).downstream.onComplete()
    }

    /**
     * Pairs any kind with an existing target; the caller must ensure the target's type matches
     * that kind's casts.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Kind 1 wraps the stream in a markable buffer, which rewind resets and cleanup releases.
     */
    constructor(stream: InputStream, arrayPool: ByteArrayPool) {
        kind = 1
        val buffered = MarkableBufferedStream(stream, arrayPool)
        target = buffered
        // allow rewinding over the first 5 MiB
        buffered.mark(5242880)
    }

    constructor(context: Context) {
        kind = 2
        val helper = ContextHelper(context, 4)
        target = helper
    }

    /**
     * Kind 20 targets the observer, so onSubscribe, onSuccess and onError reach it through their
     * non-7 branches.
     */
    constructor(source: UpstreamSource<*>, observer: SingleListener<Any?>) {
        kind = 20
        target = observer
    }

    /**
     * Leaves target null, which onDone tolerates.
     */
    constructor(kind: Int, marker: Boolean) {
        this.kind = kind
    }

    /**
     * Kind 22 holds a pool with no core threads, no practical upper limit and a 60-second idle
     * timeout; the SynchronousQueue hands each task directly to a thread, and a new one is created
     * when none is idle.
     */
    constructor(threadFactory: WorkerThreadFactory) {
        kind = 22
        val queue = SynchronousQueue<Runnable>()
        val unit = TimeUnit.SECONDS
        target = ThreadPoolExecutor(0, Int.MAX_VALUE, 60L, unit, queue, threadFactory)
    }
}
