/*
 * The sign-in sheet's QR button. The project holds no camera scanner, so the scan is handed to an
 * installed scanner app (the common SCAN intent, QR codes only); without one the button is hidden.
 * What the scanned code would be exchanged for is not in the project, so the answer is not read.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public final class ScanQrClickListener implements View.OnClickListener {
    public static final int SCAN_REQUEST = 0x51c;
    public final SignInDialog owner;

    public ScanQrClickListener(SignInDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Activity activity = owner.host.getActivity();
        Intent scan = new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE");
        if (activity == null || scan.resolveActivity(activity.getPackageManager()) == null) {
            view.setVisibility(View.GONE);
            return;
        }
        activity.startActivityForResult(scan, SCAN_REQUEST);
    }
}
