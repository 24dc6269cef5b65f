/*
 * The view a BaseActivity3 lays over its decor view after a successful create; it draws nothing
 * of its own and takes no touches, and each resume invalidates it.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public final class WindowOverlay extends View {
    public final BaseActivity3 activity;

    public WindowOverlay(Context context, BaseActivity3 activity) {
        super(context);
        this.activity = activity;
        setWillNotDraw(true);
        setClickable(false);
        setFocusable(false);
    }
}
