/*
 * Touch listener whose kind picks the handler: kind 0 delegates to SearchView's static touch
 * handler and any other value to WebDialog's. The handler's boolean is returned as whether the
 * touch was consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.facebook.internal.WebDialog;
import com.google.android.material.search.SearchView;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;

    public TouchListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (kind) {
            case 0: {
                return SearchView.i(view, motionEvent);
            }
            default: {
                return WebDialog.a(view, motionEvent);
            }
        }
    }
}
