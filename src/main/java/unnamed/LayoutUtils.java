/*
 * Display-size helpers shared by the views: dpToPx converts density-independent pixels to pixels
 * with the display metrics of the system; isWideLayout tells whether the resources in use are the
 * multi-pane (wide) ones.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class LayoutUtils {
    private LayoutUtils() {
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static boolean isWideLayout(Context context) {
        return context.getResources().getBoolean(com.fenlerel.msdict.viewer.R.bool.multi_pane_layout);
    }

    /**
     * The display size in pixels, from the context's display metrics.
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
