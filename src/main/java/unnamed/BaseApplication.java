/*
 * The Application base of the app: it keeps the process-wide instance, the main-thread handler
 * and the start-up hook. onCreate runs setUp, which the app class fills. It also holds the push
 * manager and starts the account sync when a push arrives.
 */
package unnamed;

import android.app.Application;
import android.content.pm.ApplicationInfo;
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
    private PushManager pushManager;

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

    /**
     * Logging of the account client is on in debuggable builds.
     */
    public static boolean isLoggingEnabled() {
        return dictApp != null && (dictApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * After sign-out: the signed-in account's stored id and token go.
     */
    public void clearUserData() {
        AppSettings.clearAccountPrefs();
    }

    /**
     * Keeps the push token and sends it to the account service (PushListenerService).
     */
    public final synchronized PushManager getPushManager() {
        if (pushManager == null) {
            pushManager = new PushManager();
        }
        return pushManager;
    }

    /**
     * A push arrived: sync the signed-in account's settings now.
     */
    public void sync() {
        AppController controller = getLoginInterface();
        if (controller instanceof ConnectDelegate) {
            ((ConnectDelegate) controller).sync(true, true, null, null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setUp();
    }
}
