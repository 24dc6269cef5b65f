/*
 * The Application base of the app: it keeps the process-wide instance, the main-thread handler
 * and the start-up hook. onCreate runs setUp, which the app class fills.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseApplication extends Application {
    /**
     * The one application instance; the app class sets it in its constructor.
     */
    public static BaseApplication dictApp;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final List<Object> list = new ArrayList<>();

    /**
     * True once setUp has run its first-call part in this process.
     */
    public static boolean initialized;

    private Dispatcher appComponent;

    public abstract void setUp();

    public abstract Dispatcher createAppComponent();

    public abstract AppController getLoginInterface();

    /**
     * The app component, made once by createAppComponent.
     */
    public final Dispatcher getAppComponent() {
        if (appComponent == null) {
            appComponent = createAppComponent();
        }
        return appComponent;
    }

    /**
     * The version name from the package manager, or null when it can't be read.
     */
    public final String getAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setUp();
    }
}
