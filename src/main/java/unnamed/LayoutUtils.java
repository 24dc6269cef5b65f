/*
 * Display-size helpers shared by the views: dpToPx converts density-independent pixels to pixels
 * with the display metrics of the system.
 */
package unnamed;

import android.content.res.Resources;
import android.util.TypedValue;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
