/*
 * Promotion of the app com.fenlerel.msdict.embedded.wireless.svcon.tlen.full (the package NetworkStatus checks for this offer).
 */
package unnamed;

public class TranslatorPromoFragment extends AppPromoFragment {
    @Override
    public final String getAppPackage() {
        return "com.fenlerel.msdict.embedded.wireless.svcon.tlen.full";
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_translator_app;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.translator_app_name);
    }
}
