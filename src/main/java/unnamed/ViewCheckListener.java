/*
 * Checked-change listener with three behaviours, chosen by kind. Kind 0 switches the OCR camera
 * between continuous-picture and auto focus. Kind 1 switches the flash between torch and off. Any
 * other kind enables the EULA continue button while the box is checked. A camera mode changes only
 * when a camera is open and supports that mode, and the chosen mode is then recorded on the
 * controller.
 */
package unnamed;

import android.hardware.Camera;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fenlerel.msdict.ocr.OcrCaptureActivity;
import com.fenlerel.msdict.viewer.EulaActivity;

import java.util.List;

public final class ViewCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ViewCheckListener(AppCompatActivity appCompatActivity, int i) {
        this.kind = i;
        this.activity = appCompatActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        String str;
        Camera camera;
        List<String> list;
        switch (this.kind) {
            case 0:
                OpenCameraSource cameraController = ((OcrCaptureActivity) this.activity).cameraController;
                // With no controller the toggle has no effect, and no mode is recorded.
                if (cameraController != null) {
                    if (z) {
                        str = "continuous-picture";
                    } else {
                        str = "auto";
                    }
                    // The null check and both camera accesses happen under a single hold of the
                    // controller's lock.
                    synchronized (cameraController.lock) {
                        camera = cameraController.camera;
                        if (camera != null) {
                            Camera.Parameters parameters = camera.getParameters();
                            // An unsupported mode is skipped silently, and focusMode keeps its
                            // previous value.
                            if (parameters.getSupportedFocusModes().contains(str)) {
                                parameters.setFocusMode(str);
                                cameraController.camera.setParameters(parameters);
                                cameraController.focusMode = str;
                            }
                        }
                    }
                    return;
                }
                return;
            case 1:
                OcrCaptureActivity ocrCaptureActivity = (OcrCaptureActivity) this.activity;
                OpenCameraSource cameraController2 = ocrCaptureActivity.cameraController;
                if (cameraController2 != null) {
                    // The mode follows the activity's flashToggle view rather than the z argument.
                    if (ocrCaptureActivity.flashToggle.isChecked()) {
                        str = "torch";
                    } else {
                        str = "off";
                    }
                    synchronized (cameraController2.lock) {
                        camera = cameraController2.camera;
                        if (camera != null) {
                            Camera.Parameters parameters2 = camera.getParameters();
                            list = parameters2.getSupportedFlashModes();
                            // getSupportedFlashModes returns null when the camera has no flash
                            // settings, so null counts as no support.
                            if (list != null && list.contains(str)) {
                                parameters2.setFlashMode(str);
                                cameraController2.camera.setParameters(parameters2);
                                cameraController2.flashMode = str;
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                ((EulaActivity) this.activity).continueButton.setEnabled(z);
                return;
        }
    }
}
