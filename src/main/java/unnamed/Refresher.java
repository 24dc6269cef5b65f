/*
 * UI-thread step of an audio BuilderState. Kind 8: the sound starts, so the button (secondary)
 * shows again in place of its progress view (extra).
 */
package unnamed;

import android.view.View;

public final class Refresher implements Runnable {
    public final BuilderState state;
    public final int kind;

    public Refresher(BuilderState state, int kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public void run() {
        View button = (View) state.secondary;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }
        View progress = (View) state.extra;
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
    }
}
