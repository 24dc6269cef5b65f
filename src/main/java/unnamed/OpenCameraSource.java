/*
 * The OCR screen's camera (its fields call it cameraController): opens the camera, shows its
 * preview in a surface and hands each preview buffer to a FrameProcessor thread, which feeds the
 * text recognizer and gives the buffer back. lock guards the camera; focusMode and flashMode are
 * the modes set now (ViewCheckListener switches them).
 */
package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class OpenCameraSource implements Camera.PreviewCallback {
    public final Object lock = new Object();
    public final TextRecognizerHolder recognizer;
    public Camera camera;
    public String focusMode;
    public String flashMode;
    public IntDimension previewSize;
    public int rotation;
    public FrameProcessor processor;
    public Thread processingThread;

    public OpenCameraSource(TextRecognizerHolder recognizer) {
        this.recognizer = recognizer;
    }

    /** Opens the camera and starts its preview into the surface, and the frame thread. */
    public void start(SurfaceHolder surface) throws IOException {
        synchronized (lock) {
            if (camera != null) {
                return;
            }
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            previewSize = new IntDimension(size.width, size.height);
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
            }
            processor = new FrameProcessor(this, recognizer);
            camera.setPreviewCallbackWithBuffer(this);
            // One NV21 buffer (12 bits a pixel) circulates: the camera fills it, the frame thread gives it back.
            camera.addCallbackBuffer(new byte[size.width * size.height * 3 / 2]);
            try {
                camera.setPreviewDisplay(surface);
                camera.startPreview();
            } catch (IOException e) {
                camera.setPreviewCallbackWithBuffer(null);
                camera.release();
                camera = null;
                throw e;
            }
            processingThread = new Thread(processor, "ocr-frames");
            processingThread.start();
        }
    }

    /** A filled preview buffer: the frame thread takes it (a buffer not yet taken is replaced). */
    @Override
    public void onPreviewFrame(byte[] data, Camera source) {
        synchronized (processor.lock) {
            processor.pendingImage = ByteBuffer.wrap(data);
            processor.lock.notifyAll();
        }
    }

    /** Ends the frame thread and releases the camera. */
    public void stop() {
        synchronized (lock) {
            if (camera == null) {
                return;
            }
            synchronized (processor.lock) {
                processor.running = false;
                processor.lock.notifyAll();
            }
            try {
                processingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            camera.stopPreview();
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }
}
