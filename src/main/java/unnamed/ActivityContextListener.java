/*
 * Forwards the context-available callback to one of two static hooks, chosen by kind.
 */
package unnamed;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;

public final class ActivityContextListener implements OnContextAvailableListener {

    public final int kind;

    public final ComponentActivity activity;

    public ActivityContextListener(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Kind 0 calls ComponentActivity.g. Any other kind calls FragmentActivity.j, which
        // requires the activity to be a FragmentActivity, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                ComponentActivity.g(activity, context);
                break;
            default:
                FragmentActivity.j((FragmentActivity) activity, context);
        }
    }
}
