/*
 * Static Android helpers tied to the application instance BaseApplication.dictApp. They provide a
 * shared cached thread pool, launch-bound options for multi-window Chromebook use, drawable lookup
 * with an application fallback, lazy Crashlytics access and guarded dialog display. Crashlytics
 * access initialises Firebase on first need and returns null rather than throwing, so the
 * permission logger and any other caller must check for null. Failures inside these helpers go to
 * Preconditions3 instead of propagating.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NetworkExecutor
{
    /**
     * Shared cached thread pool for background work
     */
    public static final ExecutorService backgroundExecutor = Executors.newCachedThreadPool();


    public static Bundle makeLaunchBoundsOptions(BaseActivity3 activity, Bundle options) {
        // Options are touched only in multi-window mode on a Chromebook with auto-rotation off; a
        // rotation setting that cannot be read counts as off.
        if (!activity.isInMultiWindowMode()
                || !SystemUtils.isChromebook()) {
            return options;
        }

        // Leave the options unchanged when auto-rotation is enabled
        try {
            if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 1) {
                return options;
            }
        } catch (Throwable ignore) {}

        View decorView = activity.getWindow().getDecorView();
        DisplayMetrics dm = BaseApplication.dictApp.getResources().getDisplayMetrics();

        // windowBounds is the whole display in pixels, and maxBounds is the decor view's current
        // rectangle in screen coordinates.
        Rect windowBounds = new Rect(0, 0, dm.widthPixels, dm.heightPixels);
        int[] position = new int[2];
        decorView.getLocationOnScreen(position);
        Rect maxBounds = new Rect(position[0],          position[1],
                                  position[0] + decorView.getWidth(),
                                  position[1] + decorView.getHeight());

        // A window covering the whole display gets an empty launch rectangle; otherwise the
        // rectangle is shifted down and right by 32dp and clipped to the display. Example: on a
        // 1920x1080 display with a 64px offset, (1400,500)-(1900,1050) becomes
        // (1464,564)-(1964,1114), which is then clipped to (1464,564)-(1920,1080).
        if (windowBounds.equals(maxBounds) || maxBounds.contains(windowBounds)) {
            maxBounds.set(0,0,0,0);
        }
        else if (!maxBounds.equals(new Rect(0,0,0,0))) {
            // Offset the window and limit it by the screen bounds
            int offsetDistance = (int) LayoutUtils.dpToPx(32.0F);
            maxBounds.offset(offsetDistance, offsetDistance);
            if (!windowBounds.contains(maxBounds)) {
                maxBounds.set(Math.max(maxBounds.left, windowBounds.left),
                              Math.max(maxBounds.top, windowBounds.top),
                              Math.min(maxBounds.right, windowBounds.right),
                              Math.min(maxBounds.bottom, windowBounds.bottom));

            }
        }

        Bundle result = ActivityOptions.makeBasic().setLaunchBounds(maxBounds).toBundle();
        if (options == null) {
            return result;
        }
        // The caller's bundle is modified in place and returned; with null options, a fresh bundle
        // holding only the launch bounds is returned.
        options.putAll(result);

        return options;
    }


    public static Drawable getDrawableCompat(Context context, int drawableId) {
        // A null context falls back to the application instance.
        return AppCompatResources.getDrawable(context != null ? context : BaseApplication.dictApp, drawableId);
    }


    public static FirebaseCrashlytics getCrashlytics() {
        try {
            // Firebase is initialised only when no app is registered yet, so repeated calls reuse
            // the existing instance.
            if (FirebaseApp.getApps(BaseApplication.dictApp).isEmpty()) {
                FirebaseApp.initializeApp(BaseApplication.dictApp);
            }
            return FirebaseCrashlytics.getInstance();
        }
        catch (Throwable e) {
            Preconditions3.reportThrowable(e);
        }
        return null;
    }


    public static String getLocaleTag() {
        // Uses the first configured locale and Locale.toString, so the tag is
        // underscore-separated, such as en_US.
        return BaseApplication.dictApp.getResources().getConfiguration().getLocales().get(0).toString();
    }


    public static void logStoragePermission() {
        final String KEY = "storage-permission";
        String state;

        List list = BaseApplication.list;
        boolean granted1 = BaseApplication.dictApp.checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean granted2 = BaseApplication.dictApp.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        // Example: read granted and write denied gives "r:true w:false", while both granted or
        // both denied collapse to "yes" or "no".
        if (granted1 && granted2) {
            state = "yes";
        }
        else if (!granted1 && !granted2) {
            state = "no";
        }
        else {
            state = "r:" + granted1 + " w:" + granted2;
        }
        try {
            FirebaseCrashlytics crashlytics = getCrashlytics();
            if (crashlytics != null) {
                crashlytics.setCustomKey(KEY, state);
            }
        }
        catch (Throwable e) {
            Preconditions3.reportThrowable(e);
        }
    }


    public static boolean showDialogSafely(AppCompatDialog dialog) {
        try {
            // Returns false instead of propagating when show throws, after reporting the
            // throwable.
            dialog.show();
            return true;
        }
        catch (Throwable e) {
            Preconditions3.reportThrowable(e);
        }
        return false;
    }


    /**
     * Null until the first Chromebook call computes it, after which the build ID is not parsed
     * again; when true, no padding is applied.
     */
    public static Boolean needsStatusBarPadding = null;
    public static void applyStatusBarPadding(Window window) {
        if (window == null) {
            return;
        }

        if (!SystemUtils.isChromebook()) {
            return;
        }

        if (needsStatusBarPadding == null) {
            int versionValue = 0;
            String buildId = Build.ID;
            if (!TextUtils.isEmpty(buildId)) {
                try {
                    // Keeps the part before the first '-' and strips non-digits, so "Q7-abc" gives
                    // 7; an ID with no '-' or no digits throws here and leaves versionValue at 0.
                    buildId = buildId.substring(0, buildId.indexOf('-'));
                    versionValue = Integer.valueOf(buildId.replaceAll("[^0-9]", ""));
                }
                catch (Throwable e) {
                    Preconditions3.checkCondition(false);
                }
            }
            needsStatusBarPadding = versionValue >= 68;
        }
        if (!needsStatusBarPadding) {
            // OK, implement workaround
            View decorView = window.getDecorView();
            // Defaults to 1 so that an unreadable rotation setting results in zero top padding.
            int accelerometerRotation = 1;
            try {
                accelerometerRotation = Settings.System.getInt(BaseApplication.dictApp.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            }
            catch (Throwable ignore) {}

            // Top padding is 32dp only while auto-rotation is off, and the other three sides are
            // always reset to zero.
            decorView.setPadding(0, accelerometerRotation == 0 ? (int) LayoutUtils.dpToPx(32.0F) : 0, 0, 0);
        }
    }
}
