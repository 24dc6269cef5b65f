/*
 * A Function0 whose invoke returns a value chosen by the id fixed at construction. Ids 0 to 2
 * query CrashlyticsWorkers.Companion, 3 to 7 read static value fields of the serial classes, and 8
 * calls SavedStateRegistryImpl.b. Every other id, negatives included, falls through to
 * ViewModelLazy.a.
 */
package unnamed;

import androidx.lifecycle.ViewModelLazy;
import androidx.savedstate.internal.SavedStateRegistryImpl;

import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers;

import kotlin.jvm.functions.Function0;

public final class ProviderFunction implements Function0 {
    public final int id;

    public ProviderFunction(int i) {
        this.id = i;
    }

    // The id selects which lazily provided value is returned
    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return CrashlyticsWorkers.Companion.c();
            case 1:
                return CrashlyticsWorkers.Companion.a();
            case 2:
                return CrashlyticsWorkers.Companion.b();
            case 3:
                return SerialModel.value;
            case 4:
                return SerialRecord.value;
            case 5:
                return SerialEntry.value;
            case 6:
                return SerialItem.value;
            case 7:
                return SerialOption.value;
            case 8:
                return SavedStateRegistryImpl.b();
            default:
                return ViewModelLazy.a();
        }
    }
}
