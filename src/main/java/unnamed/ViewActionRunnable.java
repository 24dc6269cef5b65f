/*
 * Wraps one of two view calls as a Runnable, picked by the action id given at construction.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.datepicker.DateSelector;

public final class ViewActionRunnable implements Runnable {
    public final int actionId;
    public final View view;

    public ViewActionRunnable(View view, int i) {
        this.actionId = i;
        this.view = view;
    }

    @Override
    public final void run() {
        int i = this.actionId;
        View view = this.view;
        // Id 0 calls BottomAppBar.a with the view; every other id, negatives included, calls
        // DateSelector.c.
        switch (i) {
            case 0:
                BottomAppBar.a(view);
                return;
            default:
                DateSelector.c(view);
                return;
        }
    }
}
