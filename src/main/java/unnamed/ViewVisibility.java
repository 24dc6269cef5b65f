/*
 * Shows or hides a view of the account dialogs; a null view (a layout without it) is ignored.
 */
package unnamed;

import android.view.View;

public final class ViewVisibility {
    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
