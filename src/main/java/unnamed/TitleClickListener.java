/*
 * The sign-in sheet's title: a tap takes the focus off the sheet's fields and closes the soft
 * keyboard of the host's activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class TitleClickListener implements View.OnClickListener {
    public final DialogContext host;
    public final Activity activity;

    public TitleClickListener(DialogContext host, Activity activity) {
        this.host = host;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        View focused = view.getRootView().findFocus();
        if (focused != null) {
            focused.clearFocus();
        }
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
