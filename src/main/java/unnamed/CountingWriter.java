/*
 * Wraps a FrameSink and passes every call through to it unchanged. For settings acknowledgements,
 * stream resets and ping acknowledgements it also raises the shared controlFrameCount in counter.
 * All other writes, flushing and closing go straight to the delegate without counting. The count
 * is raised before the delegate is called, so a frame whose write then fails is still counted.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.List;

/**
 * Forwards frames to the underlying {@code FrameSink}, counting the control frames written.
 */
public final class CountingWriter implements FrameSink {
  public final OutboundSink counter;
  public final FrameSink delegate;

  public CountingWriter(OutboundSink counter, DelegateFrameSink delegate) {
    this.counter = counter;
    // A null delegate fails at construction with a NullPointerException whose message is
    // "delegate". The counter is not checked, so a null counter fails only when the first counted
    // frame is written.
    this.delegate = Preconditions.checkNotNull(delegate, "delegate");
  }

  @Override
  public void acknowledgeSettings(HitTestResult hitTestResult) throws IOException {
    counter.controlFrameCount++;
    delegate.acknowledgeSettings(hitTestResult);
  }

  @Override
  public void writeSettings(HitTestResult hitTestResult) throws IOException {
    delegate.writeSettings(hitTestResult);
  }

  @Override
  public void resetStream(int streamId, StreamError errorCode) throws IOException {
    counter.controlFrameCount++;
    delegate.resetStream(streamId, errorCode);
  }

  @Override
  public void writeHeaders(int streamId, List list, boolean outFinished) throws IOException {
    delegate.writeHeaders(streamId, list, outFinished);
  }

  @Override
  public void goAway(StreamError errorCode, byte[] debugData) {
    delegate.goAway(errorCode, debugData);
  }

  @Override
  public void writeData(boolean outFinished, int streamId, Buffer2 source, int byteCount) throws IOException {
    delegate.writeData(outFinished, streamId, source, byteCount);
  }

  @Override
  public void updateWindow(int streamId, long windowSizeIncrement) {
    delegate.updateWindow(streamId, windowSizeIncrement);
  }

  @Override
  public void ping(int streamId, int payload, boolean ack) throws IOException {
    // Only ping acknowledgements are counted; a ping sent with ack false leaves the count
    // unchanged.
    if (ack) counter.controlFrameCount++;
    delegate.ping(streamId, payload, ack);
  }

  @Override
  public void writePreface() throws IOException {
    delegate.writePreface();
  }

  @Override
  public void flush() throws IOException {
    delegate.flush();
  }

  @Override
  public int maxDataLength() {
    return delegate.maxDataLength();
  }

  @Override
  public void close() throws IOException {
      delegate.close();
  }
}
