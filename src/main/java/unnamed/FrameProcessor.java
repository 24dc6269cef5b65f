/*
 * Runs as a worker loop that feeds camera preview buffers to a text recognizer. run waits on lock
 * until a buffer is pending or running is cleared, so whatever sets pendingImage or clears running
 * must notify lock. It wraps the buffer in a Frame using the source's preview size and rotation
 * and clears pendingImage. It then calls the recognizer outside the lock and returns the buffer to
 * the camera with addCallbackBuffer.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.vision.Frame;

import java.nio.ByteBuffer;

public final class FrameProcessor implements Runnable {
    public int frameId;
    public final OpenCameraSource source;
    public final long createdAt;
    public long lastTimestamp;
    public final Object lock;
    public ByteBuffer pendingImage;
    public boolean running;
    public FrameReceiver receiver;

    public FrameProcessor(OpenCameraSource cameraSource, TextRecognizerHolder textRecognizerHolder) {
        this.source = cameraSource;
        createdAt = SystemClock.elapsedRealtime();
        this.lock = new Object();
        this.running = true;
        this.frameId = 0;
        this.receiver = textRecognizerHolder;
    }

    @Override
    public final void run() {
        while (true) {
            Frame frame;
            ByteBuffer byteBuffer;
            synchronized (this.lock) {
                boolean isRunning;
                // Loops instead of waiting once, so wakeups that bring no buffer go straight back
                // to waiting.
                while (true) {
                    isRunning = this.running;
                    if (!isRunning || this.pendingImage != null) {
                        break;
                    }
                    try {
                        this.lock.wait();
                    } catch (InterruptedException interrupted) {
                        // An interrupt while waiting ends the worker thread outright.
                        return;
                    }
                }
                // Shutdown wins over a pending buffer: once running is false the loop exits
                // without processing that buffer or returning it.
                if (!isRunning) {
                    return;
                }
                Frame.Builder builder = new Frame.Builder();
                FrameReceiver frameReceiver = this.receiver;
                byteBuffer = this.pendingImage;
                OpenCameraSource cameraSource = this.source;
                IntDimension previewSize = cameraSource.previewSize;
                int width = previewSize.width;
                int height = previewSize.height;
                ((TextRecognizerHolder) frameReceiver).getClass();
                // The frame carries frameId and lastTimestamp as they stand; this loop never
                // changes either of them.
                frame = builder.setImageData(byteBuffer, width, height, 17).setId(this.frameId).setTimestampMillis(this.lastTimestamp).setRotation(cameraSource.rotation).build();
                byteBuffer = this.pendingImage;
                // Clearing pendingImage under the lock lets the producer hand over the next buffer
                // while this one is being recognized.
                this.pendingImage = null;
            }
            // The frame is handed on outside the lock; its buffer always goes back to the camera
            try {
                ((TextRecognizerHolder) this.receiver).recognizer.receiveFrame(frame);
            } catch (Throwable throwable) {
                // A failing receiver is logged. The finally block still returns the buffer to the
                // camera before the loop continues.
                try {
                    Log.e("OpenCameraSource", "Exception thrown from receiver.", throwable);
                } finally {
                    this.source.camera.addCallbackBuffer(byteBuffer.array());
                }
                continue;
            }
            this.source.camera.addCallbackBuffer(byteBuffer.array());
        }
    }
}
