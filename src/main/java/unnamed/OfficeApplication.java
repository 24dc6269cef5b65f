/*
 * Supplies the app's name, package name and icon to AppInfoProvider from fixed resource ids and a
 * fixed package string.
 */
package unnamed;

public class OfficeApplication extends AppInfoProvider {
    @Override
    public final String getAppName() {
        return getString(2131886142);
    }

    @Override
    public final String getAppPackageName() {
        return "com.fenlerel.office";
    }

    @Override
    public final int getAppIconRes() {
        return 2131231194;
    }
}
