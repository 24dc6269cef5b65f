/*
 * Lazily creates one process-wide Volley RequestQueue and hands out the holder that owns it. On
 * the first call, getInstance builds the holder and its queue under the class lock.
 * createRequestQueue builds a queue with four network threads whose responses are delivered on a
 * dedicated HandlerThread instead of the main thread, then starts it.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.volley.ExecutorDelivery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public final class RequestQueueSingleton {
    public static RequestQueueSingleton instance;
    public static final ThreadLocal threadLocal = new ThreadLocal();
    public RequestQueue requestQueue;

    /**
     * Synchronized on the class, so concurrent first calls still create only one instance and one
     * queue.
     */
    public static synchronized RequestQueueSingleton getInstance() {
        if (instance == null) {
            RequestQueueSingleton requestQueueSingleton = new RequestQueueSingleton();
            requestQueueSingleton.requestQueue = requestQueueSingleton.createRequestQueue();
            instance = requestQueueSingleton;
        }
        return instance;
    }

    public final RequestQueue createRequestQueue() {
        // Returns the existing queue when one is set, so repeated calls never start a second queue
        // or delivery thread.
        if (this.requestQueue == null) {
            NoCache requestCache = new NoCache();
            int mode = TlsSocketFactoryBase.MODE;
            BasicNetwork basicNetwork = new BasicNetwork(new HurlStack(null, null));
            HandlerThread handlerThread = new HandlerThread("ms_volley_delivery_thread");
            handlerThread.start();
            ExecutorDelivery executorDelivery = new ExecutorDelivery(new Handler(handlerThread.getLooper()));
            RequestQueue requestQueue = new RequestQueue(requestCache, basicNetwork, 4, executorDelivery);
            this.requestQueue = requestQueue;
            requestQueue.start();
        }
        return this.requestQueue;
    }
}
