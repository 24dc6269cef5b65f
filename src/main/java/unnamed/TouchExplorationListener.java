/*
 * Forwards accessibility touch-exploration changes to one of two hide-on-scroll behaviors, picked
 * by the kind code. The behavior and view are stored at construction and passed along with each
 * new state.
 */
package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

public final class TouchExplorationListener
        implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;
    public final CoordinatorLayout.Behavior behavior;
    public final View view;

    public TouchExplorationListener(CoordinatorLayout.Behavior behavior, View view, int kind) {
        this.kind = kind;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        int kind = this.kind;
        View view = this.view;
        CoordinatorLayout.Behavior behavior = this.behavior;
        // Kind 0 expects a HideBottomViewOnScrollBehavior, and any other kind casts to
        // HideViewOnScrollBehavior. A behavior of the wrong type therefore throws
        // ClassCastException only when the state changes, not at construction.
        switch (kind) {
            case 0:
                HideBottomViewOnScrollBehavior.a(
                        (HideBottomViewOnScrollBehavior) behavior, view, enabled);
                break;
            default:
                HideViewOnScrollBehavior.a(
                        (HideViewOnScrollBehavior) behavior, view, enabled);
                break;
        }
    }
}
