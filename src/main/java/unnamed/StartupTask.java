/*
 * Runs one of four static startup routines, picked by kind, with the stored Context. This lets one
 * Runnable class stand in for several separate startup callbacks.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

public final class StartupTask implements Runnable {
    public final int kind;
    public final Context context;

    public StartupTask(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AppCompatDelegate.a(this.context);
                return;
            case 1:
                AppCompatDelegate.b(this.context);
                return;
            case 2:
                ProfileInstallerInitializer.b(this.context);
                return;
            // Any kind other than 0, 1 or 2 runs this routine.
            default:
                ProfileInstallerInitializer.a(this.context);
                return;
        }
    }
}
