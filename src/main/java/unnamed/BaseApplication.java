/*
 * The Application base of the app: it keeps the process-wide instance, the main-thread handler
 * and the start-up hook. onCreate runs setUp, which the app class fills.
 */
package unnamed;

import android.app.Application;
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
     * True once setUp has run its first-call part.
     */
    protected boolean initialized;

    public abstract void setUp();

    public abstract Dispatcher createAppComponent();

    public abstract AppController getLoginInterface();

    @Override
    public void onCreate() {
        super.onCreate();
        setUp();
    }
}
