/*
 * Defers one of two static CrashlyticsCore calls until the Runnable runs, chosen by kind: 0 calls
 * g, and any other value calls k. Both receive the stored core, then thirdArg and thousandthArg,
 * in the order the constructor's two strings were given.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class CrashlyticsRunnable implements Runnable {
    public final int kind;
    public final CrashlyticsCore core;
    public final String thirdArg;
    public final String thousandthArg;

    public CrashlyticsRunnable(CrashlyticsCore crashlyticsCore, String str, String str2, int i) {
        this.kind = i;
        this.core = crashlyticsCore;
        this.thirdArg = str;
        this.thousandthArg = str2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        String str = this.thousandthArg;
        String str2 = this.thirdArg;
        CrashlyticsCore crashlyticsCore = this.core;
        switch (i) {
            case 0:
                CrashlyticsCore.g(crashlyticsCore, str2, str);
                return;
            default:
                CrashlyticsCore.k(crashlyticsCore, str2, str);
                return;
        }
    }
}
