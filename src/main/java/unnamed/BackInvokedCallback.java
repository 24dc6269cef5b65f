/*
 * Adapts the platform back-invoked callback to a target chosen by `kind`. Kind 0 calls a
 * `MaterialBackHandler`, kind 1 hands a `Function0` to `OnBackPressedDispatcher.Api33Impl.a`, and
 * any other kind runs a `Runnable`. The target must match its kind, or the cast fails with
 * `ClassCastException` when back is invoked.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.motion.MaterialBackHandler;

import kotlin.jvm.functions.Function0;

public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;
    public final Object target;

    public BackInvokedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onBackInvoked() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((MaterialBackHandler) target).handleBackInvoked();
                return;
            case 1:
                OnBackPressedDispatcher.Api33Impl.a((Function0) target);
                return;
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
