/*
 * Click handler that empties the OCR activity's result list and refreshes its adapter.
 */
package unnamed;

import android.view.View;

import com.fenlerel.msdict.ocr.OcrCaptureActivity;

public final class OcrClearClickListener implements View.OnClickListener {

    public final OcrCaptureActivity activity;

    public OcrClearClickListener(OcrCaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears all captured results.
     */
    @Override
    public void onClick(View view) {
        OcrResultAdapter adapter = activity.resultAdapter;
        adapter.items.clear();
        // Without this notify the list view keeps drawing the removed rows.
        adapter.notifyDataSetChanged();
    }
}
