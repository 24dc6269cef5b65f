/*
 * Static wrappers over Android WindowInsets.Builder and WindowInsetsController calls.
 * setSystemBarsAppearance(appearance, mask) changes only the bits named in mask. Here 8 is the
 * light-status-bar flag and 16 the light-navigation-bar flag. Passing the flag as both arguments
 * sets it, and passing 0 with the flag as mask clears it, leaving other appearance bits as they
 * were.
 */
package unnamed;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

public abstract class WindowInsetsHelper
{
    public static void clearAppearance(WindowInsetsController controller)
    {
        controller.setSystemBarsAppearance(0, 8 | 16);
    }

    public static void setInsets(WindowInsets.Builder builder, int i, Insets insets)
    {
        builder.setInsets(i, insets);
    }

    public static void setVisible(WindowInsets.Builder builder, int i, boolean b)
    {
        builder.setVisible(i, b);
    }

    public static void setLightStatusBars(WindowInsetsController controller)
    {
        controller.setSystemBarsAppearance(8, 8);
    }

    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int i, Insets insets)
    {
        builder.setInsetsIgnoringVisibility(i, insets);
    }

    public static void clearLightStatusBars(WindowInsetsController controller)
    {
        // Clears only the light-status-bar bit, and the navigation-bar appearance is left
        // untouched.
        controller.setSystemBarsAppearance(0, 8);
    }

    public static void setLightNavigationBars(WindowInsetsController controller)
    {
        controller.setSystemBarsAppearance(16, 16);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller)
    {
        controller.setSystemBarsAppearance(0, 16);
    }
}
