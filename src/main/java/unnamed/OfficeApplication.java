/*
 * Supplies the app's name, package name and icon to AppPromoFragment from fixed resource ids and a
 * fixed package string.
 */
package unnamed;

public class OfficeApplication extends AppPromoFragment {
    @Override
    public final String getTitle() {
        return getString(R.string.office_app_name);
    }

    @Override
    public final String getAppPackage() {
        return "com.fenlerel.office";
    }

    @Override
    public final int getIconResId() {
        return R.drawable.ic_office_app;
    }
}
