/*
 * Function0 that returns one of two MainModule companion values for the stored Context. index
 * selects which one, so a single class serves both providers.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;

import kotlin.jvm.functions.Function0;

public final class SessionsModuleProvider implements Function0 {
    public final int index;
    public final Context context;

    public SessionsModuleProvider(Context context, int i) {
        this.index = i;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return FirebaseSessionsComponent.MainModule.Companion.a(this.context);
            // Every index other than 0 gets this second value.
            default:
                return FirebaseSessionsComponent.MainModule.Companion.b(this.context);
        }
    }
}
