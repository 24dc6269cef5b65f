/*
 * Opens OcrCaptureActivity from MainActivity on click. It passes only the screen width from
 * LayoutUtils.getScreenSize as the "width" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;

import com.fenlerel.msdict.ocr.OcrCaptureActivity;
import com.fenlerel.msdict.viewer.MainActivity;

public final class OcrButtonListener implements View.OnClickListener {
    public final MainActivity activity;

    public OcrButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Context context = this.activity;
        Point screenSize = LayoutUtils.getScreenSize(context);
        Intent intent = new Intent(context, OcrCaptureActivity.class);
        intent.putExtra("width", screenSize.x);
        // The activity is started from the activity itself, so the intent needs no new-task flag.
        context.startActivity(intent);
    }
}
