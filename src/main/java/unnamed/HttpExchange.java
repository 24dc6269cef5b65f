/*
 * Holds the state of one HTTP exchange, or serves as a small keyed value collector, depending on
 * the constructor used. The RealCall/listener/codec constructor sets up the exchange:
 * createRequestBody opens a request sink through the codec, readResponseHeaders reads headers
 * through it, and finishExchange hands completion to the call. Both I/O methods send IOExceptions
 * through trackFailure, which marks the codec's connection under its lock. The two constructors
 * that take another HttpExchange leave codec, connection and eventListener null, so putValue,
 * addToList and addPendingValue can fill them lazily with a LinkedHashMap, an ArrayList and a
 * pending String key.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class HttpExchange {

        /**
         * A RealCall for an exchange built from a call, or another HttpExchange when built by the
         * wrapping constructors; finishExchange and trackFailure cast it to RealCall.
         */
        public final Object transmitter;

        /** The codec, or the map that collects values by key. */
        public Object codec;

        /**
         * The codec's connection when built from a call; otherwise a lazily created ArrayList that
         * addToList appends to.
         */
        public Object connection;

        public boolean isDuplex;
        /**
         * Set by trackFailure; in the collector role it decides whether addPendingValue merges
         * repeated keys into lists or overwrites them.
         */
        public boolean failed;
        /**
         * An ExchangeListener that trackFailure notifies, or a pending String key that
         * addPendingValue consumes.
         */
        public Object eventListener;

        /**
         * Stores a value under key and turns repeats into a list: put a,k gives k=a; put b,k gives
         * k=[a,b]; put c,k gives k=[a,b,c]. map.put first overwrites the old value, and the merged
         * list is then written back over it. When the earlier value was null, the new value stays
         * alone.
         */
        public final void putValue(Object value, String key) {
                Map map = (LinkedHashMap) codec;
                if (map == null) {
                        map = new LinkedHashMap();
                        this.codec = map;
                        map.put(key, value);
                        return;
                }
                Object previous = map.put(key, value);
                if (previous != null) {
                        if (previous instanceof List) {
                                ((List) previous).add(value);
                                ((LinkedHashMap) codec).put(key, previous);
                                return;
                        }
                        ArrayList list = new ArrayList();
                        list.add(previous);
                        list.add(value);
                        ((LinkedHashMap) codec).put(key, list);
                }
        }

        public final void addToList(Object value) {
                if ((ArrayList) connection == null) {
                        connection = new ArrayList();
                }
                ((ArrayList) connection).add(value);
        }

        /**
         * The failure is recorded on the connection before messageDone runs, so the call sees the
         * updated connection state; the result is whatever messageDone returns.
         */
        public final IOException finishExchange(boolean success, boolean requestDone, IOException e) {
                RealCall call = (RealCall) transmitter;
                if (e != null) {
                        trackFailure(e);
                }
                return call.messageDone(this, requestDone, success, e);
        }

        public final ExchangeRequestBody createRequestBody(Request request, boolean duplex) {
                long contentLength;
                try {
                        // getClass() acts as a null check on request and, below, on its body.
                        request.getClass();
                        // isDuplex is recorded before the sink is opened, so it is set even if
                        // openSink throws.
                        this.isDuplex = duplex;
                        RequestBody body = request.body;
                        body.getClass();
                        contentLength = body.contentLength();
                        // The same content length is passed to the codec's sink and to the
                        // wrapping body.
                        return new ExchangeRequestBody(this, ((ExchangeCodec) codec).openSink(request, contentLength), contentLength);
                } catch (Throwable th) {
                        throw rethrow(th);
                }
        }

        /**
         * Consumes the key set in eventListener; it must be non-null and is cleared, so each key
         * is used for one value only. After a failure, repeated keys collect into lists through
         * putValue; otherwise a repeat replaces the earlier value.
         */
        public final void addPendingValue(Object value) {
                String str = (String) eventListener;
                Objects.requireNonNull(str);
                eventListener = null;
                if (failed) {
                        putValue(value, str);
                        return;
                }
                if (((LinkedHashMap) codec) == null) {
                        codec = new LinkedHashMap();
                }
                ((LinkedHashMap) codec).put(str, value);
        }

        public final ResponseBuilder readResponseHeaders(boolean expectContinue) {
                try {
                        try {
                                if (false) {
                                        throw (IOException) null;
                                }
                                // The codec may return null; the null is passed back to the caller
                                // without attaching this exchange.
                                ResponseBuilder builder = ((ExchangeCodec) codec).readResponseHeaders(expectContinue);
                                if (builder != null) {
                                        builder.exchange = this;
                                        return builder;
                                }
                                return builder;
                        } catch (IOException e) {
                                // The failure is recorded on the connection before the same
                                // exception is rethrown.
                                trackFailure(e);
                                throw e;
                        }
                } catch (Throwable th) {
                        throw rethrow(th);
                }
        }

        /**
         * Notifies the listener, then updates the codec's connection while holding its lock. A
         * stream reset with error code 8 is tolerated once: refusedStreamCount going 0→1 changes
         * nothing, and 1→2 sets noNewExchanges and bumps failureCount. Code 9 is tolerated only
         * when the call can retry. Any other reset always marks the connection.
         */
        public final void trackFailure(IOException e) {
                this.failed = true;
                ((ExchangeListener) eventListener).requestFailed(e);
                RealConnection realConnection = ((ExchangeCodec) codec).getConnection();
                RealCall call = (RealCall) transmitter;
                synchronized (realConnection) {
                        if ((e instanceof StreamResetException)) {
                                StreamResetException streamResetException = (StreamResetException) e;
                                if (streamResetException.errorCode == 8) {
                                        realConnection.refusedStreamCount++;
                                        if (realConnection.refusedStreamCount > 1) {
                                                realConnection.noNewExchanges = true;
                                                realConnection.failureCount++;
                                        }
                                } else {
                                        if (streamResetException.errorCode != 9 || !call.canRetry) {
                                                realConnection.noNewExchanges = true;
                                                realConnection.failureCount++;
                                        }
                                }
                        } else if (realConnection.allocations == null || e instanceof ProtocolFailure) {
                                realConnection.noNewExchanges = true;
                                if (realConnection.connectFailures == 0) {
                                        RealConnection.connectFailed(call.client, realConnection.route, e);
                                        realConnection.failureCount++;
                                }
                        }
                }
        }

        /**
         * The unchecked cast lets a checked Throwable pass through methods that do not declare it,
         * with the original exception left unchanged.
         */
        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
                throw (T) th;
        }

        /**
         * Wraps another exchange in the collector role with isDuplex set; codec, connection and
         * eventListener start null.
         */
        public HttpExchange(HttpExchange httpExchange, boolean failed) {
                this.transmitter = httpExchange;
                this.isDuplex = true;
                this.failed = failed;
        }

        public HttpExchange(RealCall realCall, ExchangeListener exchangeListener, ExchangeCodec exchangeCodec) {
                exchangeListener.getClass();
                this.transmitter = realCall;
                this.eventListener = exchangeListener;
                this.codec = exchangeCodec;
                this.connection = exchangeCodec.getConnection();
        }

        /**
         * Like the two-argument wrapper, but with isDuplex and failed both false.
         */
        public HttpExchange(HttpExchange httpExchange) {
                this.transmitter = httpExchange;
                this.isDuplex = false;
                this.failed = false;
        }
}
