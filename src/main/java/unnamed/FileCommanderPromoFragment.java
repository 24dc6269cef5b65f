/*
 * Promotion of the app com.fenlerel.fileman (the package NetworkStatus checks for this offer).
 */
package unnamed;

public class FileCommanderPromoFragment extends AppPromoFragment {
    @Override
    public final String getAppPackage() {
        return "com.fenlerel.fileman";
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_file_commander_app;
    }

    @Override
    public final String getTitle() {
        return getString(R.string.file_commander_app_name);
    }
}
