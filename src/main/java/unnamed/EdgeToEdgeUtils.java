/*
 * Lets an activity's window draw behind the system bars, and lets views react to window insets.
 * The two padding helpers read a view's padding at call time and install a PaddingInsetsListener
 * holding those four values plus a type code, 2 or 1. enableEdgeToEdge turns off decor fitting,
 * clears the bar colors and sets the bar icon appearance.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public abstract class EdgeToEdgeUtils {
    public static void applyInsetPaddingType1(View view) {
        int paddingTop = view.getPaddingTop();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view,
                new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 2));
    }

    public static void applyInsetPaddingType2(View view) {
        int paddingTop = view.getPaddingTop();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        int paddingBottom = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view,
                new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 1));
    }

    public static void enableEdgeToEdge(AppCompatActivity activity, boolean force) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(0);
        // From API 29 the navigation bar is fully transparent. Below that it gets 0x80000000,
        // which is black at half alpha.
        if (Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarColor(0);
        } else {
            window.setNavigationBarColor(0x80000000);
        }
        WindowInsetsControllerCompat windowInsetsControllerCompat =
                WindowCompat.getInsetsController(window, window.getDecorView());
        // force false requests light-appearance bars, which means dark icons, and force true
        // requests the opposite.
        boolean isDark = !force;
        windowInsetsControllerCompat.setAppearanceLightStatusBars(isDark);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(isDark);
    }
}
