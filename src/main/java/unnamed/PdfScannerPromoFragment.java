/*
 * Promotion of the app com.fenlerel.mobiscanner (the package NetworkStatus checks for this offer).
 */
package unnamed;

public class PdfScannerPromoFragment extends AppPromoFragment {
    @Override
    public final String getAppPackage() {
        return "com.fenlerel.mobiscanner";
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_pdf_scanner_app;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.pdf_scanner_app_name);
    }
}
