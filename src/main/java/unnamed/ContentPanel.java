/*
 * A panel around a content view: ViewClickHandler kind 1 makes view focusable on touch and then
 * gives it the focus.
 */
package unnamed;

import android.view.View;

public final class ContentPanel {
    public View view;
}
