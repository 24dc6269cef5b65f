/*
 * Base activity and static helpers for theming, built around the "theme" value in default shared
 * preferences: "auto", "dark" or a color theme name. onCreate fills in that value when it is
 * missing, resolves it to a style through applyTheme, and then enables edge-to-edge drawing.
 * isDarkTheme combines the stored value with the system night mode, and the other helpers use it
 * to choose colors or to remap a color for dark display.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;


import com.fenlerel.msdict.notifications.Notificator;
import com.fenlerel.msdict.viewer.MSDictApp;

public abstract class DeviceUtils extends BaseActivity {
    /**
     * Always 1 when set by this constructor; it selects the theming path in onCreate.
     */
    public final int stage;

    public DeviceUtils() {
        stage = 1;
    }

    /**
     * Light mode returns the color unchanged. In dark mode only a few listed values change:
     * 15790320 and 16777215 become 0, 0 becomes 16777215, and 15921906, 15658209, 2105376 and
     * 6497315 get new values. Every other listed value, and every unlisted one, passes through.
     */
    public static long adjustColorForTheme(long color, boolean isDark) {
        if (!isDark) {
            return color;
        }
        if (color == 14148540) {
            return 14148540L;
        }
        if (color == 15790320) {
            return 0L;
        }
        if (color == 15921906) {
            return 10724259L;
        }
        if (color == 16448250) {
            return 16448250L;
        }
        if (color == 9815511) {
            return 9815511L;
        }
        if (color == 11393254) {
            return 11393254L;
        }
        if (color == 12111076) {
            return 12111076L;
        }
        if (color == 14725375) {
            return 14725375L;
        }
        if (color == 15658209) {
            return 5460818L;
        }
        if (color == 16777215) {
            return 0L;
        }
        if (color == 0) {
            return 16777215L;
        }
        if (color == 3563409) {
            return 3563409L;
        }
        if (color == 13369344) {
            return 13369344L;
        }
        if (color == 255) {
            return 255L;
        }
        if (color == 6684672) {
            return 6684672L;
        }
        if (color == 7773244) {
            return 7773244L;
        }
        if (color == 8396832) {
            return 8396832L;
        }
        if (color == 8405056) {
            return 8405056L;
        }
        if (color == 12603469) {
            return 12603469L;
        }
        if (color == 14904330) {
            return 14904330L;
        }
        if (color == 16225862) {
            return 16225862L;
        }
        if (color == 16711680) {
            return 16711680L;
        }
        if (color == 2105376) {
            return 6579300L;
        }
        if (color == 4210752) {
            return 4210752L;
        }
        if (color == 6244730) {
            return 6244730L;
        }
        if (color == 6497315) {
            return 16420492L;
        }
        return color == 8388608 ? 8388608L : color;
    }

    /**
     * Whether today's promo notification (bulk or personal) has already been shown: Notificator
     * records the day it showed one under "last-bulk-received-on" / "last-personal-received-on".
     */
    public static boolean isNotificationSeen(Context context) {
        String today = Notificator.formatDate(java.util.Calendar.getInstance());
        SharedPreferences prefs = context.getSharedPreferences("preference-notifications", 0);
        return today.equals(prefs.getString("last-bulk-received-on", ""))
                || today.equals(prefs.getString("last-personal-received-on", ""));
    }

    public static int getTextColorForTheme(Context context) {
        return isDarkTheme(context) ? -12303292 : -3355444;
    }

    /**
     * Resolves a theme attribute with reference following enabled (the true argument) and returns
     * the raw data field of the result.
     */
    public static int resolveThemeAttribute(Context context, int i) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(i, typedValue, true);
        return typedValue.data;
    }

    /**
     * Checks package variants in a fixed order and returns the first match's color theme name;
     * when none matches the result is "blue-light".
     */
    public static String getDictionaryTheme(Context context) {
        if (MSDictApp.isPackageVariant(context, "collins")) {
            return "blue-light";
        }
        if (MSDictApp.isPackageVariant(context, "oxford")) {
            return "blue-dark";
        }
        if (MSDictApp.isPackageVariant(context, "elsevier")) {
            return "orange";
        }
        if (MSDictApp.isPackageVariant(context, "mcgrawhill")) {
            return "red";
        }
        if (MSDictApp.isPackageVariant(context, "wordnet")) {
            return "blue-light";
        }
        if (MSDictApp.isPackageVariant(context, "houghtonmifflinharcourt")) {
            return "orange";
        }
        return MSDictApp.isPackageVariant(context, "webster") ? "red" : "blue-light";
    }

    /**
     * Large screens (tablets) use the wide layouts: the is_large_screen resource says which.
     */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getBoolean(com.fenlerel.msdict.viewer.R.bool.is_large_screen);
    }

    public static boolean isDarkTheme(Context context) {
        // Dark when the stored value is "dark", or is "auto" while the system is in night mode; a
        // missing preference gives false.
        return "auto".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("theme", null)) && isSystemDarkMode(context) || "dark".equals(PreferenceManager.getDefaultSharedPreferences(context).getString("theme", null));
    }

    public static boolean isSystemDarkMode(Context context) {
        // Masks uiMode with the night bits (48); only 32 means night mode, while 16 and any other
        // value mean not dark.
        int i = context.getResources().getConfiguration().uiMode & 48;
        if (i != 16) {
            return i == 32;
        }
        return false;
    }

    /**
     * A stored "auto" overrides the passed name: system night mode forces "dark", otherwise the
     * package-variant default applies. Unknown names leave the current theme unchanged.
     */
    public void applyTheme(String theme, boolean shouldRecreateActivity) {
        if ("auto".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("theme", null))) {
            if (isSystemDarkMode(this)) {
                theme = "dark";
            } else {
                theme = getDictionaryTheme(this);
            }
        }
        switch (theme) {
            case "orange":
                setTheme(R.style.OrangeTheme);
                break;
            case "red":
                setTheme(R.style.RedTheme);
                break;
            case "dark":
                setTheme(R.style.DarkTheme);
                break;
            case "blue-light":
                setTheme(R.style.BlueLightTheme);
                break;
            case "blue-dark":
                setTheme(R.style.BlueDarkTheme);
                break;
            default:
                break;
        }
        // recreate restarts the activity so that a view which already exists picks up the newly
        // set theme.
        if (shouldRecreateActivity) {
            recreate();
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        switch (this.stage) {
            case 1:
                // use the saved theme, or store a default one when none is set
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                String str = null;
                String theme = defaultSharedPreferences.getString("theme", null);
                // str keeps the stored value unless the app does not follow the system theme and
                // the stored setting is dark. In that case str stays null, and the stored dark
                // setting is replaced below with the variant default.
                if (getResources().getBoolean(R.bool.use_system_theme) || !isDarkTheme(this)) {
                    str = theme;
                }
                if (str == null) {
                    // When following the system, the default written is "auto"; otherwise it is
                    // the package variant's color theme.
                    if (getResources().getBoolean(R.bool.use_system_theme)) {
                        theme = "auto";
                    } else {
                        theme = getDictionaryTheme(this);
                    }
                    SharedPreferences.Editor edit = defaultSharedPreferences.edit();
                    edit.putString("theme", theme);
                    edit.apply();
                    str = theme;
                }
                applyTheme(str, false);
                // In dark mode a platform Material NoActionBar theme replaces the style applyTheme
                // set. Both setTheme calls happen before super.onCreate, so the style is in place
                // when the activity's views are created.
                if (isDarkTheme(this)) {
                    setTheme(android.R.style.Theme_Material_NoActionBar);
                }
                super.onCreate(savedInstanceState);
                EdgeToEdgeUtils.enableEdgeToEdge(this, isDarkTheme(this));
                return;
            // Any other stage skips all theming.
            default:
                super.onCreate(savedInstanceState);
                return;
        }
    }
}
